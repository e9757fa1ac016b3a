/*
 * Fills each row's tv_city text view with the city name of a CityBean.
 */
package com.hz.hkrt.mercher.business.net;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.CityBean;

public class CityListAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityListAdapter( int layoutResId) {
        super( layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the row
        // is given an empty string.
        helper.setText(R.id.tv_city, TextUtils.isEmpty(item.getCity()) ? "" : item.getCity());
    }
}
