/*
 * Binds TradeRecordSearchActivity's search field, toolbar search button and result list. Each view
 * is looked up by id in the source view and must exist with the declared type. unbind clears the
 * fields once, and a second call throws.
 */
package com.hz.hkrt.mercher.business.trade;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class TradeRecordSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private TradeRecordSearchActivity target;

  @UiThread
  public TradeRecordSearchActivity_ViewBinding(TradeRecordSearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_search, "field 'tvSearch'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeRecordSearchActivity target = this.target;
    // Setting the target to null before clearing the fields makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.mRv = null;
  }
}
