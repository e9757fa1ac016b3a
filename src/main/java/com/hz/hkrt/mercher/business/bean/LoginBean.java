/*
 * One merchant identity returned by login; a single phone number can map to several of these. The
 * class is Serializable, so whole objects can be passed in an Intent or stored, and
 * CustomSP.getUserList returns a list of them. Core identity fields have getters only. The
 * settlement fields have setters but no getters in this class, while the fyd fields have both.
 */
package com.hz.hkrt.mercher.business.bean;

import java.io.Serializable;

/**
 * 登录返回的商户身份bean类（一个账号可对应多个商户身份）
 */

public class LoginBean implements Serializable {
    private String id;// 身份id
    /**
     * The role arrives as a string code ("1", "2" or "3"), not a number, so it must be compared as
     * text.
     */
    private String type;// 身份类型 1管理员 2员工 3店长
    private String phone;// 登录手机号
    private String merchNo;// 商户号
    private String merchShortName;// 商户简称
    private String name;// 姓名
    private String nickName;// 微信昵称
    private String avatarUrl;// 头像地址
    private String agentNo;// 代理商号
    private String settle_accType;// 结算账户类型
    private String settle_birthday;// 结算人生日
    private String fyd_white_list;// 富易贷白名单
    private String fyd_apply_status;// 富易贷申请状态
    /**
     * A primitive, so it reads false until it is set or filled in.
     */
    private boolean fyd_submit_flag;// 富易贷是否已提交

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getMerchNo() {
        return merchNo;
    }

    public String getMerchShortName() {
        return merchShortName;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public String getFyd_apply_status() {
        return fyd_apply_status;
    }

    public String getFyd_white_list() {
        return fyd_white_list;
    }

    /**
     * The getter uses a get prefix, not is, even though the field is a boolean.
     */
    public boolean getFyd_submit_flag() {
        return fyd_submit_flag;
    }

    public void setSettle_accType(String settle_accType) {
        this.settle_accType = settle_accType;
    }

    public void setSettle_birthday(String settle_birthday) {
        this.settle_birthday = settle_birthday;
    }

    public void setFyd_white_list(String fyd_white_list) {
        this.fyd_white_list = fyd_white_list;
    }

    public void setFyd_apply_status(String fyd_apply_status) {
        this.fyd_apply_status = fyd_apply_status;
    }

    public void setFyd_submit_flag(boolean fyd_submit_flag) {
        this.fyd_submit_flag = fyd_submit_flag;
    }
}
