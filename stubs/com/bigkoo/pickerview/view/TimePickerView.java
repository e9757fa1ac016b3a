// Stand-in for PickerView's TimePickerView (library not served): platform NumberPicker wheels
// for the chosen date and time fields, kept within the date range, under a bar with cancel,
// title and submit (or under the custom layout the app gives).
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            contentContainer.addView(createBar());
        }
        View divider = new View(options.context);
        divider.setBackgroundColor(options.dividerColor);
        contentContainer.addView(divider, new LinearLayout.LayoutParams(-1, 1));

        LinearLayout wheelRow = new LinearLayout(options.context);
        wheelRow.setGravity(Gravity.CENTER);
        if (options.date != null) calendar.setTimeInMillis(options.date.getTimeInMillis());
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            // Platform NumberPicker wheels wrap around once their range exceeds three values, so
            // December scrolls on to January, whereas the library's wheels are not cyclic unless
            // asked.
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextSize exists only from Android 10, so on older devices the wheels
            // keep the platform text size while the labels still use contentTextSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.contentTextSize, options.context.getResources().getDisplayMetrics()));
            }
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheelRow.addView(wheels[i]);
            TextView label = new TextView(options.context);
            label.setText(options.labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
            wheelRow.addView(label);
        }
        contentContainer.addView(wheelRow);
        clampAndShow();
    }

    private View createBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        cancel.setTextColor(options.cancelColor);
        cancel.setBackground(null);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(options.context);
        submit.setText("确定");
        submit.setTextColor(options.submitColor);
        submit.setBackground(null);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        return bar;
    }

    private void onWheelChanged() {
        int year = value(0, calendar.get(Calendar.YEAR));
        int month = value(1, calendar.get(Calendar.MONTH) + 1) - 1;
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.clear();
        firstOfMonth.set(year, month, 1);
        int day = Math.min(value(2, calendar.get(Calendar.DAY_OF_MONTH)), firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(year, month, day, value(3, calendar.get(Calendar.HOUR_OF_DAY)),
                value(4, calendar.get(Calendar.MINUTE)), value(5, calendar.get(Calendar.SECOND)));
        clampAndShow();
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(calendar.getTime());
    }

    private int value(int index, int fallback) {
        return wheels[index] != null ? wheels[index].getValue() : fallback;
    }

    /** Keeps the date within the range and sets every wheel's bounds and value from it. */
    private void clampAndShow() {
        if (options.startDate != null && calendar.before(options.startDate)) calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && calendar.after(options.endDate)) calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        int firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Month and day wheels always span their full ranges, even in the first or last year of
        // the range; a choice beyond the start or end date snaps back to that date, where the
        // library narrows those wheels.
        int[] min = {firstYear, 1, 1, 0, 0, 0};
        int[] max = {lastYear, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setMaxValue(max[i]);
            wheels[i].setMinValue(min[i]);
            wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
