/*
 * Shows a modal agreement prompt whose body text links three agreement pages and whose two buttons
 * report the user's choice. The constructor builds the dialog, wires both buttons and styles the
 * linked text, so a caller only constructs it and then calls showDialog. The dialog is neither
 * cancelable nor closed by an outside touch, so it leaves the screen only through the agree or
 * disagree button. Each button dismisses the dialog before notifying the listener, and agreeing
 * also stores an agreed flag through CustomSP.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.CustomSP;

public class NoticeDialog {
    Dialog dialog;
    OnClickNoAgreeListener listener;
    TextView noAgreeButton;
    TextView yesAgreeButton;
    TextView agreementText;
    Context context;

    public NoticeDialog(Context context, OnClickNoAgreeListener listener) {
        this.listener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.noticeDialog);
        dialog.setContentView(R.layout.notice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        noAgreeButton = dialog.findViewById(R.id.tv_no_agree);
        yesAgreeButton = dialog.findViewById(R.id.tv_yes_agree);
        agreementText = dialog.findViewById(R.id.tv_pro);
        // The listener argument is captured here and passed on, so both buttons notify the
        // listener given to the constructor.
        noAgreeButton.setOnClickListener(view -> {
            onNoAgreeClick(listener, view);
        });

        yesAgreeButton.setOnClickListener(view -> {
            onYesAgreeClick(listener, view);
        });
        setupAgreementText();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Span offsets are end-exclusive character indices into the literal below, so any edit to the
     * text means recomputing all three ranges.
     */
    private void setupAgreementText() {
        SpannableString spanString = new SpannableString("阅读《服务协议》、《隐私政策》和《特约商户受理银行卡业务服务协议》了解详细信息。如您同意，请点击“同意”并开始接受我们的服务。");
        // Range 2 to 8 covers 《服务协议》: indices 0 and 1 are 阅读, 2 is the opening bracket and 7 the
        // closing one, so end 8 includes it.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《服务协议》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement1");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the paint's default link color and underline, and the next two
                // lines override both, so the link shows in the app main color with no underline.
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 9 to 15 skips the 、 at index 8 and covers 《隐私政策》 through its closing bracket at
        // 14.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《隐私政策》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement2");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 16 to 33 skips 和 at index 15; the 15-character title sits at 17 to 31 and its
        // closing bracket at 32.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《特约商户受理银行卡业务服务协议》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement3");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 16, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setHighlightColor(Color.TRANSPARENT);//背景色
        agreementText.setText(spanString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
    }

    /**
     * Disagreeing writes no flag, so what follows is left to the listener.
     */
    private void onNoAgreeClick(OnClickNoAgreeListener listener, View view) {
        dismissDialog();
        listener.onDisagree();
    }

    private void onYesAgreeClick(OnClickNoAgreeListener listener, View view) {
        // The dialog is dismissed first, then the flag is stored, then onAgree runs, so the
        // listener sees the flag already set.
        dismissDialog();
        CustomSP.setAgreed("true");
        listener.onAgree();
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Both callbacks run from the button click handlers, after the dialog has been dismissed.
     */
    public interface OnClickNoAgreeListener {
        void onDisagree();

        void onAgree();
    }

}
