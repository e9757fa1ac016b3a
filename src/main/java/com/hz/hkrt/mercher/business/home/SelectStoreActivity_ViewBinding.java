/*
 * Connects SelectStoreActivity's annotated view fields to the views of its layout. The constructor
 * looks up each id under the given root view and assigns it, type-checked, to the matching field,
 * and unbind sets those same fields to null and drops the target. A second unbind throws, because
 * the target is already null.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class SelectStoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null on unbind, which is how a repeated call is detected.
   */
  private SelectStoreActivity target;

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, and the error
    // names the quoted field, so every bound view must exist under the root view.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // The id is lv_serach while the field is lvSearch; the binding goes by the id.
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_serach, "field 'lvSearch'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.btn_serach = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_serach'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.ivMore = null;
    target.tvMore = null;
    target.lvSearch = null;
    target.etSearch = null;
    target.btn_serach = null;
  }
}
