/*
 * LitePal table row for a province holding name and code; City rows refer to a province through
 * their provinceId field.
 */
package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

/**
 * 地区-省
 */
public class Province extends LitePalSupport {
    private String provinceName;// 省名称
    private String provinceCode;// 省编码

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
