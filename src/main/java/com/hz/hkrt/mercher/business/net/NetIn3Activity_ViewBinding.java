/*
 * Binds the image upload activity's three image views and its next button to views under a given
 * root, casting each one to the field's type. unbind clears the held target first and then each
 * field, so a second call throws IllegalStateException.
 */
package com.hz.hkrt.mercher.business.net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class NetIn3Activity_ViewBinding implements Unbinder {
  private NetIn3Activity target;

  @UiThread
  public NetIn3Activity_ViewBinding(NetIn3Activity target, View source) {
    this.target = target;

    target.imgBankCard = Utils.findRequiredViewAsType(source, R.id.img_bank_card, "field 'imgBankCard'", ImageView.class);
    target.imgIdCardP = Utils.findRequiredViewAsType(source, R.id.img_id_card_p, "field 'imgIdCardP'", ImageView.class);
    target.imgIdCardR = Utils.findRequiredViewAsType(source, R.id.img_id_card_r, "field 'imgIdCardR'", ImageView.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetIn3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBankCard = null;
    target.imgIdCardP = null;
    target.imgIdCardR = null;
    target.btNextStep = null;
  }
}
