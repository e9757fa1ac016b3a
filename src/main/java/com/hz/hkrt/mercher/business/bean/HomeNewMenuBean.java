package com.hz.hkrt.mercher.business.bean;

/**
 * 首页菜单bean类（服务端下发）
 */

public class HomeNewMenuBean {
    private String id;// 菜单编码 skd sksb dpgl jjb fpgl znhy yggl qyxx
    private String name;// 菜单名称
    private String image;// 图标 http地址或base64

    public HomeNewMenuBean() {
    }

    public HomeNewMenuBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
