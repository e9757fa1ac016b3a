/*
 * Generic list response; getEntityList returns the items as T, or null when unset.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 列表接口的通用返回bean类
 */

public class BaseListRes<T> {
    private List<T> entityList;// 列表数据

    public List<T> getEntityList() {
        return entityList;
    }
}
