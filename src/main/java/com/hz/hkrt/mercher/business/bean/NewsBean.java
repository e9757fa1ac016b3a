/*
 * Holds one page of messages for both system notices and arrival records: a total count plus the
 * rows of that page. The list can be swapped through setRows, while each row is read-only. A row's
 * type value tells which kind it is, and mainContent carries the arrival record id that such a row
 * points to.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 消息列表bean类（系统通知和到账记录）
 */

public class NewsBean {
    /**
     * Count across all pages, so it can be larger than rows.size(); comparing the two tells
     * whether more pages remain.
     */
    private int total;// 总条数
    private List<RowsBean> rows;// 消息

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up here.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;// 消息id
        private String type;// 消息类型 4系统通知 6到账记录
        private String title;// 标题
        private String content;// 内容
        private String publishTime;// 发布时间
        private String linkType;// 链接类型 0打开imgLink
        private String imgLink;// 跳转链接
        private String linkContent;// 图片地址
        private String mainContent;// 到账记录id

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getImgLink() {
            return imgLink;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public String getMainContent() {
            return mainContent;
        }
    }
}
