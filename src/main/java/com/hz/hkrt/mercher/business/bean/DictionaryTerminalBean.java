/*
 * Filter option with a name and id. status is compared as a string, and selected is local-only UI
 * state.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 筛选用的字典项bean类（款台、支付方式、交易方式）
 */

public class DictionaryTerminalBean {
    private String id;// 字典id
    private String name;// 名称
    private String status;// 状态 2已注销
    /**
     * Defaults to false until setSelected is called, and is not part of the id, name or status
     * data.
     */
    private boolean selected;// 是否选中（本地）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
