package com.hz.hkrt.mercher.business.bean;

/**
 * 首页中的Rv对象
 */

public class IndexRvBean {
    private int imgRes;
    private String title;
    private String ds;

    public IndexRvBean(int imgRes, String title, String ds) {
        this.imgRes = imgRes;
        this.title = title;
        this.ds = ds;
    }

    public String getDs() {
        return ds;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }
}
