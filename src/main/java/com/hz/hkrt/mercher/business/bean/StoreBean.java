/*
 * One page of stores, each with id, name and status, where status 2 marks a closed store.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 门店分页列表bean类
 */

public class StoreBean {
    private List<RowsBean> rows;// 门店

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;// 门店id
        private String name;// 门店名称
        private String status;// 门店状态 2已注销

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Only the name can be changed after loading, so a row can be relabelled without touching
         * its id or status.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }
    }
}
