/*
 * Stores region lists received as JSON into the local Province, City and County tables. Each
 * method parses the response as a list of CityBean and copies each entry's name and code into a
 * new record. Cities and counties are also linked to the parent id passed in, and each record is
 * saved one at a time with save(). The three calls are independent; only the ids the caller passes
 * tie the levels together.
 */
package com.hz.hkrt.mercher.business.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.business.bean.CityBean;
import com.hz.hkrt.mercher.business.db.City;
import com.hz.hkrt.mercher.business.db.County;
import com.hz.hkrt.mercher.business.db.Province;

import java.util.List;

public class Utility {
    public static boolean saveProvinces(String response) {
        // A null or empty response saves nothing and returns false. A non-empty response that
        // parses returns true, even when it is an empty array.
        if (!TextUtils.isEmpty(response)) {
            List<CityBean> allProvinces = GsonUtils.fromJson(response, new TypeToken<List<CityBean>>(){}.getType());
            for (int i = 0; i < allProvinces.size(); i++) {
                Province province = new Province();
                province.setProvinceName(allProvinces.get(i).getCity());
                province.setProvinceCode(allProvinces.get(i).getCityCode());
                province.save();
            }
            return true;
        }
        return false;
    }

    public static boolean saveCities(String response, String provinceID) {
        if (!TextUtils.isEmpty(response)) {
            List<CityBean> allCities = GsonUtils.fromJson(response, new TypeToken<List<CityBean>>() {}.getType());
            for (int i = 0; i < allCities.size(); i++) {
                City city = new City();
                city.setCityName(allCities.get(i).getCity());
                city.setCityCode(allCities.get(i).getCityCode());
                // provinceID is stored exactly as given, with no lookup of a matching province.
                city.setProvinceId(provinceID);
                city.save();
            }
            return true;
        }
        return false;
    }

    public static boolean saveCounties(String response, String cityID) {
        if (!TextUtils.isEmpty(response)) {
            List<CityBean> allCounties = GsonUtils.fromJson(response, new TypeToken<List<CityBean>>() {}.getType());
            for (int i = 0; i < allCounties.size(); i++) {

                County county = new County();
                county.setCountyName(allCounties.get(i).getCity());
                county.setCountyCode(allCounties.get(i).getCityCode());
                // cityID is stored exactly as given, just as in saveCities.
                county.setCityId(cityID);
                county.save();
            }
            return true;
        }
        return false;
    }
}
