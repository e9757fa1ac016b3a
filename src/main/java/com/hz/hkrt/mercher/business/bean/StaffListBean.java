/*
 * Wraps a staff row type that pairs id and name with a local selected flag, so a list screen can
 * mark which staff are picked.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 员工列表bean类
 */

public class StaffListBean {

    public static class StaffBean {
        private String id;// 员工id
        private String name;// 员工姓名
        /**
         * Not part of the staff data; it starts false and changes only through setSelected.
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
