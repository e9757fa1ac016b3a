/*
 * Connects 19 views of VoiceSettingActivity to its fields and releases them again: text views, two
 * switches, image views and linear layouts. The constructor resolves each id inside source with
 * ButterKnife's findRequiredViewAsType, which fails when a view is missing or is not of the
 * expected class, so the layout must contain every one of these ids. unbind drops the activity
 * reference first and then nulls each field, and it can succeed only once.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class VoiceSettingActivity_ViewBinding implements Unbinder {
  private VoiceSettingActivity target;

  @UiThread
  public VoiceSettingActivity_ViewBinding(VoiceSettingActivity target, View source) {
    // The activity is kept so that unbind can later reach the same fields.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_jiejue = Utils.findRequiredViewAsType(source, R.id.tv_jiejue, "field 'tv_jiejue'", TextView.class);
    target.switchVoice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", Switch.class);
    target.ivSlSuccess = Utils.findRequiredViewAsType(source, R.id.iv_sl_success, "field 'ivSlSuccess'", ImageView.class);
    target.ivSlAmount = Utils.findRequiredViewAsType(source, R.id.iv_sl_amount, "field 'ivSlAmount'", ImageView.class);
    target.ivSlTypeAndAmount = Utils.findRequiredViewAsType(source, R.id.iv_sl_typeandamount, "field 'ivSlTypeAndAmount'", ImageView.class);
    target.ivSlSuccess2 = Utils.findRequiredViewAsType(source, R.id.iv_sl_success2, "field 'ivSlSuccess2'", ImageView.class);
    target.ivSlAmount2 = Utils.findRequiredViewAsType(source, R.id.iv_sl_amount2, "field 'ivSlAmount2'", ImageView.class);
    target.switchAvoid = Utils.findRequiredViewAsType(source, R.id.switch_avoid, "field 'switchAvoid'", Switch.class);
    target.l_4 = Utils.findRequiredViewAsType(source, R.id.l_4, "field 'l_4'", LinearLayout.class);
    target.l_2 = Utils.findRequiredViewAsType(source, R.id.l_2, "field 'l_2'", LinearLayout.class);
    target.l_3 = Utils.findRequiredViewAsType(source, R.id.l_3, "field 'l_3'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The field tvStatusb is read from the id tv_status_b, so renaming either side breaks this
    // lookup.
    target.tvStatusb = Utils.findRequiredViewAsType(source, R.id.tv_status_b, "field 'tvStatusb'", TextView.class);
    target.tvBold = Utils.findRequiredViewAsType(source, R.id.tv_bold, "field 'tvBold'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvOptimize = Utils.findRequiredViewAsType(source, R.id.tv_optimize, "field 'tvOptimize'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSettingActivity target = this.target;
    // target is cleared before the fields are touched, so a repeated call fails here and does not
    // run the nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. A view added to the constructor needs
    // a matching line here, or the activity keeps holding that view after unbind.
    target.tvTitle = null;
    target.tv_jiejue = null;
    target.switchVoice = null;
    target.ivSlSuccess = null;
    target.ivSlAmount = null;
    target.ivSlTypeAndAmount = null;
    target.ivSlSuccess2 = null;
    target.ivSlAmount2 = null;
    target.switchAvoid = null;
    target.l_4 = null;
    target.l_2 = null;
    target.l_3 = null;
    target.tvStatus = null;
    target.tvStatusb = null;
    target.tvBold = null;
    target.ivStatus = null;
    target.tvOptimize = null;
    target.tvNotification = null;
    target.lTop = null;
  }
}
