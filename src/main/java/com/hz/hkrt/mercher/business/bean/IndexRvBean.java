/*
 * Row for the home page list holding an image resource id, a title and a description. The
 * constructor sets them once and there is no setter, so afterwards they are only read.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 首页中的Rv对象
 */

public class IndexRvBean {
    private int imgRes;
    private String title;
    private String desc;

    public IndexRvBean(int imgRes, String title, String desc) {
        this.imgRes = imgRes;
        this.title = title;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }
}
