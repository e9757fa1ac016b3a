/*
 * Connects IndexTradeFragment's four TextView fields to views in its layout and clears them again
 * later. The constructor looks up each field's view by id under the source view and assigns it to
 * the target. unbind nulls the same fields, and it may be called only once per instance.
 */
package com.hz.hkrt.mercher.business;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class IndexTradeFragment_ViewBinding implements Unbinder {
    private IndexTradeFragment target;

    @UiThread
    public IndexTradeFragment_ViewBinding(IndexTradeFragment target, View source) {
        this.target = target;

        // A lookup whose id is absent or whose view is not a TextView throws, and the message
        // names the field.
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'tvAmountTitle'", TextView.class);
        target.tvTradeTimes = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tvTradeTimes'", TextView.class);
        target.tvTradeTimesTitle = Utils.findRequiredViewAsType(source, R.id.tv_trade_time_title, "field 'tvTradeTimesTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexTradeFragment target = this.target;
        // A second call throws because the first call cleared target. Clearing it before the
        // fields are nulled is what makes the binding single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmount = null;
        target.tvAmountTitle = null;
        target.tvTradeTimes = null;
        target.tvTradeTimesTitle = null;
    }
}
