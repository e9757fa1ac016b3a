/*
 * Push payload with a title that joins pay method and amount with a full-width colon, and an
 * extras object whose extra field holds trade details as a JSON string that needs a second parse.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 小米推送透传消息bean类
 */

public class XIAOMIBean {
    private String n_title;// 通知标题 支付方式和金额以全角冒号分隔
    private NExtrasBean n_extras;// 附加字段

    public String getN_title() {
        return n_title;
    }

    public NExtrasBean getN_extras() {
        return n_extras;
    }

    public static class NExtrasBean {
        private String extra;// 交易信息json

        public String getExtra() {
            return extra;
        }
    }

    /**
     * Separate from NExtrasBean; it holds only a store id.
     */
    public static class ExtrasBean {
        private String storeId;// 门店id

        public String getStoreId() {
            return storeId;
        }
    }
}
