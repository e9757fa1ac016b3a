/*
 * Describes an update check result: download URL, version text and an int isUpdate flag that reads
 * 0 when absent.
 */
package com.hz.hkrt.mercher.business.bean;

public class UpdateInfoBean {
    private String fileUrl;
    private int isUpdate;// 是否更新
    private String version;

    public String getFileUrl() {
        return fileUrl;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getVersion() {
        return version;
    }

}
