/*
 * Holds one past shift: the person, month, shift id, sign-in and sign-out times and the amount.
 * All are Strings with plain getters and setters and no defaults, so each reads as null until it
 * is set.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 历史班次信息的bean类
 */

public class HistoryShiftBean {

    /**
     * Unlike the current-shift bean, receipt_amount here has no "0.00" default, so code that
     * formats it must handle null.
     */
    private String receipt_amount;//交(接)班金额
    private String name;//交接班人员
    private String outMonth;//月份
    private String shift_id;//交接班id
    private String signInTime;//签到时间
    private String signOutTime;//签退时间

    public String getName() {
        return name;
    }

    public String getOutMonth() {
        return outMonth;
    }

    public String getReceipt_amount() {
        return receipt_amount;
    }

    public String getShift_id() {
        return shift_id;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutMonth(String outMonth) {
        this.outMonth = outMonth;
    }

    public void setReceipt_amount(String receipt_amount) {
        this.receipt_amount = receipt_amount;
    }

    public void setShift_id(String shift_id) {
        this.shift_id = shift_id;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public void setSignOutTime(String signOutTime) {
        this.signOutTime = signOutTime;
    }
}
