/*
 * Connects ShiftCashierActivity's annotated view fields to the views of its layout: the
 * constructor finds each id under the root view and assigns it, and unbind sets those fields back
 * to null. A second unbind throws, because the target is already cleared. The recycler view is not
 * among these fields; the activity looks it up itself.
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

public class ShiftCashierActivity_ViewBinding implements Unbinder {
  private ShiftCashierActivity target;

  @UiThread
  public ShiftCashierActivity_ViewBinding(ShiftCashierActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // lv_empty is found without a type check, matching the plain View field, but it must still be
    // present.
    target.lvEmpty = Utils.findRequiredView(source, R.id.lv_empty, "field 'lvEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiftCashierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivTitle = null;
    target.tvMore = null;
    target.ivMore = null;
    target.toolbar = null;
    target.lvEmpty = null;
  }
}
