/*
 * Holds one payment bank record with its code, name and audit fields; there are only getters, so
 * the values must come from outside the class, such as by reflection.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 支付行bean类
 */

public class BankBean {
    private int id;
    private String bankCode;
    private String bankName;
    private String createTime;
    /**
     * createUser and lastUpdateUser are ints, so an absent value reads as 0, while the String time
     * fields read as null.
     */
    private int createUser;
    private String lastUpdateTime;
    private int lastUpdateUser;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getId() {
        return id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLastUpdateUser() {
        return lastUpdateUser;
    }

}
