/*
 * Shows one dashboard card with a trade amount and a trade count for the period chosen by the
 * "type" argument. newInstance stores type in the fragment arguments, and setupViews reads it back
 * into the field and sets the two titles from it. loadData starts a user-info request, and only
 * when that succeeds does it request the totals with the same type. The amount in the reply is
 * divided by 100 and its last two characters are drawn in a smaller font. Both failure callbacks
 * are empty, so a failed request leaves the card's earlier text in place.
 */
package com.hz.hkrt.mercher.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.IndexTradeBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.NumberFormatUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页交易数据
 */
public class IndexTradeFragment extends BaseLazyLoadingFragment {

    @BindView(R.id.tv_amount_title)
    TextView tvAmountTitle;
    @BindView(R.id.tv_trade_time_title)
    TextView tvTradeTimesTitle;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_trade_time)
    TextView tvTradeTimes;
    /**
     * Period selector copied from the arguments in setupViews: 0 gives today's titles, 1
     * yesterday's and 2 this month's. The same value is sent as the "type" request parameter.
     */
    private int type;

    private void loadTradeData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        NetData.request(mContext, Api.indexTotalDataUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                IndexTradeBean tradeBean = GsonUtils.fromJson(data, IndexTradeBean.class);

                // The reply amount is divided by 100 with scale 2, and the span below treats the
                // last two characters as the fractional digits. For example, "123.45" is shown as
                // "123." at normal size followed by "45" at 12dp.
                String amount = NumberFormatUtils.divide(tradeBean.getTotalAmount(), 100.0, 2);

                // 最后两位（小数部分）使用小号字体
                SpanUtils.with(tvAmount)
                        .append(amount.substring(0, amount.length() - 2))
                        .append(amount.substring(amount.length() - 2))
                        .setFontSize(SizeUtils.dp2px(12.0F))
                        .create();

                // MessageFormat turns the count into text. If the count is a number, locale
                // grouping applies, so 1234 can show as "1,234".
                tvTradeTimes.setText(MessageFormat.format("{0}", tradeBean.getTotalNum()));
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * The user-info reply body is ignored; it only gates the totals request. If this call fails,
     * the totals are not loaded at all.
     */
    private void refreshTradeData() {
        NetData.request(this, Api.userInfoUrl, new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String responseData) {
                loadTradeData();
            }

            @Override
            public void onFailure(String error) {

            }
        });


    }

    /**
     * Stores type in the argument bundle so the value survives fragment recreation and setupViews
     * can read it back. Returns the fragment as the lazy-loading base type.
     */
    public static BaseLazyLoadingFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IndexTradeFragment fragment = new IndexTradeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_trade;
    }

    @Override
    protected void setListeners(View v) {
    }

    @Override
    protected void setupViews(View v) {
        // A missing "type" key defaults to 0 (today). Any value other than 0, 1 or 2 leaves both
        // titles as empty strings.
        type = getArguments().getInt("type", 0);


        String amountTitle = "";
        String tradeTimesTitle = "";

        if (type == 0) {
            amountTitle = "当日收款（元）";
            tradeTimesTitle = "当日笔数";
        } else if (type == 1) {
            amountTitle = "昨日收款（元）";
            tradeTimesTitle = "昨日笔数";
        } else if (type == 2) {
            amountTitle = "本月收款（元）";
            tradeTimesTitle = "本月笔数";
        }

        tvAmountTitle.setText(amountTitle);
        tvTradeTimesTitle.setText(tradeTimesTitle);

    }

    /**
     * Runs the base implementation first, then starts the user-info then totals request chain.
     */
    @Override
    protected void loadData() {
        super.loadData();

        refreshTradeData();
    }
}
