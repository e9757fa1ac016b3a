/*
 * Binds the title, toolbar, list and refresh layout from a layout into WakeLockEverActivity's
 * fields, and clears them on unbind. Each lookup throws if its id is missing or the view has the
 * wrong class. A second unbind throws because the target has already been cleared.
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

public class WakeLockEverActivity_ViewBinding implements Unbinder {
  private WakeLockEverActivity target;

  @UiThread
  public WakeLockEverActivity_ViewBinding(WakeLockEverActivity target, View source) {
    this.target = target;

    // These four fields must be set before initView runs, since it dereferences them all.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeLockEverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call fail.
    this.target = null;

    // The activity must not touch these views after this point, since every field is now null.
    target.tvTitle = null;
    target.toolbar = null;
    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
