/*
 * LitePal table row for a district, linked to its city through cityId. The fields have setters
 * only, so rows are filled this way before saving.
 */
package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

/**
 * 地区-区县
 */
public class County extends LitePalSupport {
    private String countyName;// 区县名称
    private String countyCode;// 区县编码
    private String cityId;// 所属市

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
