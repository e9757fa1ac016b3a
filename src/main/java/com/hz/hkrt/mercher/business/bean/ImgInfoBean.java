/*
 * Describes one uploaded image by type code, URL and merchant id, with only getters; the int
 * fields read as 0 when absent.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 上传图片
 */

public class ImgInfoBean {
    private int imgType;
    private String imgUrl;
    private int merchId;

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMerchId() {
        return merchId;
    }
}
