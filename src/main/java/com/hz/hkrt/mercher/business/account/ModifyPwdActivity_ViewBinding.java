/*
 * Assigns the password-change screen's six views to the ModifyPwdActivity fields its code uses,
 * and releases them in unbind. Binding has to happen before those fields are read, because the
 * activity's listeners and countdown timer touch them directly.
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

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity activity;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity activity, View source) {
    this.activity = activity;

    // Each required lookup throws if the id is not in source or the view has a different class, so
    // the layout and the field types must agree.
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    activity.tvPhoneEncryption = Utils.findRequiredViewAsType(source, R.id.tv_phone_encryption, "field 'tvPhoneEncryption'", TextView.class);
    activity.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    activity.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    activity.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.activity;
    // activity is cleared before the fields, so calling unbind twice fails here instead of going
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTitle = null;
    target.tvHeadline = null;
    target.tvPhoneEncryption = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.btBindcomfirm = null;
  }
}
