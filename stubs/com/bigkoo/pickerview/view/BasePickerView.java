// Stand-in for PickerView's BasePickerView (library not served): holds the picker content and
// shows it either over the page (in the decor view, on a backdrop) or in a platform Dialog. The
// app calls its methods by one-letter names; each one says what it does.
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
            if (options.outSideCancelable) rootView.setOnClickListener(v -> f());
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || !keyBackCancelable) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) f();
                return true;
            });
        }
    }

    /** Show. */
    public void v() {
        if (dialog != null) {
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
        } else if (!q()) {
            ViewGroup decorView = options.decorView != null ? options.decorView
                    : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
            decorView.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
            rootView.requestFocus();
        }
    }

    /** Is showing. */
    public boolean q() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    /** Dismiss. */
    public void f() {
        if (dialog != null) dialog.dismiss();
        else if (q()) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /** Whether the back key closes the picker. */
    public void t(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    /** The dialog, when built as one (null otherwise). */
    public Dialog j() {
        return dialog;
    }

    /** The layout holding the picker content. */
    public ViewGroup k() {
        return contentContainer;
    }
}
