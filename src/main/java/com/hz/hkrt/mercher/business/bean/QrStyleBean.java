/*
 * Describes how the collection QR code is drawn: platform or custom style, whether and which store
 * name to show, and a nested set of three image addresses for background, top and bottom.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 收款码样式bean类
 */

public class QrStyleBean {
    private String isDefault;// Y平台样式 N自定义样式
    /**
     * Unlike the other fields this one is public and has no getter, so callers read it directly.
     */
    public String isShowStore;// Y显示门店名称
    private String storeName;// 门店名称
    private Images images;// 样式图片

    public String getIsDefault() {
        return isDefault;
    }

    public String getStoreName() {
        return storeName;
    }

    public Images getImages() {
        return images;
    }

    public static class Images {
        private String imageBg;// 背景图
        private String imageTop;// 顶部图
        private String imageBottom;// 底部图

        public String getImageBg() {
            return imageBg;
        }

        public String getImageTop() {
            return imageTop;
        }

        public String getImageBottom() {
            return imageBottom;
        }
    }
}
