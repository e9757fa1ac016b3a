/*
 * Read-only data for one carousel slide; IndexBannerAdapter loads getImgUrl() into each page.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 首页轮播图bean类
 */

public class BannerBean {
    private String linkContent;// 点击跳转的链接
    private String imgUrl;// 图片地址

    public String getLinkContent() {
        return linkContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
