/*
 * Binds each BankBean to a row by writing its bank name into the tv_city text view of the item
 * layout passed to the constructor.
 */
package com.hz.hkrt.mercher.business.net;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.BankBean;

public class BankListAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public BankListAdapter( int layoutResId) {
        super( layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        // TextUtils.isEmpty is true for null and for "", so a missing bank name is written as an
        // empty string.
        helper.setText(R.id.tv_city, TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName());
    }
}
