/*
 * Read-only holder for a settlement postscript: a type code, which may be empty or 1, 2 or 3, and
 * its text.
 */
package com.hz.hkrt.mercher.business.bean;

/**
 * 结算附言bean类
 */

public class PostScriptBean {
    private String type;// 附言类型 ""/1/2/3
    private String postScript;// 附言内容

    public String getType() {
        return type;
    }

    public String getPostScript() {
        return postScript;
    }
}
