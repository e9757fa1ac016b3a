/*
 * Turns raw touch events on a RecyclerView into item tap and long-press callbacks. One gesture
 * detector classifies the touches: taps are reported from the intercept method and long presses
 * from the detector's own callback. Both look up the child under the touch and its adapter
 * position.
 */
package com.hz.hkrt.mercher.business.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    private GestureDetectorCompat gestureDetector;


    public RecyclerItemClickListener(final RecyclerView recyclerView, OnItemClickListener listener) {
        this.itemClickListener = listener;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener(){

            // Returning true makes the detector's onTouchEvent report true on the finger-up of a
            // tap, which is what onInterceptTouchEvent waits for.
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null && itemClickListener != null) {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1), and that
                    // value is passed on unchanged.
                    itemClickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

        View childView = rv.findChildViewUnder(event.getX(), event.getY());
        // Because of the short-circuit, the detector only sees events that land on a child.
        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(event)) {
            itemClickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Never claims the gesture, so scrolling and the children's own clicks keep working.
        return false;
    }
}
