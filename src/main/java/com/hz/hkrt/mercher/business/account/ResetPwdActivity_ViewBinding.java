/*
 * Binds the reset-password screen's two password inputs, confirm button, three check icons and
 * mismatch message to ResetPwdActivity fields, and nulls them in unbind. The inputs are looked up
 * as XEditText because the activity calls getTextEx on both of them.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;
import com.xw.repo.XEditText;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity activity;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity activity, View source) {
    this.activity = activity;

    // A missing id or a view of another class makes the lookup throw, so the failure shows up
    // during binding and not at first use.
    activity.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", XEditText.class);
    activity.etNewPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_again, "field 'etNewPwdAgain'", XEditText.class);
    activity.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    activity.ivPwdCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check1, "field 'ivPwdCheck1'", ImageView.class);
    activity.ivPwdCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check2, "field 'ivPwdCheck2'", ImageView.class);
    activity.ivPwdCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check3, "field 'ivPwdCheck3'", ImageView.class);
    activity.tvPwdCheck3 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_check3, "field 'tvPwdCheck3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.activity;
    // Clearing activity before the fields means a repeated unbind throws here instead of nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.etNewPwd = null;
    target.etNewPwdAgain = null;
    target.btBindcomfirm = null;
    target.ivPwdCheck1 = null;
    target.ivPwdCheck2 = null;
    target.ivPwdCheck3 = null;
    target.tvPwdCheck3 = null;
  }
}
