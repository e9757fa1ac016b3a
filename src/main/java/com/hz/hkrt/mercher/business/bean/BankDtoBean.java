/*
 * Carries account-opening bank details: account holder name and number, phone, bank code and name,
 * branch name, and province, city and area. Each location is kept as a code plus a display name.
 * There are only getters and no checks, so any field that is never filled reads as null.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 开户行bean类
 */

public class BankDtoBean {
    private String accName;
    private String accNum;
    private String bankAreaCode;
    private String bankAreaCodeName;
    private String bankCityCode;
    private String bankCityCodeName;
    private String bankCode;
    private String bankCodeName;
    private String bankNameBranch;
    /**
     * Each location level keeps its code and its name in separate fields, and nothing here ties
     * them together, so a code and its name can disagree if they are filled inconsistently.
     */
    private String bankProvCode;
    private String bankProvCodeName;
    private String phone;

    public String getAccName() {
        return accName;
    }

    public String getAccNum() {
        return accNum;
    }

    public String getBankAreaCode() {
        return bankAreaCode;
    }

    public String getBankAreaCodeName() {
        return bankAreaCodeName;
    }

    public String getBankCityCode() {
        return bankCityCode;
    }

    public String getBankCityCodeName() {
        return bankCityCodeName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankCodeName() {
        return bankCodeName;
    }

    public String getBankNameBranch() {
        return bankNameBranch;
    }

    public String getBankProvCode() {
        return bankProvCode;
    }

    public String getBankProvCodeName() {
        return bankProvCodeName;
    }


    public String getPhone() {
        return phone;
    }

}
