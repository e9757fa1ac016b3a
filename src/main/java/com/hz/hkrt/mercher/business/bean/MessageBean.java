/*
 * One message-center entry with id, title, summary, creation time, read flag and type. Only isRead
 * has a setter, so the read state can change locally while the other fields keep the values they
 * were first filled with.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 消息中心信息的bean类
 */

public class MessageBean {
    private String createTime;// 创建时间
    private int id;// 消息id
    private String isRead;// 是否已读
    private String synopsis;// 摘要
    private String titile;// 标题
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitile() {
        return titile;
    }

    public int getType() {
        return type;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

}
