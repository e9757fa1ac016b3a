package com.hz.hkrt.mercher.business.bean;

/**
 * 首页轮播图bean类
 */

public class BannerBean {
    private String linkContent;// 点击跳转的链接

    public String getLinkContent() {
        return linkContent;
    }
}
