// Stand-in for PickerView's BasePickerView (library not served): holds the picker content and
// shows it either over the page (in the decor view, on a backdrop) or in a platform Dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * In dialog mode outSideColor is unused, and setKeyBackCancelable takes effect at the next show().
 * Otherwise show() adds the backdrop to options.decorView or, when that is null, to the Activity's
 * content view, so the context must then be an Activity; dismiss() removes it at once, with no
 * animation.
 */
public class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout contentContainer;
    private FrameLayout rootView;
    private Dialog dialog;
    private boolean keyBackCancelable = true;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        if (options.isDialog) {
            FrameLayout dialogView = new FrameLayout(options.context);
            dialogView.addView(contentContainer, params);
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        } else {
            rootView = new FrameLayout(options.context);
            rootView.setBackgroundColor(options.outSideColor);
            rootView.addView(contentContainer, params);
            if (options.outSideCancelable) rootView.setOnClickListener(v -> dismiss());
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || !keyBackCancelable) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            });
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
        } else if (!isShowing()) {
            ViewGroup decorView = options.decorView != null ? options.decorView
                    : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
            decorView.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
            rootView.requestFocus();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else if (isShowing()) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    /** The dialog, when built as one (null otherwise). */
    public Dialog getDialog() {
        return dialog;
    }

    /** The layout holding the picker content. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
