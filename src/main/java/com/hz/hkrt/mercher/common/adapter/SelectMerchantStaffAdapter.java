/*
 * Binds merchant accounts for the staff view of SelectMerchantActivity. It shows the left select
 * icon only on the account whose id equals the activity's currentMerchantId, and shows each
 * account's short name.
 */
package com.hz.hkrt.mercher.common.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;

public class SelectMerchantStaffAdapter extends BaseQuickAdapter<LoginBean, BaseViewHolder> {
    private SelectMerchantActivity activity;

    public SelectMerchantStaffAdapter(int layoutResId, SelectMerchantActivity activity) {
        super(layoutResId);
        this.activity = activity;
        // The go-back icon in each row is reported through the base adapter's child click
        // callback.
        this.addChildClickViewIds(R.id.iv_merchant_goback);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginBean item) {
        // A null or empty currentMerchantId leaves every row unselected.
        if (StringUtils.isEmpty(activity.currentMerchantId)) {
            holder.setVisible(R.id.iv_select_left, false);
        } else {
            if (activity.currentMerchantId.equals(item.getId())) {
                holder.setVisible(R.id.iv_select_left, true);
            } else {
                holder.setVisible(R.id.iv_select_left, false);
            }
        }

        // Rows of type "1" show the layout's empty name text. getType() must not be null here.
        if(!item.getType().equals("1")){
            holder.setText(R.id.tv_merchant_name, item.getMerchShortName());
        } else {
            holder.setText(R.id.tv_merchant_name, "");
        }

    }
}
