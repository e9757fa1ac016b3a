/*
 * Connects ADFragment's imgAd and tvTimer fields to the views with ids img_ad and tv_time inside
 * the given root view, and clears both fields again on unbind.
 */
package com.hz.hkrt.mercher.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class ADFragment_ViewBinding implements Unbinder {
  private ADFragment fragment;

  @UiThread
  public ADFragment_ViewBinding(ADFragment fragment, View source) {
    this.fragment = fragment;

    // A missing view, or one of a different type, makes the lookup throw with the field's name in
    // the message.
    fragment.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    fragment.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADFragment fragment = this.fragment;
    // Unbinding is allowed once; the reference is nulled, so a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.imgAd = null;
    fragment.tvTimer = null;
  }
}
