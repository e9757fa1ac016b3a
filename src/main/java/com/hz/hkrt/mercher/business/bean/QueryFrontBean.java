/*
 * Result of looking up a trade by scanned code: a flag where -1 marks a refund and any other value
 * a receipt, plus the trade id and mode.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 扫码查询交易的结果bean类
 */

public class QueryFrontBean {
    private String flag;// -1退款 其他为收款
    private String id;// 交易id
    private String payMode;// 交易方式

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getPayMode() {
        return payMode;
    }
}
