/*
 * Shows a modal agreement prompt for the permission step whose body links three agreement pages,
 * with agree and disagree buttons that report the choice to a listener. Everything is built in the
 * constructor, so a caller constructs it and then calls showDialog. The dialog ignores outside
 * touches and is not cancelable, so only the two buttons close it. Disagreeing dismisses and calls
 * onDisagree2, while agreeing dismisses, stores an agreed flag through CustomSP and then calls
 * onAgree.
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

public class PermissionNoticeDialog {
    Dialog dialog;
    OnClickNoAgreeListener listener;
    TextView noAgreeButton;
    TextView yesAgreeButton;
    TextView agreementText;
    Context context;

    public PermissionNoticeDialog(Context context, OnClickNoAgreeListener listener) {
        this.listener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.noticeDialog);
        dialog.setContentView(R.layout.permission_notice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        noAgreeButton = dialog.findViewById(R.id.tv_no_agree);
        yesAgreeButton = dialog.findViewById(R.id.tv_yes_agree);
        agreementText = dialog.findViewById(R.id.tv_pro);
        // Both handlers use the listener given to the constructor.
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
     * Span offsets are end-exclusive indices into the literal below; changing the text shifts
     * every range after the edit.
     */
    private void setupAgreementText() {
        SpannableString spanString = new SpannableString("阅读《服务协议》、《隐私政策》和《特约商户受理银行卡业务服务协议》了解详细信息。如您同意，请点击“同意”并开始接受我们的服务。");
        // Range 2 to 8 spans 《服务协议》: 阅读 fills indices 0 and 1, the opening bracket is at 2 and the
        // closing bracket at 7.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《服务协议》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement1");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super sets the default link color and underline on the paint; the following
                // lines replace the color with the agreement blue and drop the underline.
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.color_blue_agreement));
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 9 to 15 starts after the 、 at index 8 and ends after the closing bracket at 14 of
        // 《隐私政策》.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《隐私政策》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement2");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.color_blue_agreement));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 16 to 33 starts after 和 at index 15; the 15-character title occupies 17 to 31 and
        // its closing bracket is at 32.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //《特约商户受理银行卡业务服务协议》
                WebActivity.startWithUrlAndType(context, Api.userAgreementUrl, "agreement3");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(R.color.color_blue_agreement));
                ds.setUnderlineText(false);
            }
        }, 16, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setHighlightColor(Color.TRANSPARENT);//背景色
        agreementText.setText(spanString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
    }

    /**
     * No flag is written on disagree; the listener decides the next step.
     */
    private void onNoAgreeClick(OnClickNoAgreeListener listener, View view) {
        dismissDialog();
        listener.onDisagree2();
    }

    /**
     * The dialog is dismissed before the flag is stored and before onAgree, so the flag is already
     * set when the listener runs.
     */
    private void onYesAgreeClick(OnClickNoAgreeListener listener, View view) {
        dismissDialog();
        CustomSP.setAgreed("true");
        listener.onAgree();
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Callbacks come from the button click handlers, each after the dialog has been dismissed.
     */
    public interface OnClickNoAgreeListener {
        void onDisagree2();

        void onAgree();
    }

}
