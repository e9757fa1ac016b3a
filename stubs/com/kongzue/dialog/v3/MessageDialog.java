// Stand-in for kongzue dialog v3's MessageDialog (library not served): a platform AlertDialog
// with a title, a message, an OK button and an optional cancel button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {
    private final String title;
    private final String message;
    private final String okText;
    private String cancelText;
    private OnDialogButtonClickListener okListener;
    private TextInfo messageTextInfo;

    private MessageDialog(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText) {
        return show(activity, title, message, okText, null);
    }

    /**
     * The dialog opens on the next turn of the main loop, so the setters chained on the result
     * are in place when it shows.
     */
    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        MessageDialog messageDialog = new MessageDialog(activity, title, message, okText, cancelText);
        new Handler(Looper.getMainLooper()).post(messageDialog::showNow);
        return messageDialog;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public MessageDialog setCancelButton(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo messageTextInfo) {
        this.messageTextInfo = messageTextInfo;
        return this;
    }

    private void showNow() {
        if (activity.isFinishing()) return;
        AlertDialog alert = alertBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null)
                .create();
        dialog = alert;
        alert.show();
        applyTextInfo(alert.findViewById(android.R.id.message), messageTextInfo);
        bindButton(alert, DialogInterface.BUTTON_POSITIVE, v -> okListener != null && okListener.onClick(this, v));
    }
}
