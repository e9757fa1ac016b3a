/*
 * Home page trade summary with a total amount and a total count, both ints, so absent values read
 * as 0.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 首页的交易信息bean类
 */

public class IndexTradeBean {
    private int totalAmount;// 总额
    private int totalNum;// 总笔数

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
