// Stand-in for kongzue dialog v3's WaitDialog (library not served): a small platform Dialog with
// a spinner and a message. One wait or tip dialog is on screen at a time; TipDialog.dismiss()
// closes it. Callable from any thread: the dialog work runs on the main thread.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static WaitDialog shown;
    private final String message;
    private final int iconResId;

    /** iconResId 0 shows a spinner. */
    WaitDialog(AppCompatActivity activity, String message, int iconResId) {
        super(activity);
        this.message = message;
        this.iconResId = iconResId;
    }

    public static WaitDialog show(AppCompatActivity activity, String message) {
        return replaceShown(new WaitDialog(activity, message, 0));
    }

    /** Closes the wait or tip dialog on screen and shows the given one instead. */
    static <T extends WaitDialog> T replaceShown(T next) {
        onMain(() -> {
            dismissShown();
            shown = next;
            if (!next.activity.isFinishing()) next.create().show();
        });
        return next;
    }

    static void dismissShown() {
        if (shown != null) shown.doDismiss();
        shown = null;
    }

    static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }

    Dialog create() {
        View icon;
        if (iconResId == 0) {
            icon = new ProgressBar(activity);
        } else {
            icon = new ImageView(activity);
            ((ImageView) icon).setImageResource(iconResId);
        }
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.addView(icon);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        box.addView(text);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
