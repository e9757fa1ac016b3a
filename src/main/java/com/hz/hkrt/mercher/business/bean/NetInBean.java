/*
 * Gathers network-entry data into one object: bank account details, a list of uploaded images,
 * merchant info, an operation step and a status. There are only getters, and unset references such
 * as imgInfo read as null rather than empty.
 */
package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 入网数据实体
 */

public class NetInBean {
    private BankDtoBean bankDto;
    private List<ImgInfoBean> imgInfo;
    private MerchInfoBean merchInfo;
    private int operateStep;
    private int status;

    public BankDtoBean getBankDto() {
        return bankDto;
    }

    public List<ImgInfoBean> getImgInfo() {
        return imgInfo;
    }

    public MerchInfoBean getMerchInfo() {
        return merchInfo;
    }

    public int getOperateStep() {
        return operateStep;
    }

    public int getStatus() {
        return status;
    }
}
