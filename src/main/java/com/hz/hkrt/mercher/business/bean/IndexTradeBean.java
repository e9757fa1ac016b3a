package com.hz.hkrt.mercher.business.bean;

/**
 * 首页的交易信息bean类
 */

public class IndexTradeBean {
    private int totalAmount;// 总额
    private int totalNum;// 总笔数

    /**
     * Returns totalAmount despite the getter name. The next getter likewise returns totalNum.
     */
    public int getTransactionAmount() {
        return totalAmount;
    }

    public int getTransactionCount() {
        return totalNum;
    }
}
