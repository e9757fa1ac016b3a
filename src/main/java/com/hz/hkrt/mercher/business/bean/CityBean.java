/*
 * Pairs a city name with its code; there are only getters, so both read as null until filled from
 * outside.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 城市bean类
 */

public class CityBean {
    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

}
