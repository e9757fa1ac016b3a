/*
 * Connects the views of the about screen to fields of an AboutActivity and later detaches them.
 * The constructor finds seven views by id inside the given root view and assigns them to the
 * target. unbind nulls the same seven fields and may run only once per binding.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view has a
    // different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvJournal = Utils.findRequiredViewAsType(source, R.id.tv_journal, "field 'tvJournal'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.lSetStar = Utils.findRequiredViewAsType(source, R.id.l_set_star, "field 'lSetStar'", LinearLayout.class);
    target.lSetUpdate = Utils.findRequiredViewAsType(source, R.id.l_set_update, "field 'lSetUpdate'", LinearLayout.class);
    target.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // The target reference doubles as the bound flag. It is cleared before the fields, so a second
    // unbind throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvJournal = null;
    target.ivAbout = null;
    target.tvAppName = null;
    target.lSetStar = null;
    target.lSetUpdate = null;
    target.tvRegisterAgreement = null;
  }
}
