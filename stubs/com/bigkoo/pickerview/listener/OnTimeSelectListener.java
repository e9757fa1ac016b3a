// Stand-in for PickerView's OnTimeSelectListener (library not served): the date confirmed with the
// submit button.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
