/*
 * Fills and clears RichFuActivity's annotated view fields: the constructor looks up the title and
 * the confirm button in the given source view, and unbind sets both fields back to null.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class RichFuActivity_ViewBinding implements Unbinder {
  private RichFuActivity target;

  @UiThread
  public RichFuActivity_ViewBinding(RichFuActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; the quoted field name goes into the error
    // raised otherwise.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichFuActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btBindcomfirm = null;
  }
}
