package com.hz.hkrt.mercher.business.bean;

/**
 * 商户经营数据bean类
 */

public class MerchInfoBean {
    private double tradeAmount;// 今日交易额

    public double getTradeAmount() {
        return tradeAmount;
    }
}
