package com.hz.hkrt.mercher.business.bean;

import java.util.List;

/**
 * 入网数据实体
 */

public class NetInBean {
    /**
     * bankDto, imgInfo and merchInfo are null, and the ints are 0, until filled by reflection.
     */
    private BankDtoBean bankDto;
    private List<ImgInfoBean> imgInfo;
    private MerchInfoBean merchInfo;
    private int operateStep;
    private int status;

    public BankDtoBean getBankDto() {
        return bankDto;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it and any change they make is
     * seen here.
     */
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
