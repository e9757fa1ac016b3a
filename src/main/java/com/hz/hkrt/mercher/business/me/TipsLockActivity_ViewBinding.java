/*
 * Attaches the title TextView and the Toolbar of TipsLockActivity from a view tree and later
 * releases them. The constructor looks each view up by id inside source and assigns it to the
 * activity's field.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class TipsLockActivity_ViewBinding implements Unbinder {
  private TipsLockActivity target;

  @UiThread
  public TipsLockActivity_ViewBinding(TipsLockActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsLockActivity target = this.target;
    // this.target is already null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
  }
}
