/*
 * Holds a QR code record: merchant number and name, shop name, code, nfcTag and QR content as
 * Strings, plus id, status and txnAmt as ints, all read through getters only.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 二维码信息的bean类
 */

public class QRCodeBean {
    private String merchNo;
    private String shopName;
    private String merchName;
    private String code;
    private String nfcTag;
    private String qrCode;
    private int id;
    private int status;
    /**
     * txnAmt is an int, unlike the String amounts elsewhere in these beans, so it carries no
     * decimal part and reads as 0 when absent.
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
