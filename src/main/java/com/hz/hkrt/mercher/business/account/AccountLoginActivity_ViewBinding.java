/*
 * Butter Knife binding for AccountLoginActivity. The constructor assigns the five view fields
 * marked with @BindView from source, each by its id and expected class. unbind releases them again
 * and may be called only once per binding.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

/**
 * Binds the views of AccountLoginActivity. findRequiredViewAsType throws if an id is missing from
 * the layout or has a different view type.
 */
public class AccountLoginActivity_ViewBinding implements Unbinder {
  private AccountLoginActivity target;

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target, View source) {
    this.target = target;

    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    target.tvSmslogin = Utils.findRequiredViewAsType(source, R.id.tv_smslogin, "field 'tvSmslogin'", TextView.class);
    target.tvLoginToResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_to_reset_password, "field 'tvLoginToResetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding stops referring to the activity.
    this.target = null;

    // The activity's view fields are all null after unbinding, so the activity must not touch them
    // from then on.
    target.etPhoneNum = null;
    target.etPassword = null;
    target.btLogin = null;
    target.tvSmslogin = null;
    target.tvLoginToResetPassword = null;
  }
}
