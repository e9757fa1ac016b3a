/*
 * The Builder collects the content view, size and dismiss listener. create then configures a fresh
 * PopupWindow from them, and the wrapper returned exposes only showing and dismissing. Each create
 * call makes a new PopupWindow, so a single Builder can produce several independent popups.
 */
package com.hz.hkrt.mercher.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow built in one chain. It takes focus, so the back key or a touch outside dismisses
 * it and the dismiss listener runs.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns this, so create().showAsDropDown(...) can be chained while the caller keeps the
     * handle needed for dismiss.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        // Closing the popup runs the dismiss listener given to the builder, if one was set.
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        /**
         * Width and height stay 0 if size is never called, and create passes them on unchanged.
         */
        private int width;
        private int height;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The transparent background leaves the look entirely to the content view's own
            // drawing.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // If no listener was set, null is passed, and nothing is called on dismiss.
            popupWindow.setOnDismissListener(onDismissListener);
            return new CustomPopWindow(popupWindow);
        }
    }
}
