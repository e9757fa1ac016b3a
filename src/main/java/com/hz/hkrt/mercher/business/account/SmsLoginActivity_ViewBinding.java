/*
 * Binds each annotated SmsLoginActivity field to its view from the layout when constructed, and
 * clears those fields on unbind. The constructor must run before the activity touches any bound
 * view, and unbind can run only once, because it drops its target reference.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.xw.repo.XEditText;

public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.tvAccounttv = Utils.findRequiredViewAsType(source, R.id.tv_accounttv, "field 'tvAccounttv'", TextView.class);
    target.tvLoginToResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_to_reset_password, "field 'tvLoginToResetPassword'", TextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvAgreement'", TextView.class);
    target.ivRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.iv_register_agreement, "field 'ivRegisterAgreement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginActivity target = this.target;
    // A second unbind finds target already null and fails here rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later call will fail.
    this.target = null;

    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.tvAccounttv = null;
    target.tvLoginToResetPassword = null;
    target.btBindcomfirm = null;
    target.tvAgreement = null;
    target.ivRegisterAgreement = null;
  }
}
