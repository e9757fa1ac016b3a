// Stand-in for kongzue dialog v3's BaseDialog (library not served): base of the stand-in dialogs,
// each of which shows a real android Dialog.
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseDialog {
    protected final AppCompatActivity activity;
    protected Dialog dialog;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    protected AlertDialog.Builder alertBuilder() {
        return new AlertDialog.Builder(activity, DialogSettings.theme == DialogSettings.THEME.LIGHT
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : 0);
    }

    /**
     * Call once the alert is shown: a click on the button runs the handler, and the dialog closes
     * unless the handler returns true.
     */
    protected static void bindButton(AlertDialog alert, int which, ButtonHandler handler) {
        View button = alert.getButton(which);
        if (button != null) button.setOnClickListener(v -> {
            if (!handler.onClick(v)) alert.dismiss();
        });
    }

    protected static void applyTextInfo(TextView view, TextInfo info) {
        if (view == null || info == null) return;
        if (info.getFontColor() != null) view.setTextColor(info.getFontColor());
        if (info.getFontSize() > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.getFontSize());
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    protected interface ButtonHandler {
        boolean onClick(View v);
    }
}
