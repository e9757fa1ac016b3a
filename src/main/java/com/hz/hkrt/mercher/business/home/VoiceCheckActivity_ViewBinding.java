/*
 * Binds fifteen views from a layout into a VoiceCheckActivity's fields and later clears them. The
 * constructor looks up each view by id and casts it to the field's type, so the layout must hold
 * every id with a matching view class. unbind then nulls the same fields and can succeed only once
 * per binding.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;

public class VoiceCheckActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which also marks the binding
   * as used up.
   */
  private VoiceCheckActivity target;

  @UiThread
  public VoiceCheckActivity_ViewBinding(VoiceCheckActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class, naming the
    // quoted field in the message, so one missing view stops the whole binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOpenVoice = Utils.findRequiredViewAsType(source, R.id.tv_open_voice, "field 'tvOpenVoice'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", LinearLayout.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", RoundTextView.class);
    target.ivPermisson = Utils.findRequiredViewAsType(source, R.id.iv_permisson, "field 'ivPermisson'", ImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivJpush = Utils.findRequiredViewAsType(source, R.id.iv_jpush, "field 'ivJpush'", ImageView.class);
    target.clSet = Utils.findRequiredViewAsType(source, R.id.cl_set, "field 'clSet'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCheckActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's hold on its views, so none of these fields
    // may be used after unbinding.
    target.tvTitle = null;
    target.ivTitle = null;
    target.tvMore = null;
    target.tvStatus = null;
    target.tvOpenVoice = null;
    target.ivMore = null;
    target.ivStatus = null;
    target.lTop = null;
    target.btBindcomfirm = null;
    target.tvOpen = null;
    target.ivPermisson = null;
    target.ivVolume = null;
    target.ivCheck = null;
    target.ivJpush = null;
    target.clSet = null;
  }
}
