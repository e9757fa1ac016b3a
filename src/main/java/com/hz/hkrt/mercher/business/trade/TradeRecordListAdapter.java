/*
 * Adapter for the trade-record list that fills one row per TradeRecordBean: the order id, the
 * creation time and a signed amount. Null or empty strings in the bean are shown as empty text.
 */
package com.hz.hkrt.mercher.business.trade;

import android.text.TextUtils;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.TradeRecordBean;
import com.hz.hkrt.mercher.common.utils.NumberFormatUtils;

public class TradeRecordListAdapter extends BaseQuickAdapter<TradeRecordBean, BaseViewHolder> {

    public TradeRecordListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeRecordBean item) {

        helper.setText(R.id.tv_order_num, TextUtils.isEmpty(item.getId()) ? "" : item.getId());
        helper.setText(R.id.tv_trade_time, !TextUtils.isEmpty(item.getCreatTime()) ? item.getCreatTime() : "");
        // The amount arrives as a string in the smallest currency unit. The sign is written
        // separately, then the absolute value is passed to divide with 100 and a scale of 2, so
        // "-1234" gives a "-" followed by divide(1234.0, 100, 2). parseDouble throws on a null or
        // non-numeric amount.
        SpanUtils.with(helper.getView(R.id.tv_trade_amount))
                .append(Double.parseDouble(item.getTradeAmount()) < 0 ? "-" : "+")
                .append(NumberFormatUtils.divide(Math.abs(Double.parseDouble(item.getTradeAmount())), 100d, 2))
                .create();
    }
}
