/*
 * Holds the summary of the current shift: amounts and counts in five prefixed groups (wx, ali,
 * unionqr, bank, dy), unprefixed totals, and the cashier, time range, return code, user name and
 * sign. Every amount field starts as the string "0.00" and every count field as "0", so a bean
 * that was never filled still reads as zero rather than null. The class only stores values and
 * hands them back through getters and setters. It computes nothing, so the totals and the prefixed
 * figures stay independent of one another.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 当前交接班信息的bean类
 */

public class CurrentShiftBean {
    /**
     * Amounts and counts are Strings, so any sum or comparison needs parsing first; for example,
     * joining "0.00" and "12.50" as text gives "0.0012.50", not 12.50.
     */
    private String wx_forword_amount = "0.00";
    private String wx_forword_count = "0";
    private String wx_receipt_amount = "0.00";

    private String ali_forword_amount = "0.00";
    private String ali_forword_count = "0";
    private String ali_receipt_amount = "0.00";

    /**
     * The unprefixed fields are separate totals, not derived ones: calling only
     * setWx_forword_amount("12.50") leaves getForword_amount() returning "0.00", so whoever fills
     * the bean must set the totals as well.
     */
    private String forword_amount = "0.00";
    private String forword_count = "0";
    private String reve_amount = "0.00";
    private String reve_count = "0";
    private String receipt_amount = "0.00";

    /**
     * The reve amount and count pair exists for the totals and for each of the five prefixes,
     * while receipt_amount has no matching count field in any group.
     */
    private String wx_reve_amount = "0.00";
    private String wx_reve_count = "0";
    private String ali_reve_amount = "0.00";
    private String ali_reve_count = "0";
    private String bank_reve_amount = "0.00";
    private String bank_reve_count = "0";
    private String unionqr_forword_amount = "0.00";
    private String unionqr_forword_count = "0";
    private String unionqr_reve_amount = "0.00";
    private String unionqr_reve_count = "0";
    private String unionqr_receipt_amount = "0.00";
    private String bank_forword_amount = "0.00";
    private String bank_forword_count = "0";
    private String bank_receipt_amount = "0.00";
    private String dy_forword_amount = "0.00";
    private String dy_forword_count = "0";
    private String dy_receipt_amount = "0.00";
    private String dy_reve_amount = "0.00";
    private String dy_reve_count = "0";
    /**
     * These trailing fields have no initial value, so the Strings read as null until they are set.
     */
    private String cashierName;// 收银员名字
    private String time_end;// 结束时间
    private String time_query;// 查询时间
    private String time_start;// 开始时间
    /**
     * return_code is the only int field in the class; its default of 0 cannot be told apart from a
     * stored 0.
     */
    private int return_code;// 返回码
    private String userName;// 用户名字
    private String sign;// 签名
    /**
     * Getters return the stored reference as it is; a setter given null replaces the "0.00" or "0"
     * default with null, and later readers then see null.
     */
    public String getAli_forword_amount() {
        return ali_forword_amount;
    }

    public String getAli_forword_count() {
        return ali_forword_count;
    }

    public String getAli_receipt_amount() {
        return ali_receipt_amount;
    }

    public String getAli_reve_amount() {
        return ali_reve_amount;
    }

    public String getAli_reve_count() {
        return ali_reve_count;
    }

    public String getBank_forword_amount() {
        return bank_forword_amount;
    }

    public String getBank_forword_count() {
        return bank_forword_count;
    }

    public String getBank_receipt_amount() {
        return bank_receipt_amount;
    }

    public String getBank_reve_amount() {
        return bank_reve_amount;
    }

    public String getBank_reve_count() {
        return bank_reve_count;
    }

    public String getCashierName() {
        return cashierName;
    }
    public String getDy_forword_amount() {
        return dy_forword_amount;
    }

    public String getDy_forword_count() {
        return dy_forword_count;
    }

    public String getDy_receipt_amount() {
        return dy_receipt_amount;
    }

    public String getDy_reve_amount() {
        return dy_reve_amount;
    }

    public String getDy_reve_count() {
        return dy_reve_count;
    }

    public String getForword_amount() {
        return forword_amount;
    }

    public String getForword_count() {
        return forword_count;
    }

    public String getReceipt_amount() {
        return receipt_amount;
    }

    public int getReturn_code() {
        return return_code;
    }

    public String getReve_amount() {
        return reve_amount;
    }

    public String getReve_count() {
        return reve_count;
    }

    public String getSign() {
        return sign;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_query() {
        return time_query;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getUnionqr_forword_amount() {
        return unionqr_forword_amount;
    }

    public String getUnionqr_forword_count() {
        return unionqr_forword_count;
    }

    public String getUnionqr_receipt_amount() {
        return unionqr_receipt_amount;
    }

    public String getUnionqr_reve_amount() {
        return unionqr_reve_amount;
    }

    public String getUnionqr_reve_count() {
        return unionqr_reve_count;
    }

    public String getUserName() {
        return userName;
    }

    public String getWx_forword_amount() {
        return wx_forword_amount;
    }

    public String getWx_forword_count() {
        return wx_forword_count;
    }

    public String getWx_receipt_amount() {
        return wx_receipt_amount;
    }

    public String getWx_reve_amount() {
        return wx_reve_amount;
    }

    public String getWx_reve_count() {
        return wx_reve_count;
    }

    /**
     * Setters accept any String with no format or null check, so a value such as "12.5" or "abc"
     * is stored and returned unchanged.
     */
    public void setAli_forword_amount(String ali_forword_amount) {
        this.ali_forword_amount = ali_forword_amount;
    }

    public void setAli_forword_count(String ali_forword_count) {
        this.ali_forword_count = ali_forword_count;
    }

    public void setAli_receipt_amount(String ali_receipt_amount) {
        this.ali_receipt_amount = ali_receipt_amount;
    }

    public void setAli_reve_amount(String ali_reve_amount) {
        this.ali_reve_amount = ali_reve_amount;
    }

    public void setAli_reve_count(String ali_reve_count) {
        this.ali_reve_count = ali_reve_count;
    }

    public void setBank_forword_amount(String bank_forword_amount) {
        this.bank_forword_amount = bank_forword_amount;
    }

    public void setBank_forword_count(String bank_forword_count) {
        this.bank_forword_count = bank_forword_count;
    }

    public void setBank_receipt_amount(String bank_receipt_amount) {
        this.bank_receipt_amount = bank_receipt_amount;
    }

    public void setBank_reve_amount(String bank_reve_amount) {
        this.bank_reve_amount = bank_reve_amount;
    }

    public void setBank_reve_count(String bank_reve_count) {
        this.bank_reve_count = bank_reve_count;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setDy_forword_amount(String dy_forword_amount) {
        this.dy_forword_amount = dy_forword_amount;
    }

    public void setDy_forword_count(String dy_forword_count) {
        this.dy_forword_count = dy_forword_count;
    }

    public void setDy_receipt_amount(String dy_receipt_amount) {
        this.dy_receipt_amount = dy_receipt_amount;
    }

    public void setDy_reve_amount(String dy_reve_amount) {
        this.dy_reve_amount = dy_reve_amount;
    }

    public void setDy_reve_count(String dy_reve_count) {
        this.dy_reve_count = dy_reve_count;
    }




    /**
     * setForword_amount, setForword_count, setReve_amount, setReve_count and setReceipt_amount
     * overwrite only the totals; none of them changes a prefixed field.
     */
    public void setForword_amount(String forword_amount) {
        this.forword_amount = forword_amount;
    }

    public void setForword_count(String forword_count) {
        this.forword_count = forword_count;
    }

    public void setReceipt_amount(String receipt_amount) {
        this.receipt_amount = receipt_amount;
    }

    /**
     * The int is stored as given, with no range enforced.
     */
    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public void setReve_amount(String reve_amount) {
        this.reve_amount = reve_amount;
    }

    public void setReve_count(String reve_count) {
        this.reve_count = reve_count;
    }

    /**
     * sign is stored as plain text; this class neither computes nor verifies it.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * time_start, time_end and time_query are free-form Strings; nothing here parses them or
     * checks that the start comes before the end.
     */
    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_query(String time_query) {
        this.time_query = time_query;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setUnionqr_forword_amount(String unionqr_forword_amount) {
        this.unionqr_forword_amount = unionqr_forword_amount;
    }

    public void setUnionqr_forword_count(String unionqr_forword_count) {
        this.unionqr_forword_count = unionqr_forword_count;
    }

    public void setUnionqr_receipt_amount(String unionqr_receipt_amount) {
        this.unionqr_receipt_amount = unionqr_receipt_amount;
    }

    public void setUnionqr_reve_amount(String unionqr_reve_amount) {
        this.unionqr_reve_amount = unionqr_reve_amount;
    }

    public void setUnionqr_reve_count(String unionqr_reve_count) {
        this.unionqr_reve_count = unionqr_reve_count;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWx_forword_amount(String wx_forword_amount) {
        this.wx_forword_amount = wx_forword_amount;
    }

    public void setWx_forword_count(String wx_forword_count) {
        this.wx_forword_count = wx_forword_count;
    }

    public void setWx_receipt_amount(String wx_receipt_amount) {
        this.wx_receipt_amount = wx_receipt_amount;
    }

    public void setWx_reve_amount(String wx_reve_amount) {
        this.wx_reve_amount = wx_reve_amount;
    }

    public void setWx_reve_count(String wx_reve_count) {
        this.wx_reve_count = wx_reve_count;
    }


}
