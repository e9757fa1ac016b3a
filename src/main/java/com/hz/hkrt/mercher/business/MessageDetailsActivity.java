/*
 * Displays one message fetched by its id and, when the caller requests it, marks that message as
 * read. initViews reads "msg_id" and "msg_statue" from the intent and starts the detail request
 * while a waiting dialog is shown. On success, the time and content views are filled in. If the
 * flag is true, a second request then reports the message as read. Both requests ignore failures.
 */
package com.hz.hkrt.mercher.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.MessageDetailsBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 消息详情
 */
public class MessageDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_time)
    TextView tvMsgTime;
    @BindView(R.id.tv_msg_content)
    TextView tvMsgContent;
    /**
     * Sent as "msgId" by both requests. Defaults to 0 when the intent has no "msg_id" extra.
     */
    private int msgId;
    /**
     * When true, a successful detail load is followed by the mark-read request. Defaults to false
     * when the extra is missing.
     */
    private boolean msgStatus;

    @Override
    protected void initBundle(Bundle bundle) {

    }

    private void loadMessageDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);

        WaitDialog.show(this, "加载中...");
        NetData.request(this, Api.msgDetailUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                MessageDetailsBean detailsBean = GsonUtils.fromJson(data, MessageDetailsBean.class);

                // Null or empty time and content both display as an empty string.
                tvMsgTime.setText(TextUtils.isEmpty(detailsBean.getCreateTime()) ? "" : detailsBean.getCreateTime());
                tvMsgContent.setText(!TextUtils.isEmpty(detailsBean.getContent()) ? detailsBean.getContent() : "");

                // The read status is sent only after the detail has arrived, so a failed detail
                // load never marks the message read.
                if (msgStatus){
                    markMessageRead();
                }

            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Both outcomes are ignored, so the screen stays the same whether or not the update succeeds.
     */
    private void markMessageRead() {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);

        NetData.request(this, Api.updateMsgReadUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The extras must be read before loadMessageDetails, because the request takes its id from
        // msgId.
        msgStatus = getIntent().getBooleanExtra("msg_statue", false);
        msgId = getIntent().getIntExtra("msg_id", 0);
        loadMessageDetails();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_details;
    }
}
