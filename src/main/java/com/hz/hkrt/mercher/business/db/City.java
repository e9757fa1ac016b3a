/*
 * LitePal table row for a city, linked to its province through provinceId. The fields have setters
 * only, so rows are filled this way before saving.
 */
package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

/**
 * 地区-市
 */
public class City extends LitePalSupport {
    private String cityName;// 市名称
    private String cityCode;// 市编码
    private String provinceId;// 所属省

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
