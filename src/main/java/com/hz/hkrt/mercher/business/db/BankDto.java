package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

/**
 * 字典-银行
 */
public class BankDto extends LitePalSupport {
}
