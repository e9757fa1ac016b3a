/*
 * Connects the thirteen @BindView fields of TermianlInviteActivity to views under the given root
 * view, and sets them back to null in unbind. The constructor stores the target and resolves each
 * id with findRequiredViewAsType. The quoted field description appears in the error raised when a
 * view is missing or has the wrong type. unbind reads and clears the stored target before touching
 * any field, so it can run only once; a second call finds null and throws IllegalStateException.
 */
package com.hz.hkrt.mercher.business.news;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class TermianlInviteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held until unbind, which sets it to null.
   */
  private TermianlInviteActivity target;

  @UiThread
  public TermianlInviteActivity_ViewBinding(TermianlInviteActivity target, View source) {
    this.target = target;

    // Fields are bound in a different order from the activity's declarations; this has no effect
    // because each lookup is independent.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tv_storename = Utils.findRequiredViewAsType(source, R.id.tv_storename, "field 'tv_storename'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.iv_sksb_img_top = Utils.findRequiredViewAsType(source, R.id.iv_sksb_img_top, "field 'iv_sksb_img_top'", ImageView.class);
    target.iv_sksb_img_bottom = Utils.findRequiredViewAsType(source, R.id.iv_sksb_img_bottom, "field 'iv_sksb_img_bottom'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
    target.con = Utils.findRequiredViewAsType(source, R.id.con, "field 'con'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermianlInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view reference is cleared, so the activity holds no views after unbinding.
    target.tvTitle = null;
    target.tvSn = null;
    target.ivTitle = null;
    target.img_bg = null;
    target.tvMore = null;
    target.tv_storename = null;
    target.ivMore = null;
    target.iv_code = null;
    target.iv_sksb_img_top = null;
    target.iv_sksb_img_bottom = null;
    target.toolbar = null;
    target.btSave = null;
    target.con = null;
  }
}
