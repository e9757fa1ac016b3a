/*
 * Binds the bank form activity's view fields to views under a given root, and later clears them.
 * The constructor looks up each id in source and casts the view to the field's type; the "field
 * '...'" text is used in the error raised when a required view is missing or of another type.
 */
package com.hz.hkrt.mercher.business.net;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class NetIn2Activity_ViewBinding implements Unbinder {
  private NetIn2Activity target;

  @UiThread
  public NetIn2Activity_ViewBinding(NetIn2Activity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    target.tvOpenBank = Utils.findRequiredViewAsType(source, R.id.tv_open_bank, "field 'tvOpenBank'", TextView.class);
    target.tvOpenCity = Utils.findRequiredViewAsType(source, R.id.tv_open_city, "field 'tvOpenCity'", TextView.class);
    target.etBankBranch = Utils.findRequiredViewAsType(source, R.id.et_branch_bank, "field 'etBankBranch'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.tvCalWay = Utils.findRequiredViewAsType(source, R.id.tv_cal_way, "field 'tvCalWay'", TextView.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetIn2Activity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing, so each
    // binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etBankCard = null;
    target.tvOpenBank = null;
    target.tvOpenCity = null;
    target.etBankBranch = null;
    target.etPhoneNum = null;
    target.tvCalWay = null;
    target.btNextStep = null;
  }
}
