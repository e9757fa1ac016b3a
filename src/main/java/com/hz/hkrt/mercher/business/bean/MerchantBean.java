/*
 * Holds merchant details as Strings with plain getters and setters: access id and key, appPn,
 * subscription flag, login name, merchant name and type name. No field has a default, so each
 * reads as null until it is set.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 商户信息
 */

public class MerchantBean {
    private String accessId;
    private String accessKey;
    private String appPn;
    private String isSubscribe;
    private String loginName;

    /**
     * Declaring this setter among the fields has no effect on behaviour. isSubscribe is a String,
     * so callers compare its text rather than test a boolean.
     */
    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * merchName and typeName come after a method but behave like the other fields, reading as null
     * until set.
     */
    private String merchName;
    private String typeName;
    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppPn() {
        return appPn;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMerchName() {
        return merchName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppPn(String appPn) {
        this.appPn = appPn;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
