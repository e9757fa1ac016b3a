/*
 * Connects AccountManageActivity's @BindView fields to views in the inflated layout, and releases
 * them again. The constructor looks up each id inside source and assigns the view to the matching
 * field. findRequiredViewAsType throws if a view is missing or of the wrong type, so a layout
 * lacking any of these eight ids fails at binding time. unbind nulls the target reference and
 * every field.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released,
   * which is why a second unbind throws.
   */
  private AccountManageActivity target;

  @UiThread
  public AccountManageActivity_ViewBinding(AccountManageActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_wx_nickname, "field 'tvNickname'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lZhglPhone = Utils.findRequiredViewAsType(source, R.id.l_zhgl_phone, "field 'lZhglPhone'", LinearLayout.class);
    target.lZhglMdpwd = Utils.findRequiredViewAsType(source, R.id.l_zhgl_mdpwd, "field 'lZhglMdpwd'", LinearLayout.class);
    target.lZhglBindwx = Utils.findRequiredViewAsType(source, R.id.l_zhgl_bindwx, "field 'lZhglBindwx'", LinearLayout.class);
    target.lZhglLogoff = Utils.findRequiredViewAsType(source, R.id.l_zhgl_logoff, "field 'lZhglLogoff'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhoneNum = null;
    target.tvNickname = null;
    target.toolbar = null;
    target.lZhglPhone = null;
    target.lZhglMdpwd = null;
    target.lZhglBindwx = null;
    target.lZhglLogoff = null;
  }
}
