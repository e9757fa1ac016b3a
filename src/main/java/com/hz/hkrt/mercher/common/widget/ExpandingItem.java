package com.hz.hkrt.mercher.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hz.hkrt.mercher.R;

/**
 * One row of an ExpandingList: a header inflated from the layout given to
 * ExpandingList.createNewItem, and below it the sub items, one trade row each. While
 * showLoadMore is set, the last sub item that createSubItems adds is a "load more" row instead
 * (R.id.tv_isload). The item expands when sub items are created and collapses when they are
 * cleared; a tap on the header goes to the OnClickSubItemListener.
 */
public class ExpandingItem extends LinearLayout {

    /**
     * Whether the last sub item is the load-more row.
     */
    public boolean showLoadMore;

    private final LinearLayout subItemContainer;
    private boolean expanded;
    private OnItemStateChanged stateChangedListener;
    private OnClickSubItemListener onClickSubItemListener;

    ExpandingItem(Context context, int layoutRes) {
        super(context);
        setOrientation(VERTICAL);
        View header = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(header);
        header.setOnClickListener(v -> {
            if (onClickSubItemListener != null) {
                onClickSubItemListener.onClickSubItem();
            }
        });
        subItemContainer = new LinearLayout(context);
        subItemContainer.setOrientation(VERTICAL);
        subItemContainer.setVisibility(GONE);
        addView(subItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends count sub items after the existing ones and expands the item.
     */
    public void createSubItems(int count) {
        for (int i = 0; i < count; i++) {
            boolean loadMore = showLoadMore && i == count - 1;
            subItemContainer.addView(inflateSubItem(loadMore ? R.layout.expanding_item_load_more : R.layout.expanding_sub_item_wake));
        }
        if (count > 0) {
            setExpanded(true);
        }
    }

    /**
     * Inserts one trade row at position. With expand the item is opened to show it; otherwise a
     * collapsed item stays collapsed.
     */
    public View insertSubItem(int position, boolean expand) {
        View subItem = inflateSubItem(R.layout.expanding_sub_item_wake);
        subItemContainer.addView(subItem, position);
        if (expand) {
            setExpanded(true);
        }
        return subItem;
    }

    public int getSubItemsCount() {
        return subItemContainer.getChildCount();
    }

    public View getSubItemView(int index) {
        return subItemContainer.getChildAt(index);
    }

    public void removeSubItemAt(int index) {
        subItemContainer.removeViewAt(index);
    }

    /**
     * Removes every sub item and collapses the item.
     */
    public void collapseAndClear() {
        subItemContainer.removeAllViews();
        setExpanded(false);
    }

    public void setStateChangedListener(OnItemStateChanged listener) {
        stateChangedListener = listener;
    }

    public void setOnClickSubItemListener(OnClickSubItemListener listener) {
        onClickSubItemListener = listener;
    }

    private View inflateSubItem(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, subItemContainer, false);
    }

    /**
     * The listener hears only real changes of state.
     */
    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        subItemContainer.setVisibility(expanded ? VISIBLE : GONE);
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(expanded);
        }
    }

    public interface OnItemStateChanged {
        void onStateChanged(boolean isExpanded);
    }

    public interface OnClickSubItemListener {
        void onClickSubItem();
    }
}
