/*
 * LitePal model with no fields of its own, only inherited persistence behavior.
 */
package com.hz.hkrt.mercher.business.db;

import org.litepal.crud.LitePalSupport;

public class MerchInfo extends LitePalSupport {
}
