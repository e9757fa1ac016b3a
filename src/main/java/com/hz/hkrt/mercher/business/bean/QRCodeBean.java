package com.hz.hkrt.mercher.business.bean;

/**
 * 二维码信息的bean类
 */

public class QRCodeBean {
    /**
     * The string fields default to null, and id, status and txnAmt to 0. No setters exist.
     */
    private String merchNo;
    private String shopName;
    private String merchName;
    private String code;
    private String nfcTag;
    private String qrCode;
    private int id;
    private int status;
    /**
     * txnAmt is an int, unlike the string amounts in the shift beans. No unit or scale is applied
     * here.
     */
    private int txnAmt;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getMerchName() {
        return merchName;
    }

    public String getMerchNo() {
        return merchNo;
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public int getTxnAmt() {
        return txnAmt;
    }
}
