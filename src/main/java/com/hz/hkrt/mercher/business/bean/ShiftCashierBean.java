/*
 * Lists the cashier terminals offered for shift handover, each with device image, serial number,
 * name, pn and shift status, all read-only.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 交接班收银台列表bean类
 */

public class ShiftCashierBean {
    private List<CashierBean> list;// 收银台

    public List<CashierBean> getList() {
        return list;
    }

    public static class CashierBean {
        private String img;// 设备图片
        private String sn;// 终端序列号
        private String cashierName;// 收银台名称
        private String pn;// 终端pn
        /**
         * Kept as a raw string; this class gives its values no meaning.
         */
        private String status;// 班次状态

        public String getImg() {
            return img;
        }

        public String getSn() {
            return sn;
        }

        public String getCashierName() {
            return cashierName;
        }

        public String getPn() {
            return pn;
        }

        public String getStatus() {
            return status;
        }
    }
}
