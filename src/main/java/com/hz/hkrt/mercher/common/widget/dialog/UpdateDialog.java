/*
 * The constructor only stores the data. builder() creates the dialog and looks up its views, so
 * builder() must run before setConfirmButton, setCancelable, setCanceledOnTouchOutside or show,
 * which would otherwise use null fields. setConfirmButton routes the confirm button, the cancel
 * button and dialog cancellation to one listener.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hz.hkrt.mercher.R;

import java.util.List;

/**
 * New-version dialog: the version name, one line per change tag, a confirm button and, unless the
 * update is forced, a cancel button. Either button closes the dialog before telling the listener.
 */
public class UpdateDialog {

    private final AppCompatActivity activity;
    private final String versionName;
    private final List<String> tags;
    private final boolean force;
    private Dialog dialog;
    private TextView confirmButton;
    private TextView cancelButton;

    public UpdateDialog(AppCompatActivity activity, String versionName, List<String> tags, boolean force) {
        this.activity = activity;
        this.versionName = versionName;
        this.tags = tags;
        this.force = force;
    }

    public UpdateDialog builder() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content must be set before the findViewById calls below can find the title, tags and
        // buttons.
        dialog.setContentView(R.layout.update_dialog);
        ((TextView) dialog.findViewById(R.id.update_dialog_title)).setText("发现新版本 " + versionName);
        ((TextView) dialog.findViewById(R.id.update_dialog_tags)).setText(TextUtils.join("\n", tags));
        confirmButton = dialog.findViewById(R.id.update_dialog_confirm);
        cancelButton = dialog.findViewById(R.id.update_dialog_cancel);
        // A forced update hides only the cancel button. The back key still cancels unless
        // setCancelable(false) is also called.
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The listener must not be null. Without this call, neither button has a click handler.
     */
    public void setConfirmButton(String text, final OnConfirmBtnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick();
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            // dismiss does not trigger the cancel listener, so a tap here calls onCancel exactly
            // once.
            listener.onCancel();
        });
        // The back key on an optional update counts as cancel.
        dialog.setOnCancelListener(d -> listener.onCancel());
    }

    public void setCancelable(boolean cancelable) {
        // When cancelable, a back key press cancels the dialog, which reaches onCancel through the
        // cancel listener set in setConfirmButton.
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // A cancel from an outside touch also ends in onCancel.
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    /**
     * onClick is called for the confirm button. onCancel is called for the cancel button or any
     * cancellation of the dialog.
     */
    public interface OnConfirmBtnClickListener {
        void onCancel();

        void onClick();
    }
}
