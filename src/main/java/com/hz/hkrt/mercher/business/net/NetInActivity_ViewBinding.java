/*
 * Attaches the ten view fields of a NetInActivity by looking up each id in a source view, and
 * detaches them again. The constructor must run before the activity reads any field, and unbind
 * may run only once per binding.
 */
package com.hz.hkrt.mercher.business.net;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class NetInActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks bindings as already cleared.
   */
  private NetInActivity target;

  @UiThread
  public NetInActivity_ViewBinding(NetInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that failure.
    target.etLegalName = Utils.findRequiredViewAsType(source, R.id.et_legal_name, "field 'etLegalName'", EditText.class);
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIdCardNum'", EditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etMerchName = Utils.findRequiredViewAsType(source, R.id.et_merchant_name, "field 'etMerchName'", EditText.class);
    target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_details_address, "field 'etAddress'", EditText.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetInActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so that a repeat call is detected.
    this.target = null;

    target.etLegalName = null;
    target.etIdCardNum = null;
    target.tvDate = null;
    target.etPhoneNum = null;
    target.etMerchName = null;
    target.tvScope = null;
    target.tvCity = null;
    target.etAddress = null;
    target.btNextStep = null;
    target.cb = null;
  }
}
