// Stand-in for PickerView's OnTimeSelectChangeListener (library not served): the date after each
// wheel move.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
