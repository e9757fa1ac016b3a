// Stand-in for kongzue dialog v3's TipDialog (library not served): a small platform Dialog with
// an icon and a message that closes itself after the tip time. It takes the place of a wait
// dialog on screen.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class TipDialog extends WaitDialog {
    public enum TYPE { SUCCESS }

    private final Runnable autoDismiss = () -> {
        if (shown == this) dismissShown();
    };

    private TipDialog(AppCompatActivity activity, String message, int iconResId) {
        super(activity, message, iconResId);
    }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        return show(activity, message, android.R.drawable.checkbox_on_background);
    }

    public static TipDialog show(AppCompatActivity activity, String message, int iconResId) {
        return replaceShown(new TipDialog(activity, message, iconResId)).setTipTime(1500);
    }

    public TipDialog setTipTime(int millis) {
        MAIN.removeCallbacks(autoDismiss);
        MAIN.postDelayed(autoDismiss, millis);
        return this;
    }

    /** Closes the wait or tip dialog on screen, if any. */
    public static void dismiss() {
        onMain(WaitDialog::dismissShown);
    }
}
