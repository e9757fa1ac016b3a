/*
 * Connects DebtBookSettingActivity's nine @BindView fields to views found in source, and clears
 * them on unbind. Each lookup throws if the id is missing or the view is not of the declared
 * class. So tv_1_check and tv_2_check must be ImageViews in the layout, even though their names
 * read like text views. unbind nulls target first, so a second call throws IllegalStateException
 * instead of clearing the fields again.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class DebtBookSettingActivity_ViewBinding implements Unbinder {
  private DebtBookSettingActivity target;

  @UiThread
  public DebtBookSettingActivity_ViewBinding(DebtBookSettingActivity target, View source) {
    this.target = target;

    // Each assignment is independent, so the order here need not follow the field order in the
    // activity.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.im1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im1'", ImageView.class);
    target.im2 = Utils.findRequiredViewAsType(source, R.id.im_2, "field 'im2'", ImageView.class);
    target.tv1Check = Utils.findRequiredViewAsType(source, R.id.tv_1_check, "field 'tv1Check'", ImageView.class);
    target.tv2Check = Utils.findRequiredViewAsType(source, R.id.tv_2_check, "field 'tv2Check'", ImageView.class);
    target.switchBtc = Utils.findRequiredViewAsType(source, R.id.switch_btc, "field 'switchBtc'", Switch.class);
    target.tvRemed1 = Utils.findRequiredViewAsType(source, R.id.tv_remed1, "field 'tvRemed1'", TextView.class);
    target.tvRemed2 = Utils.findRequiredViewAsType(source, R.id.tv_remed2, "field 'tvRemed2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtBookSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.im1 = null;
    target.im2 = null;
    target.tv1Check = null;
    target.tv2Check = null;
    target.switchBtc = null;
    target.tvRemed1 = null;
    target.tvRemed2 = null;
  }
}
