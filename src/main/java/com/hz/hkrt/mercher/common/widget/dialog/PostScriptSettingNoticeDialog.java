/*
 * Shows a modal confirmation dialog that, for setting type "2" only, also asks for a settlement
 * note. Cancel dismisses it and calls onDisagree. Confirm validates the note and passes the type
 * and note to onConfirm without dismissing, so the caller closes the dialog through the public
 * dismissDialog when done.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;

public class PostScriptSettingNoticeDialog {
    Dialog dialog;
    OnClickNoAgreeListener listener;
    TextView noAgreeButton;
    TextView yesAgreeButton;
    Context context;
    EditText postScriptEdit;
    String settingType;

    public PostScriptSettingNoticeDialog(Context context, String settingType, OnClickNoAgreeListener listener) {
        this.listener = listener;
        this.context = context;
        this.settingType = settingType;
        dialog = new Dialog(this.context, R.style.noticeDialog);
        dialog.setContentView(R.layout.postscriptsetting_notice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        noAgreeButton = dialog.findViewById(R.id.tv_no_agree);
        yesAgreeButton = dialog.findViewById(R.id.tv_yes_agree);
        postScriptEdit = dialog.findViewById(R.id.tv_post_script);
        // Any type other than "2", including null, hides the note field; its text is still read
        // and passed to onConfirm.
        if (!"2".equals(settingType)) {
            postScriptEdit.setVisibility(View.GONE);
        } else {
            postScriptEdit.setVisibility(View.VISIBLE);
        }
        noAgreeButton.setOnClickListener(view -> {
            onNoAgreeClick(listener, view);
        });

        yesAgreeButton.setOnClickListener(view -> {
            onYesAgreeClick(settingType, listener, view);
        });
    }


    private void onNoAgreeClick(OnClickNoAgreeListener listener, View view) {
        dismissDialog();
        listener.onDisagree();
    }

    /**
     * The settingType argument is the constructor's value, captured by the click handler.
     */
    private void onYesAgreeClick(String settingType, OnClickNoAgreeListener listener, View view) {
        String postScript = postScriptEdit.getText().toString();
        // An empty note blocks confirmation only for type "2": a toast appears and the dialog
        // stays open for another try.
        if ("2".equals(settingType) && TextUtils.isEmpty(postScript)) {
            ToastUtils.showShort("请输入结算附言");
            return;
        }
        listener.onConfirm(settingType, postScript);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public interface OnClickNoAgreeListener {
        void onDisagree();

        void onConfirm(String settingType, String postScript);
    }

}
