/*
 * Connects TimeSelectActivity's picker container, radio group and two date buttons to views in its
 * layout by id, and nulls all four on unbind. Clearing the target on the first unbind makes any
 * later call fail instead of silently doing nothing.
 */
package com.hz.hkrt.mercher.business;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class TimeSelectActivity_ViewBinding implements Unbinder {
    private TimeSelectActivity target;

    @UiThread
    public TimeSelectActivity_ViewBinding(TimeSelectActivity target, View source) {
        this.target = target;

        // flContent is the container the date picker attaches to, so it must exist in the layout
        // before showDatePicker runs.
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.rbStartDate = Utils.findRequiredViewAsType(source, R.id.rb_start_date, "field 'rbStartDate'", RadioButton.class);
        target.rbEndDate = Utils.findRequiredViewAsType(source, R.id.rb_end_date, "field 'rbEndDate'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeSelectActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContent = null;
        target.rg = null;
        target.rbStartDate = null;
        target.rbEndDate = null;
    }
}
