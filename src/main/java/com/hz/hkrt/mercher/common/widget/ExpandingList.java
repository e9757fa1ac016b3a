package com.hz.hkrt.mercher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hz.hkrt.mercher.R;

/**
 * Scrolling vertical list of ExpandingItems. Its children live in an inner column, so
 * removeAllViews empties the list and keeps the scroll view working.
 */
public class ExpandingList extends ScrollView {

    private final LinearLayout container;

    public ExpandingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a new item at the end of the list; layoutRes is its header.
     */
    public ExpandingItem createNewItem(int layoutRes) {
        ExpandingItem item = new ExpandingItem(getContext(), layoutRes);
        container.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * The index counts items only, not the empty view. Null when there is no such item.
     */
    public ExpandingItem getItemByIndex(int index) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ExpandingItem) {
                if (count == index) {
                    return (ExpandingItem) container.getChildAt(i);
                }
                count++;
            }
        }
        return null;
    }

    /**
     * Adds the shared empty view (layout_empty) at the current end of the list.
     */
    public void showEmptyView() {
        container.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, container, false));
    }

    @Override
    public void removeAllViews() {
        container.removeAllViews();
    }
}
