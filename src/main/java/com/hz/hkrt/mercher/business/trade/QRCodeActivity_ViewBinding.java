/*
 * Binds QRCodeActivity's annotated view fields. The constructor looks up each id in the source
 * view and assigns the view to the matching field, and it fails with the quoted field name if a
 * view is missing or has the wrong type. unbind nulls every field so the activity stops holding
 * its views.
 */
package com.hz.hkrt.mercher.business.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * The target is kept until unbind, and a null target marks the bindings as already cleared.
   */
  private QRCodeActivity target;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQRCode'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTopTitle'", TextView.class);
    target.tvDivideLine = Utils.findRequiredViewAsType(source, R.id.tv_divide_line, "field 'tvDivideLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // Calling unbind a second time is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopName = null;
    target.imgQRCode = null;
    target.imgBack = null;
    target.tvTopTitle = null;
    target.tvDivideLine = null;
  }
}
