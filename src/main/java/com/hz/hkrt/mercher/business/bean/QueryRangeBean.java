/*
 * Result of a time-range trade query: the filtered total amount as text, and a page object with
 * the overall row count and one page of trade rows. The nested row type mirrors one trade and,
 * unlike the outer fields, has setters for most of its fields, so rows can be built or adjusted in
 * code. Remark, refund mode and special business type stay read-only.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 按时间范围查询交易记录的bean类
 */

public class QueryRangeBean {
    /**
     * Kept as a String while the per-row amounts are doubles; this class never recomputes it from
     * the rows.
     */
    private String tradeAmount;// 筛选结果的交易总额
    private PageVoBean pageVo;// 分页数据

    public String getTradeAmount() {
        return tradeAmount;
    }

    public PageVoBean getPageVo() {
        return pageVo;
    }

    public static class PageVoBean {
        /**
         * Count of all matching trades, not just the rows on this page.
         */
        private int total;// 总条数
        private List<RowsBean> rows;// 交易记录

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One trade row; its setters change the row in place, so any list holding the same object
         * sees the change.
         */
        public static class RowsBean {
            private String id;// 交易id
            /**
             * A primitive double, so a missing value reads as 0.0 rather than null; a refund of
             * 12.50 arrives as -12.5.
             */
            private double tradeAmount;// 交易金额 负数为退款
            private double discountAmount;// 优惠金额
            private double realAmount;// 实收金额
            /**
             * Stored as text; callers must parse it with the pattern above before sorting or
             * comparing by time.
             */
            private String tradeEndTime;// 交易完成时间 yyyy-MM-dd HH:mm:ss
            private String userId;// 收银员
            private String payType;// 支付方式 WX ALI UNIONQR BANK DY
            private String payMode;// 交易方式
            private String terminalMdoel;// 终端型号
            private String terminalName;// 终端名称
            private String terminalType;// 终端类型 APP
            private String sn;// 终端序列号
            private String remark;// 备注
            private String refundMode;// 退款方式
            private String specialBusinessType;// 特殊业务类型

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getTradeAmount() {
                return tradeAmount;
            }

            public void setTradeAmount(double tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public double getDiscountAmount() {
                return discountAmount;
            }

            public void setDiscountAmount(double discountAmount) {
                this.discountAmount = discountAmount;
            }

            public double getRealAmount() {
                return realAmount;
            }

            public void setRealAmount(double realAmount) {
                this.realAmount = realAmount;
            }

            public String getTradeEndTime() {
                return tradeEndTime;
            }

            public void setTradeEndTime(String tradeEndTime) {
                this.tradeEndTime = tradeEndTime;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPayMode() {
                return payMode;
            }

            public void setPayMode(String payMode) {
                this.payMode = payMode;
            }

            public String getTerminalMdoel() {
                return terminalMdoel;
            }

            public void setTerminalMdoel(String terminalMdoel) {
                this.terminalMdoel = terminalMdoel;
            }

            public String getTerminalName() {
                return terminalName;
            }

            public void setTerminalName(String terminalName) {
                this.terminalName = terminalName;
            }

            public String getTerminalType() {
                return terminalType;
            }

            public void setTerminalType(String terminalType) {
                this.terminalType = terminalType;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getRemark() {
                return remark;
            }

            public String getRefundMode() {
                return refundMode;
            }

            public String getSpecialBusinessType() {
                return specialBusinessType;
            }
        }
    }
}
