/*
 * Connects ShiftHistoryActivity's annotated view fields to views looked up in a source view, and
 * clears them again on unbind.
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

public class ShiftHistoryActivity_ViewBinding implements Unbinder {
  private ShiftHistoryActivity target;

  @UiThread
  public ShiftHistoryActivity_ViewBinding(ShiftHistoryActivity target, View source) {
    this.target = target;

    // Each of these lookups is required: a missing id throws, with the quoted field name in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvEmpty = Utils.findRequiredView(source, R.id.lv_empty, "field 'lvEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiftHistoryActivity target = this.target;
    // unbind may run once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivMore = null;
    target.toolbar = null;
    target.lvEmpty = null;
  }
}
