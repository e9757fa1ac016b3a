package com.hz.hkrt.mercher.business.bean;

/**
 * 商户信息
 */

public class MerchantBean {
    private String accessId;
    /**
     * accessKey is stored and returned as plain text, with no masking applied in this class.
     */
    private String accessKey;
    private String appPn;
    private String isSubscribe;
    private String loginName;

    /**
     * isSubscribe is a string, not a boolean, so callers must compare its text. An unset value is
     * null.
     */
    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * These fields are declared after a setter, but declaration order has no effect on behaviour.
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
