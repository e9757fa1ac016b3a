/*
 * Binds the change-bind-account screen's views into the fields of a ChangeBindAccountActivity and
 * clears them again. The constructor looks up each required view by id under the given source view
 * and stores it in the matching target field. unbind() sets every one of those fields back to
 * null. unbind() can run once per binding; a second call throws.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;

public class ChangeBindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound; null after unbind(), which is how a repeated unbind() is
   * detected.
   */
  private ChangeBindAccountActivity target;

  @UiThread
  public ChangeBindAccountActivity_ViewBinding(ChangeBindAccountActivity target, View source) {
    // Stored before the lookups so that unbind() can later reach the same instance whose fields
    // were filled here.
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not the stated
    // class, so the layout must contain every one of these ids with a compatible type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvPhoneEncryption = Utils.findRequiredViewAsType(source, R.id.tv_phone_encryption, "field 'tvPhoneEncryption'", TextView.class);
    target.rSmsCode = Utils.findRequiredViewAsType(source, R.id.r_sms_code, "field 'rSmsCode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindAccountActivity target = this.target;
    // Guards against a second unbind(), since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before nulling the fields, so the binding itself no longer keeps the activity
    // reachable.
    this.target = null;

    target.tvTitle = null;
    target.tvHeadline = null;
    target.toolbar = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.btBindcomfirm = null;
    target.tvPhoneEncryption = null;
    target.rSmsCode = null;
  }
}
