/*
 * Wires the login selection screen's views into LoginSelectActivity fields and clears them again.
 * The constructor looks up each view by id in source and assigns the typed view to the matching
 * activity field. unbind nulls the same fields, so the activity stops holding those views after
 * teardown.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class LoginSelectActivity_ViewBinding implements Unbinder {
  private LoginSelectActivity activity;

  @UiThread
  public LoginSelectActivity_ViewBinding(LoginSelectActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class.
    activity.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    activity.btWxLogin = Utils.findRequiredViewAsType(source, R.id.bt_wx_login, "field 'btWxLogin'", RelativeLayout.class);
    activity.btAccountlogin = Utils.findRequiredViewAsType(source, R.id.bt_accountlogin, "field 'btAccountlogin'", RelativeLayout.class);
    activity.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    activity.ivRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.iv_register_agreement, "field 'ivRegisterAgreement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectActivity target = this.activity;
    // Nulling activity before the fields makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivLogo = null;
    target.btWxLogin = null;
    target.btAccountlogin = null;
    target.tvRegisterAgreement = null;
    target.ivRegisterAgreement = null;
  }
}
