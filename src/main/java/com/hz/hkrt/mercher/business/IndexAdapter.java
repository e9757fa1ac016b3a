/*
 * Binds each IndexRvBean to one grid item: the icon resource goes into img_icon, the title into
 * tv_title and the description into tv_ds. A null or empty title or description is shown as an
 * empty string.
 */
package com.hz.hkrt.mercher.business;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.IndexRvBean;

public class IndexAdapter extends BaseQuickAdapter<IndexRvBean, BaseViewHolder> {

    public IndexAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexRvBean item) {
        helper.setImageResource(R.id.img_icon,item.getImgRes());
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle())?"":(item.getTitle()));
        helper.setText(R.id.tv_ds, !TextUtils.isEmpty(item.getDesc()) ?item.getDesc():"");
    }

}
