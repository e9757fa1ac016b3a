/*
 * Binds six views of a SiftBookActivity from a source view into the activity's fields when
 * constructed, and unbind() sets the same six fields back to null. The constructor must run before
 * the activity reads those fields, and unbind() may run only once.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SiftBookActivity_ViewBinding implements Unbinder {
    private SiftBookActivity target;

    @UiThread
    public SiftBookActivity_ViewBinding(SiftBookActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is missing from the
        // source view. Every one of the six views must be present in the layout.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
        target.tvBisu = Utils.findRequiredViewAsType(source, R.id.tv_bisu, "field 'tvBisu'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SiftBookActivity target = this.target;
        // A second unbind() fails here instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later unbind() call reaches
        // the check above.
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.mRv = null;
        target.mRefreshLayout = null;
        target.tvYuan = null;
        target.tvBisu = null;
    }
}
