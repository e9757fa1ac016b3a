/*
 * One pushed trade record. All fields have getters, and only the two message ids can be changed
 * afterwards through setters. beforeMessageId names the push sent just before this one, so it can
 * be compared with PubConstant.lastMessageId to notice a gap in the chain.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 推送的交易消息bean类
 */

public class JMessageBean {
    private String id;// 交易id
    private String storeId;// 门店id
    /**
     * A negative value marks a refund, so the sign must be kept when amounts are summed or
     * displayed.
     */
    private double tradeAmount;// 交易金额 负数为退款
    private double discountAmount;// 优惠金额
    private double realAmount;// 实收金额
    /**
     * Kept as text in the stated pattern, not parsed into a date here.
     */
    private String tradeEndTime;// 交易完成时间 yyyy-MM-dd HH:mm:ss
    private String userId;// 收银员
    private String payType;// 支付方式
    private String payMode;// 交易方式
    private String terminalMdoel;// 终端型号
    private String terminalName;// 终端名称
    private String terminalType;// 终端类型
    private String sn;// 终端序列号
    private String remark;// 备注
    private String messageId;// 本条推送消息id
    private String beforeMessageId;// 上一条推送消息id

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public String getTradeEndTime() {
        return tradeEndTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getTerminalMdoel() {
        return terminalMdoel;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getSn() {
        return sn;
    }

    public String getRemark() {
        return remark;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * The message ids are the only fields with setters, so a record can be relinked after it is
     * received.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBeforeMessageId() {
        return beforeMessageId;
    }

    public void setBeforeMessageId(String beforeMessageId) {
        this.beforeMessageId = beforeMessageId;
    }
}
