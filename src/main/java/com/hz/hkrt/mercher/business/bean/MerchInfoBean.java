/*
 * Today's trading figures for the merchant. Each field is a primitive, so any field left unset
 * reads as 0.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 商户经营数据bean类
 */

public class MerchInfoBean {
    private double tradeAmount;// 今日交易额
    private int tradeCount;// 今日订单数
    private int customerCount;// 今日顾客数

    public double getTradeAmount() {
        return tradeAmount;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }
}
