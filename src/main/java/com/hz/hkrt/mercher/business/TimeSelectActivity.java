/*
 * Lets the user pick a start date and an end date, each shown as yyyy-MM-dd text on one of two
 * radio buttons, and returns both with RESULT_OK. initData reads the initial dates and the active
 * button from the intent. initViews writes the dates onto the buttons and then checks one button,
 * which fires the group listener and opens an inline wheel picker seeded from that button's text.
 * Moving the wheels writes the date straight onto the button chosen by currentIndex. The complete
 * button sends both texts back as "start_date" and "end_date" and closes the screen.
 */
package com.hz.hkrt.mercher.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_start_date)
    RadioButton rbStartDate;
    @BindView(R.id.rb_end_date)
    RadioButton rbEndDate;
    /**
     * 0 means the start button is active, and any other value means the end button. The picker's
     * change listener uses it to choose which button to write to.
     */
    private int currentIndex;
    private String startDate;
    private String endDate;
    private TimePickerView pickerView;

    /**
     * Any earlier picker is dismissed and dropped first, so at most one picker is held and its
     * listener writes to the newly chosen button.
     */
    private void showDatePicker(RadioButton radioButton) {
        if (pickerView != null) {
            if (pickerView.isShowing()) {
                pickerView.dismiss();
            }
            pickerView = null;
        }


        // 按钮文字格式为 yyyy-MM-dd
        String date = radioButton.getText().toString().trim();

        Calendar selectedDate = Calendar.getInstance();
        // Parses the text by fixed positions: year from characters 0 to 3, month from 5 to 6 minus
        // 1 because Calendar months start at 0, and day from 8 onward. Text that is too short or
        // not numeric throws.
        selectedDate.set(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7)) - 1, Integer.valueOf(date.substring(8)));


        // The builder gets a null select listener. Dates are taken only from the change listener,
        // which fires while the wheels move, so no confirm step is needed.
        pickerView = new TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                        // Uses the same yyyy-MM-dd layout that showDatePicker parses, so a
                        // button's text can seed the picker again when it is reopened.
                        String selectDate = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));

                        if (currentIndex == 0) {
                            rbStartDate.setText(selectDate);
                        } else {
                            rbEndDate.setText(selectDate);
                        }
                    }
                })
                .setLayoutRes(R.layout.layout_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.GRAY)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setDecorView(flContent)
                .setOutSideColor(Color.TRANSPARENT)
                .setOutSideCancelable(false)
                .build();


        // The back key does not close the picker either, so it stays open until another button
        // replaces it or the activity finishes.
        pickerView.setKeyBackCancelable(false);
        pickerView.show();
    }

    @Override
    protected void initData() {
        // current defaults to 0 when missing. The date extras are expected in yyyy-MM-dd form,
        // because showDatePicker parses the button text by position.
        currentIndex = getIntent().getIntExtra("current", 0);
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
    }

    @Override
    protected void initViews() {
        rbStartDate.setText(startDate);
        rbEndDate.setText(endDate);


        // The listener is registered before the setChecked call below, so the initial check also
        // opens the picker.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_start_date) {
                    currentIndex = 0;

                    showDatePicker(rbStartDate);
                } else if (checkedId == R.id.rb_end_date) {
                    currentIndex = 1;
                    showDatePicker(rbEndDate);
                }
            }
        });

        // Checking a button inside the group fires onCheckedChanged, which sets currentIndex and
        // shows the picker for that button.
        if (currentIndex == 0) {
            rbStartDate.setChecked(true);
        } else {
            rbEndDate.setChecked(true);
        }

        // Global debouncing drops rapid repeat clicks, so the result is not set twice.
        ClickUtils.applyGlobalDebouncing(findViewById(R.id.tv_toolbar_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Texts are trimmed the same way as when they are parsed for the picker.
                intent.putExtra("start_date", rbStartDate.getText().toString().trim());
                intent.putExtra("end_date", rbEndDate.getText().toString().trim());
                TimeSelectActivity.this.setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_time;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }
}
