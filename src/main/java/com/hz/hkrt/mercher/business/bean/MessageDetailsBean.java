/*
 * Read-only holder of one message's creation time and text, both exposed only through getters.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 消息详情bean类
 */

public class MessageDetailsBean {
    private String createTime;// 创建时间
    private String content;// 消息内容

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
