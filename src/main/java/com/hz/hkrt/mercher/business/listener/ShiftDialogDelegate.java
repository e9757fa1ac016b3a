/*
 * Host contract for a shift dialog: it supplies the staff list, accepts chosen times and receives
 * the submitted shift.
 */
package com.hz.hkrt.mercher.business.listener;

import com.hz.hkrt.mercher.business.bean.StaffListBean;

import java.util.List;

public interface ShiftDialogDelegate {
    List<StaffListBean.StaffBean> getStaffList();
    void setShiftTime(String startTime, String endTime);
    void submitShift(String id, String name, String startTime, String endTime);
}
