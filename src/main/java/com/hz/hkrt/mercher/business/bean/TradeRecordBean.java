/*
 * One trade record holding a creation time, an id and an amount, all Strings with only getters, so
 * each reads as null until filled from outside.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 交易Bean实体类
 */

public class TradeRecordBean {
    private String creatTime;
    private String id;
    private String tradeAmount;

    public String getCreatTime() {
        return creatTime;
    }

    public String getId() {
        return id;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

}
