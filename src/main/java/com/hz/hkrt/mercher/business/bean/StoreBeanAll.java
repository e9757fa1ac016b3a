/*
 * Holds the full store list under a data field. Its rows have the same shape as the paged store
 * list's rows but are a separate nested type, so rows of the two classes are not interchangeable.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 全部门店列表bean类（接口直接返回门店数组）
 */

public class StoreBeanAll {
    private List<RowsBean> data;// 门店

    public List<RowsBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setData(List<RowsBean> data) {
        this.data = data;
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

        public String getStatus() {
            return status;
        }
    }
}
