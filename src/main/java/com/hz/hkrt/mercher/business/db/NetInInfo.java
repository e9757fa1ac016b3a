/*
 * LitePal model whose only field is a private long id.
 */
package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

public class NetInInfo extends LitePalSupport {

    private long id;
}
