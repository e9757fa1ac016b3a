/*
 * A list of terminals, each carrying id, name, pn, serial number, model and unbind status, plus a
 * local selected flag that a picker can toggle. Id, name and pn can be overwritten after loading,
 * while sn, model name and unbind status are read-only.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 终端列表bean类
 */

public class TerminalBean {
    private List<RowsBean> rows;// 终端

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;// 终端id
        private String name;// 终端名称
        private String pn;// 终端pn
        private String sn;// 终端序列号
        private String modelName;// 终端型号
        /**
         * A String that is null when absent, so compare it as "2".equals(...) rather than calling
         * equals on it.
         */
        private String untieStatus;// 解绑状态 2已解绑
        /**
         * False for every newly created row; it is not part of the terminal data itself.
         */
        private boolean selected;// 是否选中（本地）

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public String getSn() {
            return sn;
        }

        public String getModelName() {
            return modelName;
        }

        public String getUntieStatus() {
            return untieStatus;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
