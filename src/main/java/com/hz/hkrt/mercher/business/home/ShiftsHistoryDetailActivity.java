/*
 * Shows the totals of a single past shift: overall order, refund and net receipt figures, the same
 * three per payment channel, the cashier, the store name and the start and end times. onCreate
 * takes the user id, shift id and store name from intent extras, looks up the views and starts one
 * request. Its success callback maps the JSON body onto CurrentShiftBean, and bindShiftData copies
 * the bean's fields into the text views.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.CurrentShiftBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;

import java.util.HashMap;

public class ShiftsHistoryDetailActivity extends AppCompatActivity {

  private String userId;
  private String shiftId;
  private String storeName;
  private Toolbar toolbar;
  TextView tvTitle;
  /**
   * Set by the detail request's success callback; bindShiftData reads it and expects it to be
   * non-null.
   */
  private CurrentShiftBean shiftBean;
  private TextView tvStartTime;
  private TextView tvEndTime;
  private TextView tvOrder;
  private TextView tvRefund;
  private TextView tvNetReceipts;
  private TextView tvOrderWx;
  private TextView tvRefundWx;
  private TextView tvNetReceiptsWx;
  private TextView tvOrderAli;
  private TextView tvRefundAli;
  private TextView tvNetReceiptsAli;
  private TextView tvOrderBank;
  private TextView tvRefundBank;
  private TextView tvNetReceiptsBank;
  private TextView tvOrderUnionQr;
  private TextView tvRefundUnionQr;
  private TextView tvNetReceiptsUnionQr;
  private TextView tvOrderDy;
  private TextView tvRefundDy;
  private TextView tvNetReceiptsDy;
  private TextView tvCashier;
  private TextView tvStoreName;
  TextView tvRecord;

  private void loadShiftDetail() {
    HashMap<String, Object> params = new HashMap<>();
    // The URL takes the shift id first and the user id second; the request body is an empty map.
    NetData.post(this, String.format(Api.queryShiftCountUrl,shiftId,userId), params, new DataBack() {
      @Override
      public void onSuccess(String content) {
        Log.i("ShiftsHistoryDetailActivity---",content);
        // Gson fills CurrentShiftBean by matching JSON keys to its fields, so keys it does not
        // know are skipped.
        shiftBean = new Gson().fromJson(content, CurrentShiftBean.class);
        bindShiftData();
      }

      // On failure nothing changes on screen: the views keep their layout contents and tvRecord is
      // left as the layout set it.
      @Override
      public void onFailure(String content) {

      }
    });
  }

  private void bindShiftData() {
    tvStoreName.setText(storeName);
    // tvRecord is enabled here, once shift data has arrived.
    tvRecord.setEnabled(true);
    tvStartTime.setText(shiftBean.getTime_start());
    // Start and end times are shown as the strings the server returns, with no reformatting.
    tvEndTime.setText(shiftBean.getTime_end());
    // Order and refund lines read as the &yen entity's symbol, then amount/count and 笔. For
    // example, amount 12.5 with count 3 gives the symbol followed by 12.5/3笔.
    tvOrder.setText(Html.fromHtml("&yen") + shiftBean.getForword_amount() + "/" + shiftBean.getForword_count() + "笔");
    tvCashier.setText(shiftBean.getUserName());
    // Concatenating the Spanned from Html.fromHtml with + keeps only its text.
    tvRefund.setText(Html.fromHtml("&yen") + shiftBean.getReve_amount() + "/" + shiftBean.getReve_count() + "笔");
    // Net receipt lines carry only the amount, with no count.
    tvNetReceipts.setText(Html.fromHtml("&yen") + shiftBean.getReceipt_amount());
    // The same order, refund and net pattern repeats for each channel below, using that channel's
    // prefixed getters on the bean.
    tvOrderWx.setText(Html.fromHtml("&yen") + shiftBean.getWx_forword_amount() + "/" + shiftBean.getWx_forword_count() + "笔");
    tvRefundWx.setText(Html.fromHtml("&yen") + shiftBean.getWx_reve_amount() + "/" + shiftBean.getWx_reve_count() + "笔");
    tvNetReceiptsWx.setText(Html.fromHtml("&yen") + shiftBean.getWx_receipt_amount());
    tvOrderAli.setText(Html.fromHtml("&yen") + shiftBean.getAli_forword_amount() + "/" + shiftBean.getAli_forword_count() + "笔");
    tvRefundAli.setText(Html.fromHtml("&yen") + shiftBean.getAli_reve_amount() + "/" + shiftBean.getAli_reve_count() + "笔");
    tvNetReceiptsAli.setText(Html.fromHtml("&yen") + shiftBean.getAli_receipt_amount());
    tvOrderBank.setText(Html.fromHtml("&yen") + shiftBean.getBank_forword_amount() + "/" + shiftBean.getBank_forword_count() + "笔");
    tvRefundBank.setText(Html.fromHtml("&yen") + shiftBean.getBank_reve_amount() + "/" + shiftBean.getBank_reve_count() + "笔");
    tvNetReceiptsBank.setText(Html.fromHtml("&yen") + shiftBean.getBank_receipt_amount());
    tvOrderUnionQr.setText(Html.fromHtml("&yen") + shiftBean.getUnionqr_forword_amount() + "/" + shiftBean.getUnionqr_forword_count() + "笔");
    tvRefundUnionQr.setText(Html.fromHtml("&yen") + shiftBean.getUnionqr_reve_amount() + "/" + shiftBean.getUnionqr_reve_count() + "笔");
    tvNetReceiptsUnionQr.setText(Html.fromHtml("&yen") + shiftBean.getUnionqr_receipt_amount());
    tvOrderDy.setText(Html.fromHtml("&yen") + shiftBean.getDy_forword_amount() + "/" + shiftBean.getDy_forword_count() + "笔");
    tvRefundDy.setText(Html.fromHtml("&yen") + shiftBean.getDy_reve_amount() + "/" + shiftBean.getDy_reve_count() + "笔");
    tvNetReceiptsDy.setText(Html.fromHtml("&yen") + shiftBean.getDy_receipt_amount());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history_shiftsdetail);
    // These extra keys match the ones ShiftHistoryActivity.openShiftDetail writes.
    userId = getIntent().getStringExtra("userid");
    shiftId = getIntent().getStringExtra("shift_id");
    storeName = getIntent().getStringExtra("storeName");
    toolbar = findViewById(R.id.toolbar);
    tvTitle = findViewById(R.id.tv_title);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    tvTitle.setText("历史班次名次");
    tvRecord = findViewById(R.id.tv_record);
    tvStoreName = findViewById(R.id.tv_storename);
    // The request is started here; its success callback fills the views assigned in the lines that
    // follow, through bindShiftData.
    loadShiftDetail();
    tvCashier = findViewById(R.id.tv_cashier);
    tvStartTime = findViewById(R.id.tv_starttime);
    tvEndTime = findViewById(R.id.tv_endtime);
    tvOrder = findViewById(R.id.tv_order);
    tvRefund = findViewById(R.id.tv_refund);
    tvNetReceipts = findViewById(R.id.tv_netreceipts);
    tvOrderWx = findViewById(R.id.tv_orderwx);
    tvRefundWx = findViewById(R.id.tv_refundwx);
    tvNetReceiptsWx = findViewById(R.id.tv_netreceiptswx);
    tvOrderAli = findViewById(R.id.tv_orderali);
    tvRefundAli = findViewById(R.id.tv_refundali);
    tvNetReceiptsAli = findViewById(R.id.tv_netreceiptsali);
    tvOrderBank = findViewById(R.id.tv_orderbank);
    tvRefundBank = findViewById(R.id.tv_refundbank);
    tvNetReceiptsBank = findViewById(R.id.tv_netreceiptsbank);
    tvOrderUnionQr = findViewById(R.id.tv_orderunionqr);
    tvRefundUnionQr = findViewById(R.id.tv_refundunionqr);
    tvNetReceiptsUnionQr = findViewById(R.id.tv_netreceiptsunionqr);
    tvOrderDy = findViewById(R.id.tv_orderdy);
    tvRefundDy = findViewById(R.id.tv_refunddy);
    tvNetReceiptsDy = findViewById(R.id.tv_netreceiptsdy);
  }
}
