/*
 * Keeps the screen on and shows a paged, pull-to-refresh list of trades dated from today up to
 * tomorrow, and puts pushed new orders at the top. onCreate warns about silent mode or low volume,
 * and initView wires the adapter and the refresh listener. Each refresh or load-more goes through
 * loadPage to requestList, which posts the query and then updates the adapter, the footer and the
 * shared pageNum counter. oneParamFun turns a pushed JSON message into a row unless that id is
 * already listed, and tapping a row opens its H5 detail page.
 */
package com.hz.hkrt.mercher.business.home;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.JMessageBean;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.jpush.ScreenStatusReceiver;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.PhoneAudioHelper;
import com.hz.hkrt.mercher.common.adapter.WakeLockEverAdapter;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 常亮模式
 *
 */

public class WakeLockEverActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rv_list)
  RecyclerView mRv;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;
  /**
   * requestList and oneParamFun both use this adapter, so it must be created in initView before
   * any load runs or any message arrives.
   */
  private WakeLockEverAdapter adapter;
  /**
   * Holds the store id from CustomSP, which is sent as the token argument of the query.
   */
  private String token;
  /**
   * These filters stay empty here, so the query sends them as blank values.
   */
  private String payType = "";
  private String terminalType = "";
  private String terminalSn = "";

  /**
   * Rows asked for per request; it is also used to decide whether more pages remain.
   */
  private int pageSize = 10;

  /**
   * Next page to request. It starts at 1, goes back to 1 on a pull-to-refresh, and moves forward
   * only after a response shows that more rows remain.
   */
  private int pageNum = 1;


  //注册监听推送是否有新消息
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy so this activity stops receiving bus events once it
    // is gone.
    BusUtils.register(this);
    // Keeps the display awake for as long as this window is shown.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    //非静音模式
    if (PhoneAudioHelper.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      ToastUtils.showLong("如需收听语音播报，请关闭静音模式");
    } else if (PhoneAudioHelper.getMediaVolume()*1.0 / PhoneAudioHelper.getMaxMediaVolume() < 0.2) {
      ToastUtils.showLong("当前音量过低，可能会收不到播报");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BusUtils.unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The static flag is shared with ScreenStatusReceiver; clearing it after autoRefresh makes one
    // flagged event cause only one reload.
    if (ScreenStatusReceiver.needRefresh) {
      mRefreshLayout.autoRefresh();
      ScreenStatusReceiver.needRefresh = false;
    }
  }

  private void requestList(boolean refresh, String startDate,String endDate, String terminalMode,
                           String payMode, String terminalSn, String terminalType,
                           String payType, String status, String sn,String token,int pageNo,int pageSize) {

    HashMap<String, Object> params = new HashMap<>();
    // Every query field goes into the URL through the format placeholders, in argument order, with
    // the last three left empty; the params map is sent empty.
    NetData.post(this, String.format(Api.queryRangeUrl, startDate, endDate, terminalMode, payMode, terminalSn,
            terminalType, payType, status, sn, token, pageNo, pageSize, "", "", ""), params,
            new DataBack() {
              @Override
              public void onSuccess(String response) {
                Log.e("DebtBookActivity", "onSuccess: " + response);
                QueryRangeBean b = GsonUtils.fromJson(response, QueryRangeBean.class);
                List<QueryRangeBean.PageVoBean.RowsBean> data = b.getPageVo().getRows();
                mRefreshLayout.finishRefresh(500);
                // With a total of 0, a load-more keeps the previous rows, gets no footer, and pageNum
                // stays unchanged; a refresh goes on and empties the list.
                if (b.getPageVo().getTotal() == 0 && !refresh) {
                  return;
                }

                if (refresh) {
                  //新数据
                  adapter.setNewData(data);
                } else {
                  //追加加载
                  adapter.addData(data);
                }
                if (!adapter.hasFooterLayout()) {
                  //没有底部，手动加一个
                  LinearLayout layout = new LinearLayout(WakeLockEverActivity.this);
                  LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                  linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                  layout.setGravity(Gravity.CENTER_HORIZONTAL);
                  layout.setLayoutParams(linearParams);

                  ImageView imageView = new ImageView(WakeLockEverActivity.this);
                  imageView.setImageResource(R.mipmap.home_income_light_bottom);
                  //足部布局的相对布局
                  RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                  relaParams.setMargins(0, SizeUtils.dp2px(30f), 0, SizeUtils.dp2px(30f));
                  relaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                  imageView.setLayoutParams(relaParams);
                  layout.addView(imageView);
                  adapter.addFooterView(layout);
                }


                // Example with pageSize 10 and a total of 25: page 1 gives 10 < 25, so pageNum
                // becomes 2; then 20 < 25 makes it 3; then 30 >= 25 stops further loading.
                if (pageNum * pageSize >= b.getPageVo().getTotal()) {
                  if (refresh) {
                    if (mRefreshLayout != null) {
                      mRefreshLayout.finishRefreshWithNoMoreData();
                    } else {
                      mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                  } else {
                    if (mRefreshLayout != null)
                      mRefreshLayout.finishLoadMoreWithNoMoreData();
                  }
                } else {
                  if (refresh) {
                    //没加载完成，就调用完成加载
                    if (mRefreshLayout != null)
                      mRefreshLayout.finishRefresh(500);
                  } else {
                    if (mRefreshLayout != null)
                      mRefreshLayout.finishLoadMore(500);
                  }
                  pageNum += 1;
                }

              }

              @Override
              public void onFailure(String error) {
                // On failure both indicators are stopped and pageNum is unchanged, so the next
                // load-more asks for the same page again.
                mRefreshLayout.finishRefresh(500);
                mRefreshLayout.finishLoadMore(500);

              }
            });

  }

  //点击每条item跳转到对应的账单详情界面
  private void openOrderDetail(BaseQuickAdapter adapter, View view, int i) {
    // Position i indexes the adapter's data, which is the same list the new rows are added to.
    QueryRangeBean.PageVoBean.RowsBean bean = (QueryRangeBean.PageVoBean.RowsBean) adapter.getData().get(i);

    // A negative trade amount marks the row as a refund and opens the refund page; zero or more
    // opens the order page.
    if (bean.getTradeAmount() < 0.0) {
      WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/refundDetails.html"
          , bean.getId(), bean.getPayMode(), "debt", null);
    } else {
      WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/orderDetails.html"
          , bean.getId(), bean.getPayMode(), "debt", null);
    }


  }

  private void loadPage(boolean refresh) {
    // Uses the shared page size and the current pageNum. The date range runs from today's date to
    // the date 24 hours ahead, both as yyyy-MM-dd, with status "1".
    WaitDialog.show(this, "请稍后...");
    requestList(refresh, TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")), TimeUtils.millis2String(System.currentTimeMillis()+24*3600*1000, new SimpleDateFormat("yyyy-MM-dd"))
            , "", "", terminalSn, terminalType, payType, "1", "",
            token, pageNum, pageSize);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    token = CustomSP.getStoreId();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_wake_lock_ever;
  }

  @Override
  protected void loadFirstPage() {
    // Sends pageNum as it stands, which is 1 on first entry.
    loadPage(true);
  }

  @Override
  protected void initView() {
    tvTitle.setText("常亮听单模式");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
    //布局管理器
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // The empty view appears while the adapter holds no rows, for example after a refresh whose
    // total is 0.
    adapter = new WakeLockEverAdapter(R.layout.expanding_sub_item_wake, this);
    adapter.setEmptyView(emptyView);
    adapter.setOnItemClickListener(this::openOrderDetail);

    mRv.setHasFixedSize(true);
    //设置布局管理器
    mRv.setLayoutManager(linearLayoutManager);
    //设置Adapter
    mRv.setAdapter(adapter);

    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Footers are removed before each load so that requestList adds exactly one footer again
        // after the new rows.
        adapter.removeAllFooterView();
        loadPage(false);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        adapter.removeAllFooterView();
        // Resets paging before the refresh, so the response replaces the list starting again from
        // page 1.
        pageNum = 1;
        loadPage(true);
      }
    });

  }

  // 接受推送信息 新订单通知修改刷新数据
  public void oneParamFun(String message) {
    //判断本地单据中是否有这条记录,如果没有则添加
    JMessageBean bean = GsonUtils.fromJson(message, JMessageBean.class);
    Log.e("WakeLockEverActivity", "oneParamFun: -------" + message);
    // A message whose id already matches a listed row is dropped, so the same order is never shown
    // twice.
    for (int i = 0; i < adapter.getData().size(); i++) {
      if (adapter.getData().get(i).getId().equals(bean.getId())) {
        return;
      }
    }
    QueryRangeBean.PageVoBean.RowsBean b = new QueryRangeBean.PageVoBean.RowsBean();
    b.setRealAmount(bean.getRealAmount());
    b.setTradeAmount(bean.getTradeAmount());
    b.setTradeEndTime(bean.getTradeEndTime());
    b.setUserId(bean.getUserId());
    b.setPayType(bean.getPayType());
    b.setId(bean.getId());
    b.setPayMode(bean.getPayMode());
    b.setTerminalMdoel(bean.getTerminalMdoel());
    b.setTerminalName(bean.getTerminalName());
    // The discount is stored as its absolute value, so a negative value in the message shows as
    // positive.
    b.setDiscountAmount(Math.abs(bean.getDiscountAmount()));
    // A null terminal type becomes an empty string before it is stored.
    b.setTerminalType(bean.getTerminalType() == null ? "" : bean.getTerminalType());
    b.setSn(bean.getSn());
    // Inserting at index 0 puts the newest pushed order above the rows loaded from the server.
    adapter.addData(0, b);
    adapter.notifyDataSetChanged();


  }
}
