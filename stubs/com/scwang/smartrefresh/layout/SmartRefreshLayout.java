// Stand-in for SmartRefreshLayout 1.x (library not served; the served 2.x is built on the old
// support library): androidx SwipeRefreshLayout does the pull-to-refresh with its spinner; the
// stand-in adds load-more, asked when the content is at its end and scrolled or dragged up.
// Not rebuilt: the pull-down header (the spinner shows instead, so the header creator goes
// unused), a load-more footer, over-scroll drag and bounce, and scrolling content after refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultRefreshInitializer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    // Fully qualified: SwipeRefreshLayout has a member type of the same simple name.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private View content;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        if (defaultRefreshInitializer != null) defaultRefreshInitializer.initialize(context, this);
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is the content; SwipeRefreshLayout's own spinner comes first here, but it
        // moves to the end when a drag starts.
        content = getChildAt(getChildCount() - 1);
        // Asked only when the content scrolled: RecyclerView also reports a change of 0 after layout.
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (enableAutoLoadMore && y != oldY) loadMoreAtEnd();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop
                && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
            loadMoreAtEnd();
        }
        return super.dispatchTouchEvent(event);
    }

    private void loadMoreAtEnd() {
        if (loadMoreListener == null || loading || noMoreData || isRefreshing() || content.canScrollVertically(1)) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /** Shows the spinner and asks the refresh listener, as a pull would. */
    @Override
    public boolean autoRefresh() {
        if (isRefreshing()) return false;
        setRefreshing(true);
        handler.post(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> setRefreshing(false), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        noMoreData = true;
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> loading = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        return this;
    }

    /** The first colour is the spinner's background, the second its arrow. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        if (primaryColorIds.length > 0) setProgressBackgroundColorSchemeResource(primaryColorIds[0]);
        if (primaryColorIds.length > 1) setColorSchemeResources(primaryColorIds[1]);
        return this;
    }
}
