/*
 * Wires ReportFragment's three @BindView fields to views found under the given root view, and
 * clears them again in unbind. Each lookup fails with the quoted field description if the id is
 * missing or the view has another type.
 */
package com.hz.hkrt.mercher.business.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.l_empty_reports = Utils.findRequiredViewAsType(source, R.id.l_empty_reports, "field 'l_empty_reports'", LinearLayout.class);
    target.tv_gonetitle = Utils.findRequiredViewAsType(source, R.id.tv_gonetitle, "field 'tv_gonetitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // unbind works only once: it drops the target reference first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.l_empty_reports = null;
    target.tv_gonetitle = null;
  }
}
