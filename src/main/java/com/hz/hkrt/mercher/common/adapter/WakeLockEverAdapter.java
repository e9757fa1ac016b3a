/*
 * Binds trade records into rows showing time, payer or terminal, remark, signed amount, discount,
 * refund mode, a payment-type icon and a subsidy mark. Several switches come from outside the row.
 * The host activity decides whether the time keeps its full text, and CustomSP flags pick the
 * payer label and remark visibility. Trades that ended under a minute before binding get a red dot
 * and tinted background.
 */
package com.hz.hkrt.mercher.common.adapter;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.home.SiftBookActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;
import com.hz.hkrt.mercher.common.utils.TypefaceUtil;

public class WakeLockEverAdapter extends BaseQuickAdapter<QueryRangeBean.PageVoBean.RowsBean, BaseViewHolder> {

    private AppCompatActivity activity;

    public WakeLockEverAdapter(int layoutResId, AppCompatActivity activity) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryRangeBean.PageVoBean.RowsBean item) {
        // tradeEndTime is parsed below with string2Millis's default yyyy-MM-dd HH:mm:ss pattern.
        // Outside SiftBookActivity, substring(11) keeps just its HH:mm:ss part, and a shorter
        // string throws.
        if (activity instanceof SiftBookActivity) {
            helper.setText(R.id.tv_xiang_time, item.getTradeEndTime());
        } else {
            helper.setText(R.id.tv_xiang_time, item.getTradeEndTime().substring(11));
        }

        if (CustomSP.isDebtNamed()) {
            helper.setText(R.id.tv_xiang_phone, item.getUserId());
        } else {
            // Non-APP terminals show the terminal name. When that name is empty,
            // they show the model plus the last four sn characters instead, so an sn ending in
            // 5678 gives "model 5678". The sn needs at least four characters.
            helper.setText(R.id.tv_xiang_phone, (!(item.getTerminalType().equals("APP")) ? (StringUtils.isEmpty(item.getTerminalName()) ? item.getTerminalMdoel() + " " + item.getSn().substring(item.getSn().length() - 4) : item.getTerminalName()) : "APP"));

        }
        // The remark view is hidden unless CustomSP.isRemed() is true; its text is set either way.
        helper.setGone(R.id.tv_remed1, !CustomSP.isRemed());

        // A trade without a remark clears the text a recycled row may still show.
        if (!StringUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remed1, item.getRemark());
        } else {
            helper.setText(R.id.tv_remed1, "");
        }
        // Positive amounts get a plus sign; zero and negative amounts get none from here.
        helper.setText(R.id.tv_tradea, (item.getTradeAmount() > 0 ? "+" : "") + FormatterUtil.formatAmount(item.getTradeAmount()));

        // 优惠金额，为零时不显示
        helper.setText(R.id.tv_realamount, (item.getDiscountAmount() > 0 ?  "优惠: "  + FormatterUtil.formatAmount(Math.abs(item.getDiscountAmount())) : (item.getDiscountAmount() < 0 ?  "优惠: "  + FormatterUtil.formatAmount(Math.abs(item.getDiscountAmount())):  "")));

        // A null refund mode clears the label.
        helper.setText(R.id.tv_refund_mode, item.getRefundMode() != null ? item.getRefundMode() : "");
        TypefaceUtil.getInstance().applyBoldTypeface((TextView) helper.findView(R.id.tv_tradea));

        // Negative amounts are drawn red, all others in the dark text colour.
        if (item.getTradeAmount() < 0) {
            helper.setTextColor(R.id.tv_tradea, activity.getResources().getColor(R.color.red));
        } else {
            helper.setTextColor(R.id.tv_tradea, activity.getResources().getColor(R.color.color_black_1A));
        }

        // getPayType must not be null; any type besides these five leaves the icon unchanged.
        if (item.getPayType().equals("ALI")) {
            helper.setImageResource(R.id.iv_wx, R.mipmap.home_income_alipay);
        } else if (item.getPayType().equals("UNIONQR")) {
            helper.setImageResource(R.id.iv_wx, R.mipmap.home_income_cloud);
        } else if (item.getPayType().equals("WX")) {
            helper.setImageResource(R.id.iv_wx, R.mipmap.home_income_wechat);
        } else if (item.getPayType().equals("BANK")) {
            helper.setImageResource(R.id.iv_wx, R.mipmap.home_income_bank);
        } else if (item.getPayType().equals("DY")) {
            helper.setImageResource(R.id.iv_wx, R.mipmap.home_income_dy);
        }

        helper.setVisible(R.id.subsidy_icon_img, "HK_NATIONAL_SUBSIDY".equals(item.getSpecialBusinessType()));


        // Age is now minus the parsed end time: a trade that ended 30 s ago gives 30000 ms, under
        // the 60000 ms limit, and is highlighted; one that ended 90 s ago is not. The check runs
        // only at bind time.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(item.getTradeEndTime()) < 1 * 60 * 1000) {
            helper.setVisible(R.id.v_red, true);
            helper.setBackgroundColor(R.id.rv_subitem_content, activity.getResources().getColor(R.color.jupush_red));
        } else {
            helper.setVisible(R.id.v_red, false);
            helper.setBackgroundColor(R.id.rv_subitem_content, activity.getResources().getColor(R.color.white));
        }
    }
}
