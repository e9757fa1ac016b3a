// Stand-in for PickerView's TimePickerBuilder (library not served). The app calls some setters
// by their one-letter names; each one says what it sets.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /** Build. */
    public TimePickerView a() {
        return build();
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }

    /** Shows the picker in a dialog instead of over the page. */
    public TimePickerBuilder b(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /** Cancel button colour. */
    public TimePickerBuilder c(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Wheel text size (sp). */
    public TimePickerBuilder d(int size) {
        options.contentTextSize = size;
        return this;
    }

    /** Divider colour. */
    public TimePickerBuilder g(int color) {
        options.dividerColor = color;
        return this;
    }

    /** Labels after year, month, day, hour, minute and second. */
    public TimePickerBuilder h(String year, String month, String day, String hours, String mins, String seconds) {
        return setLabel(year, month, day, hours, mins, seconds);
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder j(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    /** Colour of the backdrop around the picker. */
    public TimePickerBuilder k(int color) {
        options.outSideColor = color;
        return this;
    }

    /** Submit button colour. */
    public TimePickerBuilder m(int color) {
        options.submitColor = color;
        return this;
    }

    /** Title bar colour. */
    public TimePickerBuilder o(int color) {
        options.titleBgColor = color;
        return this;
    }

    /** Title text. */
    public TimePickerBuilder p(String title) {
        options.titleText = title;
        return this;
    }

    /** Which of year, month, day, hour, minute and second have a wheel. */
    public TimePickerBuilder q(boolean[] type) {
        return setType(type);
    }

    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }
}
