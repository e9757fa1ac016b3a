/*
 * Entry of the home "more" menu, filled through the constructor.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 首页更多菜单bean类
 */

public class HomeMenuBean {
    private String name;// 菜单名称
    private int imageId;// 图标资源id
    /**
     * url and type have no getters in this class and are set only by the constructor.
     */
    private String url;// 链接地址
    private String type;// 菜单类型 H5/APP
    /**
     * Kept as a string, so callers compare it with "true" and "false" instead of testing a
     * boolean.
     */
    private String isSelect;// 编辑状态 "true"/"false"

    public HomeMenuBean(String name, int imageId, String url, String type, String isSelect) {
        this.name = name;
        this.imageId = imageId;
        this.url = url;
        this.type = type;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
