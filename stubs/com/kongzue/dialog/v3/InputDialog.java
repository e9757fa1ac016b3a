// Stand-in for kongzue dialog v3's InputDialog (library not served): a platform AlertDialog with
// a text field, built by setters and opened by show().
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class InputDialog extends BaseDialog {
    private boolean cancelable = true;
    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private OnInputDialogButtonClickListener okListener;

    private InputDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static InputDialog build(AppCompatActivity activity) {
        return new InputDialog(activity);
    }

    public InputDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public InputDialog setOkButton(String okText, OnInputDialogButtonClickListener okListener) {
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    public InputDialog setCancelButton(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public InputDialog show() {
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        AlertDialog alert = alertBuilder()
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null)
                .create();
        dialog = alert;
        alert.show();
        bindButton(alert, DialogInterface.BUTTON_POSITIVE,
                v -> okListener != null && okListener.onClick(this, v, input.getText().toString()));
        return this;
    }
}
