/*
 * Binds six DebtBookActivity view fields to views found by id in a source view; unbind releases
 * them and may be called only once.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DebtBookActivity_ViewBinding implements Unbinder {
    private DebtBookActivity target;

    @UiThread
    public DebtBookActivity_ViewBinding(DebtBookActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // text only labels that error and plays no part in which field is assigned.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.NavigationView_FABtn = Utils.findRequiredViewAsType(source, R.id.NavigationView_FABtn, "field 'NavigationViewFABtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebtBookActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views the activity was holding.
        target.tv_title = null;
        target.iv_title = null;
        target.iv_more = null;
        target.toolbar = null;
        target.mRefreshLayout = null;
        target.NavigationView_FABtn = null;
    }
}
