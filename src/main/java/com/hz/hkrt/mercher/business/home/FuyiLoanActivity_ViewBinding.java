/*
 * Assigns the nine bound views of FuyiLoanActivity by id when ButterKnife binds the activity, and
 * clears them again on unbind. The toolbar and the status bar spacer are not among them; the
 * activity looks those up itself.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class FuyiLoanActivity_ViewBinding implements Unbinder {
  private FuyiLoanActivity target;

  @UiThread
  public FuyiLoanActivity_ViewBinding(FuyiLoanActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the quoted description, if
    // the layout has no view with that id or the view is of another type.
    target.tvNamel = Utils.findRequiredViewAsType(source, R.id.tv_namel, "field 'tvNamel'", TextView.class);
    target.tvMondey = Utils.findRequiredViewAsType(source, R.id.tv_mondey, "field 'tvMondey'", TextView.class);
    target.tvCardl = Utils.findRequiredViewAsType(source, R.id.tv_cardl, "field 'tvCardl'", TextView.class);
    target.ivRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.iv_register_agreement, "field 'ivRegisterAgreement'", ImageView.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuyiLoanActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail here rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNamel = null;
    target.tvMondey = null;
    target.tvCardl = null;
    target.ivRegisterAgreement = null;
    target.btSave = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvCard = null;
    target.tvRegisterAgreement = null;
  }
}
