package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.hkrt.mercher.R;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A message banner floating at the top of the activity's window. It takes no focus and lets
 * touches through to the screen, and it closes by itself after its duration.
 */
public class NotificationDialog {

    /**
     * How notifications are shown. The floating window (a window of the calling activity) is the
     * one mode there is.
     */
    public static Mode mode = Mode.FLOATING_WINDOW;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Dialog dialog;
    private final View boxView;
    private final ImageView iconView;

    private NotificationDialog(Context context, String message) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        boxView = dialog.findViewById(R.id.notification_dialog_box);
        iconView = dialog.findViewById(R.id.notification_dialog_icon);
        ((TextView) dialog.findViewById(R.id.notification_dialog_message)).setText(message);
    }

    /**
     * context must be an Activity. Every style looks the same.
     */
    public static NotificationDialog show(Context context, String message, DialogSettings.STYLE style, DURATION_TIME durationTime) {
        NotificationDialog notification = new NotificationDialog(context, message);
        notification.dialog.show();
        HANDLER.postDelayed(notification::dismiss, durationTime.millis);
        return notification;
    }

    /**
     * Shows the icon left of the message and replaces the banner's background.
     */
    public void setIconAndBackground(int iconRes, Drawable background) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);
        boxView.setBackground(background);
    }

    /**
     * A destroyed activity has already taken the window away, so there is nothing left to close.
     */
    private void dismiss() {
        if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    public enum Mode {
        FLOATING_WINDOW
    }

    public enum DURATION_TIME {
        LONG(3500);

        private final long millis;

        DURATION_TIME(long millis) {
            this.millis = millis;
        }
    }
}
