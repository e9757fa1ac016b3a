/*
 * Binds ReportSettingActivity's title and settle-time switch from the inflated layout, and nulls
 * both on unbind. Each lookup fails at once if its view is missing or has another type. unbind
 * throws on a second call because target is cleared first.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class ReportSettingActivity_ViewBinding implements Unbinder {
    private ReportSettingActivity target;

    @UiThread
    public ReportSettingActivity_ViewBinding(ReportSettingActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.switchSettleTime = Utils.findRequiredViewAsType(source, R.id.switch_settle_time, "field 'switchSettleTime'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.switchSettleTime = null;
    }
}
