/*
 * Binds merchant accounts for a merchant-switching screen run by SelectMerchantActivity, marking
 * the account whose id equals the activity's currentMerchantId. The matching row shows the left
 * select icon and main-colour text. Every other row, and every row when no current id is set,
 * hides the icon and uses the dark text colour. Each row also shows the short name, merchant
 * number and a role label taken from the account type.
 */
package com.hz.hkrt.mercher.common.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;

public class SelectMerchantBossAdapter extends BaseQuickAdapter<LoginBean, BaseViewHolder> {

    private SelectMerchantActivity activity;


    public SelectMerchantBossAdapter(int layoutResId, SelectMerchantActivity activity) {
        super(layoutResId);
        this.activity = activity;
        // Taps on the go-back icon in each row are reported through the base adapter's child click
        // callback rather than the row click.
        this.addChildClickViewIds(R.id.iv_merchant_goback);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginBean item) {
        // StringUtils.isEmpty treats both null and an empty id as no current merchant.
        if (StringUtils.isEmpty(activity.currentMerchantId)){
            // Each branch sets the icon and all three colours, because rows are reused and must
            // not keep a previous row's state.
            holder.setVisible(R.id.iv_select_left,false);
            holder.setTextColor(R.id.tv_merchant_name,  activity.getResources().getColor(R.color.color_black_1A));
            holder.setTextColor(R.id.tv_merchant_no, activity.getResources().getColor(R.color.color_black_1A));
            holder.setTextColor(R.id.tv_merchant_role,activity.getResources().getColor(R.color.color_black_1A));
        } else {
            if (activity.currentMerchantId.equals(item.getId())) {
                holder.setVisible(R.id.iv_select_left, true);
                holder.setTextColor(R.id.tv_merchant_name, activity.getResources().getColor(R.color.app_main_color));
                holder.setTextColor(R.id.tv_merchant_no,  activity.getResources().getColor(R.color.app_main_color));
                holder.setTextColor(R.id.tv_merchant_role, activity.getResources().getColor(R.color.app_main_color));
            } else {
                holder.setVisible(R.id.iv_select_left, false);
                holder.setTextColor(R.id.tv_merchant_name,  activity.getResources().getColor(R.color.color_black_1A));
                holder.setTextColor(R.id.tv_merchant_no, activity.getResources().getColor(R.color.color_black_1A));
                holder.setTextColor(R.id.tv_merchant_role,activity.getResources().getColor(R.color.color_black_1A));
            }
        }

        holder.setText(R.id.tv_merchant_name, item.getMerchShortName());
        holder.setText(R.id.tv_merchant_no, "商户编号：" + item.getMerchNo());
        // Types 1, 2 and 3 map to boss, clerk and store manager; any other type leaves the role
        // text unchanged.
        if ("1".equals(item.getType())) {
            holder.setText(R.id.tv_merchant_role, "商户角色：老板");
        } else if ("2".equals(item.getType())) {
            holder.setText(R.id.tv_merchant_role, "商户角色：店员");
        } else if ("3".equals(item.getType())) {
            holder.setText(R.id.tv_merchant_role, "商户角色：店长");
        }
    }

}
