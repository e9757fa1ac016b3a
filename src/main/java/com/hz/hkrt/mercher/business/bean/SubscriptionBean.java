/*
 * Holds subscription terms as Strings with plain getters and setters: four rates (ali, bank,
 * unionQr, wx), the agent's name and address, a phone and an operator.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 认购商户bean类
 */

public class SubscriptionBean {

    /**
     * Rates are kept as text with no parsing or range check, so a value such as "0.38" is returned
     * exactly as it was stored.
     */
    private String aliRate;
    private String bankRate;
    private String unionQrRate;
    private String wxRate;
    private String agentName;
    private String agentAddress;
    private String phone;
    /**
     * Only operator starts as an empty string, so getOperator() returns "" rather than null when
     * it was never set, while the other fields return null. setOperator(null) still makes it null.
     */
    private String operator = "";

    public String getAgentAddress() {
        return agentAddress;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAliRate() {
        return aliRate;
    }

    public String getBankRate() {
        return bankRate;
    }

    public String getOperator() {
        return operator;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnionQrRate() {
        return unionQrRate;
    }

    public String getWxRate() {
        return wxRate;
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAliRate(String aliRate) {
        this.aliRate = aliRate;
    }

    public void setBankRate(String bankRate) {
        this.bankRate = bankRate;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUnionQrRate(String unionQrRate) {
        this.unionQrRate = unionQrRate;
    }

    public void setWxRate(String wxRate) {
        this.wxRate = wxRate;
    }
}
