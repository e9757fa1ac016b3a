/*
 * Connects PayResultActivity's annotated view fields to the views of its inflated layout and
 * releases them again. The constructor looks up each id in source and stores the view, cast to the
 * field's type, on target. unbind nulls the same fields and drops the target reference, so a
 * second unbind throws IllegalStateException.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that also serves as the guard against unbinding twice.
   */
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field description names the field when the id is missing
    // or the view has a different type.
    target.ivResultTitle = Utils.findRequiredViewAsType(source, R.id.iv_result_title, "field 'ivResultTitle'", ImageView.class);
    target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    target.tvReamount = Utils.findRequiredViewAsType(source, R.id.tv_reamount, "field 'tvReamount'", TextView.class);
    // line1 is declared as a plain View, so no cast is needed.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.tvTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'tvTradeAmount'", TextView.class);
    target.lTradeAmount = Utils.findRequiredViewAsType(source, R.id.l_trade_amount, "field 'lTradeAmount'", LinearLayout.class);
    target.tvTradePreferential = Utils.findRequiredViewAsType(source, R.id.tv_trade_preferential, "field 'tvTradePreferential'", TextView.class);
    target.lTradePreferential = Utils.findRequiredViewAsType(source, R.id.l_trade_preferential, "field 'lTradePreferential'", LinearLayout.class);
    target.tvPaytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tvPaytype'", TextView.class);
    target.lPaytype = Utils.findRequiredViewAsType(source, R.id.l_paytype, "field 'lPaytype'", LinearLayout.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btnAgain'", Button.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails the null check above.
    this.target = null;

    target.ivResultTitle = null;
    target.tvResultTitle = null;
    target.tvFailReason = null;
    target.tvReamount = null;
    target.line1 = null;
    target.tvTradeAmount = null;
    target.lTradeAmount = null;
    target.tvTradePreferential = null;
    target.lTradePreferential = null;
    target.tvPaytype = null;
    target.lPaytype = null;
    target.btnAgain = null;
    target.tvBack = null;
  }
}
