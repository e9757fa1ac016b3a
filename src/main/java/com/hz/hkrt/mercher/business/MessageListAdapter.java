/*
 * Fills each message row's item view from a NewsBean row, putting the publish time, content and
 * title into three TextViews. The layout passed to the constructor must contain the
 * tv_system_time, tv_system_content and tv_system_title ids.
 */
package com.hz.hkrt.mercher.business;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.NewsBean;

public class MessageListAdapter extends BaseQuickAdapter<NewsBean.RowsBean, BaseViewHolder> {

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.RowsBean item) {

        helper.setText(R.id.tv_system_time, item.getPublishTime());
        helper.setText(R.id.tv_system_content, item.getContent());
        helper.setText(R.id.tv_system_title, item.getTitle());
    }

}
