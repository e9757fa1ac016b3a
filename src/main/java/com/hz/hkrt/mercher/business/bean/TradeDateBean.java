/*
 * Per-day trade summaries: a day count, and one row per date holding the trade count as text and
 * the total amount.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 按天汇总的交易bean类
 */

public class TradeDateBean {
    private int total;// 总天数
    private List<RowsBean> rows;// 每天的汇总

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String date;// 日期 yyyy-MM-dd
        private String tradeTotal;// 交易笔数
        /**
         * A boxed Double, so it is null when absent, and unboxing it directly would then throw
         * NullPointerException.
         */
        private Double tradeAmount;// 交易总额

        public String getDate() {
            return date;
        }

        public String getTradeTotal() {
            return tradeTotal;
        }

        public Double getTradeAmount() {
            return tradeAmount;
        }
    }
}
