/*
 * Shows a store's trades grouped by day: a paged list of daily totals, where each day expands into
 * paged trade rows and the first day item also takes in trades pushed as JSON messages. loadTrades
 * fetches day summaries through populateDateItems and createDateItem, and on a refresh immediately
 * calls loadSubItems, whose result appendSubItems lays out through bindSubItem and bindLoadMore.
 * oneParamFun either merges a pushed trade into the first day item via addTradeItem or falls back
 * to a pull-to-refresh, relying on queryPageVoList, currentDate and the running totals set during
 * the last refresh. loadDictionaries fills the lists the filter dialog shows, and the dialog
 * passes its choices on to SiftBookActivity.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.DictionaryTerminalBean;
import com.hz.hkrt.mercher.business.bean.JMessageBean;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.bean.TerminalBean;
import com.hz.hkrt.mercher.business.bean.TradeDateBean;
import com.hz.hkrt.mercher.business.jpush.ScreenStatusReceiver;
import com.hz.hkrt.mercher.business.listener.CoinAndWalletDialogDelegate;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;
import com.hz.hkrt.mercher.common.utils.TypefaceUtil;
import com.hz.hkrt.mercher.common.widget.ExpandingItem;
import com.hz.hkrt.mercher.common.widget.ExpandingList;
import com.hz.hkrt.mercher.common.widget.dialog.CoinSelectDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易欠款
 */
public class DebtBookActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Store id read from CustomSP in onCreate and again after a store is picked; the day, detail,
     * terminal and cashier requests are all formatted with it.
     */
    private String merchantId;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Holds one ExpandingItem per day that has trades; index 0, the first such day created, is
     * where addTradeItem writes pushed trades.
     */
    private ExpandingList expandingList;
    /**
     * Running total for the first day row, copied from page 1 of the day list and raised by each
     * merged pushed trade.
     */
    private Double allAmount;
    private int allCount;
    /**
     * Date of the first day row on page 1; a pushed trade whose end time starts with a different
     * date forces a full refresh instead of being merged.
     */
    private String currentDate;
    /**
     * First detail page loaded during a refresh. oneParamFun searches its rows for a pushed trade
     * id to drop duplicates and appends the id of every merged trade, so later repeats of that
     * trade are caught too.
     */
    private QueryRangeBean queryPageVoList;
    private ScreenStatusReceiver mScreenStateReceiver;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.NavigationView_FABtn)
    ImageView NavigationView_FABtn;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    private CoinSelectDialog coinSelectDialog;
    private List<DictionaryTerminalBean> cashierList;
    private List<DictionaryTerminalBean> payTypeList;
    private List<DictionaryTerminalBean> frontPayModeList;

    /**
     * Filter strings placed into the day and detail request URLs; within this class only
     * setStoreAndTerminal changes payModeIds and appPn.
     */
    private String payModeIds = "";
    private String appPn = "";
    private String payTypeIds = "";
    private String tdTerminalId = "";
    private String tdStatusId = "";

    /**
     * 1-based page of the day list to request next; reset to 1 on refresh and advanced only after
     * a successful load that leaves more days to fetch.
     */
    private int page = 1;
    private int pagecurrent = 1;
    /**
     * Accumulates every day row received since the last pull-to-refresh; its first element
     * supplies the totals, the current date and the day picked for auto-loading.
     */
    private List<TradeDateBean.RowsBean> tradeDateList = new ArrayList<>();
    /**
     * True when the latest refresh found a zero trade count on its first day row; a pushed message
     * then triggers a full refresh instead of a merge.
     */
    private Boolean isEmpty = false;
    /**
     * Detail rows per page; bindLoadMore divides the load-more row's index by it to get the next
     * page number.
     */
    private int pagesize = 10;
    /**
     * Set by onRefresh so that pushed messages arriving while the list is being rebuilt are
     * deferred instead of merged.
     */
    private boolean isRefreshing = false;
    /**
     * Created with the activity, so its callbacks run on the main thread; it delays the retry
     * refresh in oneParamFun.
     */
    private Handler handler = new Handler();
    /**
     * Layout passed to the most recent refresh or load-more callback; it stays null for the first
     * load started from onCreate, which therefore finishes through mRefreshLayout.
     */
    private RefreshLayout activeRefreshLayout;
    /**
     * Becomes true once a pushed trade has been inserted into the first day; the next load-more
     * tap then refreshes the whole list instead of fetching a page, and clears the flag.
     */
    private boolean isEnd = false;

    /**
     * Registers the bus subscriber and screen-on receiver, binds the views, starts the first day
     * load and then the dictionary loads; onDestroy undoes both registrations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
        registerScreenReceiver();
        setContentView(R.layout.activity_debt_book);

        merchantId = CustomSP.getStoreId();
        ButterKnife.bind(this);
        expandingList = findViewById(R.id.expanding_list_main);
        // Falls back to the sift string when no store name has been saved.
        tv_title.setText(StringUtils.isEmpty(CustomSP.getStoreName()) ? getResources().getString(R.string.sift) : CustomSP.getStoreName());
        iv_title.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setOnClickListener(this);
        iv_title.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        NavigationView_FABtn.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(DebtBookActivity.this);

            }
        });
        // This first load runs before the refresh listener is attached, with activeRefreshLayout
        // still null.
        reloadTrades(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {        //调用mRefreshLayout.autoRefresh();方法自动调用一次下拉刷新

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Appends the next day page; tradeDateList is not cleared, so the new rows join
                // the ones already shown.
                reloadTrades(false);
                activeRefreshLayout = refreshLayout;

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                isRefreshing = true;
                // Cleared before reloading so populateDateItems reads the totals and current date
                // from the fresh page 1 instead of stale rows.
                tradeDateList.clear();
                activeRefreshLayout = refreshLayout;
                reloadTrades(true);

            }
        });

        loadDictionaries();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenStateReceiver);
        BusUtils.unregister(this);
    }

    /**
     * 注册亮屏广播接收者
     */
    private void registerScreenReceiver() {
        // Only screen-on broadcasts are delivered to it; onResume reads
        // ScreenStatusReceiver.needRefresh to decide whether to reload.
        mScreenStateReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenStateReceiver, filter);
    }

    /**
     * Busutils订阅极光
     */
    public void oneParamFun(final String message) {
        Log.d("DebtBookActivity", "oneParamFun: 页面展示" + message);
        // While a refresh is in flight, pushed trades are not merged. Another refresh is scheduled
        // 2000 ms later instead. isRefreshing is cleared when loadSubItems returns or the day list
        // fails.
        if (isRefreshing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // autoRefresh goes through onRefresh, which sets isRefreshing again and clears
                    // tradeDateList.
                    mRefreshLayout.autoRefresh();
                }
            }, 2000);
        } else {

            // When the first day had no trades its item was never created, so index 0 would not be
            // that day; the list is reloaded instead.
            if (isEmpty) {
                mRefreshLayout.autoRefresh();

            } else {

                // tradeEndTime must begin with a yyyy-MM-dd date, because its first 10 characters
                // are compared with currentDate.
                JMessageBean jMessageBean = GsonUtils.fromJson(message, JMessageBean.class);

                if (!jMessageBean.getTradeEndTime().substring(0, 10).equals(currentDate)) {
                    //判断是否是新的一天交易
                    mRefreshLayout.autoRefresh();
                    // Returning here skips recording this message id, so the next message is
                    // checked against the id kept from before.
                    return;
                } else {
                    //判断是否连续收到极光消息
                    // Without today's first detail page there is nothing to check duplicates
                    // against, so the list is reloaded as for a missed message.
                    if (queryPageVoList == null || !PubConstant.lastMessageId.equals("") && !jMessageBean.getBeforeMessageId().equals(PubConstant.lastMessageId)) {
                        //不等于 代表漏消息
                        mRefreshLayout.autoRefresh();

                    } else {
                        //向第一个item添加新交易
                        //先判断是否有重复数据 有则不处理无则添加到队首
                        for (int i = 0; i < queryPageVoList.getPageVo().getRows().size(); i++) {
                            // Only ids are compared; a match ends the method without recording
                            // this message's id.
                            if (queryPageVoList.getPageVo().getRows().get(i).getId().equals(
                                    jMessageBean.getId())) {
                                //重复 不处理
                                return;
                            }
                        }
                        //不重复 数据到队列
                        QueryRangeBean.PageVoBean.RowsBean rowsBean = new QueryRangeBean.PageVoBean.RowsBean();
                        // The placeholder row carries just the id, which is all the duplicate
                        // check needs; it goes at the end of the page rows while the visible row
                        // goes on top.
                        rowsBean.setId(jMessageBean.getId());
                        queryPageVoList.getPageVo().getRows().add(rowsBean);
                        //插入item
                        isEnd = true;
                        // Setting isEnd first makes the next load-more tap refresh the whole list,
                        // because the page number that bindLoadMore computes does not count the
                        // inserted row.
                        addTradeItem(jMessageBean);
                    }

                }
                //记录最后一条消息id
                PubConstant.lastMessageId = jMessageBean.getMessageId();
            }

        }

    }

    /**
     * Adds a pushed trade above the first day's rows and raises that day's count and total; for
     * example, 5 trades totalling 100 plus a pushed trade of -20 display as 6 trades totalling 80.
     */
    private void addTradeItem(final JMessageBean jMessageBean) {
        ExpandingItem item = expandingList.getItemByIndex(0);

        //数据递增 总数目+1  总金额+当前
        allCount = allCount + 1;
        allAmount = allAmount + jMessageBean.getTradeAmount();
        ((TextView) item.findViewById(R.id.title)).setText("总计" + " " + Html.fromHtml("&yen") + FormatterUtil.formatAmount(
                allAmount));

        ((TextView) item.findViewById(R.id.bishu)).setText(allCount + "笔");
        // Index 0 places the new trade above every loaded row of the day.
        final View subItem = item.insertSubItem(0, false);
        // A trade that ended less than 60 000 ms ago gets the red highlighted background; older
        // ones keep the layout's default.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(jMessageBean.getTradeEndTime()) < 60 * 1000)
            subItem.findViewById(R.id.rv_subitem_content).setBackgroundResource(R.drawable.shape_layerlist_red_10);
        ((TextView) subItem.findViewById(R.id.tv_xiang_time)).setText(jMessageBean.getTradeEndTime().substring(11, jMessageBean.getTradeEndTime().length()));
        // The debt-named setting shows the paying user's id; otherwise the terminal name, or its
        // model when the name is empty.
        if (CustomSP.isDebtNamed()) {
            ((TextView) subItem.findViewById(R.id.tv_xiang_phone)).setText(jMessageBean.getUserId());
        } else {
            ((TextView) subItem.findViewById(R.id.tv_xiang_phone)).setText(StringUtils.isEmpty(jMessageBean.getTerminalName()) ? jMessageBean.getTerminalMdoel() : jMessageBean.getTerminalName());

        }
        if (!StringUtils.isEmpty(jMessageBean.getRemark()))
            ((TextView) subItem.findViewById(R.id.tv_remed1)).setText(jMessageBean.getRemark());

        // Negative amounts already carry their own minus sign, so only non-negative amounts get a
        // + prefix; negatives are also colored red below.
        if (jMessageBean.getTradeAmount() < 0)
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setText("" + FormatterUtil.formatAmount(
                    jMessageBean.getTradeAmount()));
        else
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setText("+" + FormatterUtil.formatAmount(
                    jMessageBean.getTradeAmount()));


        if (jMessageBean.getTradeAmount() < 0) {
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.red));
        } else {
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.color_black_1A));
        }
        // Any non-zero discount is shown as its absolute value, so -1.5 and 1.5 both display as a
        // discount of 1.5; zero clears the text.
        if (jMessageBean.getDiscountAmount() > 0 || jMessageBean.getDiscountAmount() < 0)
            ((TextView) subItem.findViewById(R.id.tv_realamount)).setText("优惠: " + FormatterUtil.formatAmount(Math.abs(jMessageBean.getDiscountAmount())));
        else ((TextView) subItem.findViewById(R.id.tv_realamount)).setText("");

        TypefaceUtil.getInstance().applyBoldTypeface(((TextView) subItem.findViewById(R.id.tv_tradea)));
        // Pay types other than the five listed leave the icon view as the layout set it.
        if (jMessageBean.getPayType().equals("ALI")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_alipay).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (jMessageBean.getPayType().equals("UNIONQR")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_cloud).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (jMessageBean.getPayType().equals("WX")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_wechat).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (jMessageBean.getPayType().equals("BANK")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_bank).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (jMessageBean.getPayType().equals("DY")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_dy).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        }
        subItem.findViewById(R.id.rv_subitem_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refunds (negative amount) open the refund page and everything else the order
                // page, both with the trade id, pay mode and the debt tag.
                if (jMessageBean.getTradeAmount() < 0) {
                    //跳转-交易退款详情
                    WebActivity.startWithPayInfo(DebtBookActivity.this, Api.h5BaseUrl + "/refundDetails.html", jMessageBean.getId(), jMessageBean.getPayMode(), "debt", null);
                } else {
                    WebActivity.startWithPayInfo(DebtBookActivity.this, Api.h5BaseUrl + "/orderDetails.html", jMessageBean.getId(), jMessageBean.getPayMode(), "debt", null);
                }

            }
        });


    }

    /**
     * 向主item追加子item，有更多数据时最后一项为加载更多
     */
    private void appendSubItems(ExpandingItem expandingItem, List<QueryRangeBean.PageVoBean.RowsBean> pageVoList, String startTime, String endTime, boolean hasMore) {
        // Callers pass null dates together with hasMore false; the dates are only used by the
        // load-more row.
        expandingItem.showLoadMore = hasMore;


        // An empty page returns before creating rows, but showLoadMore already holds hasMore.
        if (pageVoList == null || pageVoList.size() < 1) {
            return;
        }

        // One extra sub item is created for the load-more row, which always sits last.
        if (expandingItem.showLoadMore) {
            //包含加载更多项
            expandingItem.createSubItems(pageVoList.size() + 1);
        } else {
            expandingItem.createSubItems(pageVoList.size());
        }

        // This counts the rows before the load-more row, and the new page takes the last
        // pageVoList.size() of them. With 10 existing rows, 10 new rows and load-more there are 21
        // sub items and loadedCount is 20. The loop binds i 10..19 to pageVoList 0..9 and i 20 as
        // load-more.
        int loadedCount = expandingItem.showLoadMore ? expandingItem.getSubItemsCount() - 1 : expandingItem.getSubItemsCount();


        for (int i = loadedCount - pageVoList.size(); i < expandingItem.getSubItemsCount(); i++) {
            View subItem = expandingItem.getSubItemView(i);
            // Only the last index becomes the load-more row, and only while more rows remain on
            // the server.
            if (expandingItem.showLoadMore && (expandingItem.getSubItemsCount() - 1) == i) {
                bindLoadMore(expandingItem, subItem, expandingItem.showLoadMore, i, startTime, endTime);
            } else {
                bindSubItem(subItem, pageVoList.get(i - loadedCount + pageVoList.size()));
            }
        }
    }

    /**
     * Fills one detail row from a server row and attaches its detail-page click; addTradeItem
     * fills the same view ids for pushed trades.
     */
    private void bindSubItem(final View subItem, final QueryRangeBean.PageVoBean.RowsBean item) {
        ((TextView) subItem.findViewById(R.id.tv_xiang_time)).setText(item.getTradeEndTime().substring(11, item.getTradeEndTime().length()));
        // When not debt-named, APP trades read APP; others use the terminal name, or the model
        // plus the last four characters of sn when the name is empty, so sn must then have at
        // least four characters.
        if (CustomSP.isDebtNamed()) {
            ((TextView) subItem.findViewById(R.id.tv_xiang_phone)).setText(item.getUserId());
        } else {
            ((TextView) subItem.findViewById(R.id.tv_xiang_phone)).setText("APP".equals(item.getTerminalType()) ? "APP" : StringUtils.isEmpty(item.getTerminalName()) ? item.getTerminalMdoel() + " " + item.getSn().substring(item.getSn().length() - 4) : item.getTerminalName());
        }


        if (!StringUtils.isEmpty(item.getRemark()))
            ((TextView) subItem.findViewById(R.id.tv_remed1)).setText(item.getRemark());

        ((TextView) subItem.findViewById(R.id.tv_tradea)).setText(item.getTradeAmount() < 0 ? "" + FormatterUtil.formatAmount(
                item.getTradeAmount()) : "+" + FormatterUtil.formatAmount(item.getTradeAmount()));
        if (item.getTradeAmount() < 0) {
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.red));
        } else {
            ((TextView) subItem.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.color_black_1A));
        }
        if (item.getDiscountAmount() > 0 || item.getDiscountAmount() < 0)
            ((TextView) subItem.findViewById(R.id.tv_realamount)).setText("优惠: " + FormatterUtil.formatAmount(Math.abs(item.getDiscountAmount())));
        else ((TextView) subItem.findViewById(R.id.tv_realamount)).setText("");
        ((TextView) subItem.findViewById(R.id.tv_refund_mode)).setText("" + (item.getRefundMode() != null ? item.getRefundMode() : ""));
        TypefaceUtil.getInstance().applyBoldTypeface(((TextView) subItem.findViewById(R.id.tv_tradea)));
        if (item.getPayType().equals("ALI")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_alipay).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (item.getPayType().equals("UNIONQR")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_cloud).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (item.getPayType().equals("WX")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_wechat).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (item.getPayType().equals("BANK")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_bank).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        } else if (item.getPayType().equals("DY")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_dy).into(((ImageView) subItem.findViewById(R.id.iv_wx)));
        }
        // Only rows whose special business type is HK_NATIONAL_SUBSIDY show the subsidy icon;
        // every other row hides it.
        if ("HK_NATIONAL_SUBSIDY".equals(item.getSpecialBusinessType())){
            subItem.findViewById(R.id.subsidy_icon_img).setVisibility(View.VISIBLE);
        }else {
            subItem.findViewById(R.id.subsidy_icon_img).setVisibility(View.GONE);
        }
        // string2Millis parses with TimeUtils' default yyyy-MM-dd HH:mm:ss pattern; a string it
        // cannot parse gives -1, which never passes this 60-second check.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(item.getTradeEndTime()) < 60 * 1000)
            subItem.findViewById(R.id.rv_subitem_content).setBackgroundResource(R.drawable.shape_layerlist_red_10);
        subItem.findViewById(R.id.rv_subitem_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getTradeAmount() < 0) {
                    //跳转-交易退款详情
                    WebActivity.startWithPayInfo(DebtBookActivity.this, Api.h5BaseUrl + "/refundDetails.html", item.getId(), item.getPayMode(), "debt", null);
                } else {
                    WebActivity.startWithPayInfo(DebtBookActivity.this, Api.h5BaseUrl + "/orderDetails.html", item.getId(), item.getPayMode(), "debt", null);
                }

            }
        });
    }

    /**
     * The page number comes from the load-more row's index: with 10 rows loaded the row sits at i
     * 10, so 10 / 10 + 1 requests page 2, and at i 20 it requests page 3.
     */
    private void bindLoadMore(final ExpandingItem expand, View subItem, boolean isHide, int i, final String startTime, final String endTime) {
        subItem.findViewById(R.id.tv_isload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDialog.show(DebtBookActivity.this, "等待中...");
                if (isEnd) {
                    isEnd = false;
                    mRefreshLayout.autoRefresh();
                } else {
                    int pageNum = i / pagesize + 1;
                    // The filter fields are read when the row is tapped, so a filter change since
                    // the first page affects the pages loaded later.
                    loadSubItems(expand, false, startTime, endTime, "", "", tdTerminalId, payTypeIds, payModeIds, "1", "", merchantId, pageNum, pagesize);
                }

            }
        });
    }


    /**
     * 创建主item
     *
     * @param tradeDateBean
     * @param backgroundColor
     */
    private ExpandingItem createDateItem(final TradeDateBean.RowsBean tradeDateBean, int backgroundColor, int indicatorColor) {
        //创建item
        final ExpandingItem item = expandingList.createNewItem(R.layout.expanding_layout);
        // Toggles the divider and the indicator icon with the expand state.
        item.setStateChangedListener(new ExpandingItem.OnItemStateChanged() {
            @Override
            public void onStateChanged(boolean isExpanded) {

                if (isExpanded) {
                    item.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
                    ((ImageView) item.findViewById(R.id.add_more_sub_items)).setImageResource(R.mipmap.public_select_selected);
                } else {
                    item.findViewById(R.id.line1).setVisibility(View.VISIBLE);
                    ((ImageView) item.findViewById(R.id.add_more_sub_items)).setImageResource(R.mipmap.public_select_normal);
                }

            }
        });

        //为item设置点击事件
        item.setOnClickSubItemListener(new ExpandingItem.OnClickSubItemListener() {
            @Override
            public void onClickSubItem() {

                // A day with no rows loads its first page, from its date to the next day; a day
                // that already has rows is cleared and collapsed, so opening it again reloads from
                // page 1.
                if (item.getSubItemsCount() == 0) {

                    WaitDialog.show(DebtBookActivity.this, "等待中...");
                    String startTime = tradeDateBean.getDate();
                    // The end bound is the start date plus 86 400 000 ms, formatted back as
                    // yyyy-MM-dd, which is the following calendar day.
                    String endTime = TimeUtils.millis2String(TimeUtils.string2Millis(startTime, "yyyy-MM-dd") + (24 * 60 * 60 * 1000), new SimpleDateFormat("yyyy-MM-dd"));

                    loadSubItems(item, false, startTime, endTime, "", "", tdTerminalId, payTypeIds, payModeIds, "1", "", merchantId, 1, pagesize);
                    ((ImageView) item.findViewById(R.id.add_more_sub_items)).setImageResource(R.mipmap.public_select_selected);
                } else {
                    // 清空数据 并 收缩
                    item.collapseAndClear();

                }
            }
        });

        ((TextView) item.findViewById(R.id.title)).setText("总计 " + Html.fromHtml("&yen") + FormatterUtil.formatAmount(tradeDateBean.getTradeAmount()));
        TypefaceUtil.getInstance().applyRegularTypeface(((TextView) item.findViewById(R.id.title)));
        ((TextView) item.findViewById(R.id.tv_time)).setText(tradeDateBean.getDate());
        ((TextView) item.findViewById(R.id.bishu)).setText(tradeDateBean.getTradeTotal() + "笔");
        item.findViewById(R.id.v_vertical_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return item;
    }


    /**
     * 动态加载主item
     *
     * @param dateList
     */
    private ExpandingItem populateDateItems(final List<TradeDateBean.RowsBean> dateList) {
        tradeDateList.addAll(dateList);
        // Totals and currentDate come from the first row of tradeDateList, set by page 1 only, so
        // load-more pages do not move them. allAmount stays null until set here, and addTradeItem
        // unboxes it.
        if (page == 1) {
            allCount = Integer.parseInt(tradeDateList.get(0).getTradeTotal());
            allAmount = tradeDateList.get(0).getTradeAmount();
            currentDate = tradeDateList.get(0).getDate();
        }
        ExpandingItem item = null;
        for (int i = 0; i < dateList.size(); i++) {
            // Days whose trade count is the string 0 get no item at all.
            if (dateList.get(i).getTradeTotal().equals("0")) {
                continue;
            }
            // The day matching the first row of tradeDateList is returned for auto-loading; if
            // that day has zero trades nothing matches and null is returned, so loadTrades skips
            // the detail load.
            if (dateList.get(i).getDate().equals(tradeDateList.get(0).getDate())) {
                item = createDateItem(dateList.get(i), R.color.blue, R.drawable.ic_ghost);
                ((ImageView) item.findViewById(R.id.add_more_sub_items)).setImageResource(R.mipmap.public_select_selected);
            } else {
                createDateItem(dateList.get(i), R.color.blue, R.drawable.ic_ghost);
            }

        }
        return item;
    }

    private List<TerminalBean.RowsBean> terminalList;

    /**
     * 网络加载筛选用的终端数据和字典数据
     */
    private void loadDictionaries() {

        // Four requests run independently; each fills one list for the filter dialog, and a failed
        // one leaves its list unchanged.
        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.post(DebtBookActivity.this, String.format(Api.terminalListUrl, merchantId), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String data) {

                TerminalBean terminalBean = GsonUtils.fromJson(data, TerminalBean.class);
                terminalList = terminalBean.getRows();
                //添加固定APP选项
                TerminalBean.RowsBean appBean = new TerminalBean.RowsBean();

                appBean.setId("APP");
                appBean.setName("APP");
                appBean.setPn("APP");

                //添加默认项 “全部”
                TerminalBean.RowsBean allTerminal = new TerminalBean.RowsBean();
                allTerminal.setId("");
                allTerminal.setName("全部");
                allTerminal.setPn("");
                allTerminal.setSelected(true);

                // APP goes to the end and the pre-selected 全部 entry to index 0, so 全部 is always
                // first.
                terminalList.add(appBean);
                terminalList.add(0, allTerminal);
                // showCoinSelectDialog shows a wait dialog when terminalList is still null; if
                // this response lands while that dialog is open, the rows are handed to its
                // adapter here.
                if (null != coinSelectDialog && coinSelectDialog.isShowing()) {
                    TipDialog.dismiss();
                    coinSelectDialog.mAdapter.setRows(terminalList, true);
                }
            }

            @Override
            public void onFailure(String error) {
                TipDialog.dismiss();
            }
        });
        HashMap<String, Object> paramsCashierMap = new HashMap<>();
        NetData.post(DebtBookActivity.this, String.format(Api.cashierListComboboxUrl, merchantId),
                paramsCashierMap, new DataBack() {
                    @Override
                    public void onSuccess(String data) {

                        cashierList = GsonUtils.fromJson(data, new TypeToken<List<DictionaryTerminalBean>>() {
                        }.getType());
                        //添加默认项 “全部”
                        DictionaryTerminalBean appBean = new DictionaryTerminalBean();
                        appBean.setId("");
                        appBean.setName("全部");
                        appBean.setSelected(true);
                        cashierList.add(0, appBean);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
        HashMap<String, Object> paramsPayTypeMap = new HashMap<>();
        NetData.post(DebtBookActivity.this, String.format(Api.dictionaryEnumUrl, "pay_type"),
                paramsPayTypeMap, new DataBack() {
                    @Override
                    public void onSuccess(String data) {

                        payTypeList = GsonUtils.fromJson(data, new TypeToken<List<DictionaryTerminalBean>>() {
                        }.getType());
                        //添加默认项 “全部”
                        DictionaryTerminalBean appBean = new DictionaryTerminalBean();
                        appBean.setId("");
                        appBean.setName("全部");
                        appBean.setSelected(true);
                        payTypeList.add(0, appBean);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
        HashMap<String, Object> paramsFrontPayModeMap = new HashMap<>();
        NetData.post(DebtBookActivity.this, String.format(Api.dictionaryEnumUrl,
                "front_pay_mode"), paramsFrontPayModeMap, new DataBack() {
            @Override
            public void onSuccess(String data) {

                Log.e("111111111111交易方式", "onSuccess: " + data);
                // The replacement runs on the raw JSON, so every occurrence of 消费 in any field
                // becomes 收款 before parsing.
                data = data.replaceAll("消费", "收款");
                frontPayModeList = GsonUtils.fromJson(data, new TypeToken<List<DictionaryTerminalBean>>() {
                }.getType());

                //添加默认项 “全部”
                DictionaryTerminalBean appBean = new DictionaryTerminalBean();
                appBean.setId("");
                appBean.setName("全部");
                appBean.setSelected(true);
                frontPayModeList.add(0, appBean);
                // Only the first entry named 撤销 is removed; the break also avoids continuing with
                // indexes shifted by the removal.
                for (int i = 0; i < frontPayModeList.size(); i++) {
                    if (frontPayModeList.get(i).getName().equals("撤销")) {
                        frontPayModeList.remove(i);
                        break;
                    }

                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Always requests day pages of 10, matching the page * 10 check in loadTrades.
     */
    private void reloadTrades(boolean refresh) {
        loadTrades(refresh, "10");
    }


    private void loadTrades(final boolean refresh, String pageSize) {

        if (refresh) {
            //刷新时从第一页加载
            page = 1;
        }

        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.post(DebtBookActivity.this, String.format(Api.tradeDateUrl, page, pageSize, payTypeIds,
                payModeIds, merchantId), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String data) {
                TradeDateBean tradeDateBean = GsonUtils.fromJson(data,
                        TradeDateBean.class);

                if (refresh) {
                    // A refresh rebuilds all day items from scratch, which also drops any rows
                    // inserted from pushed messages.
                    expandingList.removeAllViews();
                    isEmpty = false;
                    // Only the first day row's count decides the empty view, and the response must
                    // contain at least one row; later zero days are simply skipped by
                    // populateDateItems.
                    if (tradeDateBean.getRows().get(0).getTradeTotal().equals("0")) {
                        expandingList.showEmptyView();
                        isEmpty = true;
                    }

                    ExpandingItem item = populateDateItems(tradeDateBean.getRows());

                    // The returned item is the first day's; its rows are requested for the
                    // device's current date up to the next day.
                    if (item != null) {
                        //第一个item 自动加载当天数据
                        String startTime = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
                        // 到次日0点截止当天时间
                        String endTime = TimeUtils.millis2String(System.currentTimeMillis() + (24 * 60 * 60 * 1000), new SimpleDateFormat("yyyy-MM-dd"));
                        WaitDialog.show(DebtBookActivity.this, "等待中...");
                        // refresh true here makes this load set queryPageVoList.
                        loadSubItems(item, refresh, startTime, endTime, "", "", tdTerminalId, payTypeIds, payModeIds, "1", "", merchantId, 1, pagesize);

                    }
                } else {
                    populateDateItems(tradeDateBean.getRows());
                }
                // page * 10 counts the day rows requested so far; with a total of 25, pages 1 and
                // 2 leave more (10 and 20 are below 25) and advance page, while page 3 reaches 30
                // and marks no more data.
                if (page * 10 >= tradeDateBean.getTotal()) {
                    if (refresh) {
                        if (null != activeRefreshLayout) {
                            activeRefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (null != activeRefreshLayout) {
                            activeRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (refresh) {
                        if (null != activeRefreshLayout) {
                            activeRefreshLayout.finishRefresh(500);
                        }
                    } else {
                        if (null != activeRefreshLayout) {
                            activeRefreshLayout.finishLoadMore(500);
                        }
                    }
                    page++;
                }

            }

            @Override
            public void onFailure(String error) {
                // Clearing isRefreshing here lets later pushed messages be handled again after a
                // failed day load.
                isRefreshing = false;
                if (null != activeRefreshLayout) {
                    if (refresh) {
                        activeRefreshLayout.finishRefresh(500);
                    } else {
                        activeRefreshLayout.finishLoadMore(500);
                    }
                }
            }
        });

    }

    /**
     * 按日期区间分页加载交易明细
     */
    private void loadSubItems(final ExpandingItem item, final boolean refresh, final String startDate, final String endDate,
                              String startTime, final String endTime, final String tdTerminalId, final String payType,
                              final String payMode, String tradeStatus, String tradeNo, String storeId, int pageNum, int pageSize) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // String.format fills placeholders by position, so the argument order must match
        // Api.queryRangeUrl.
        NetData.post(DebtBookActivity.this, String.format(Api.queryRangeUrl, startDate, endDate, startTime, endTime, "", payType,
                payMode, tradeStatus, tradeNo, storeId, pageNum, pageSize, "", "", ""), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("DebtBookActivity", "onSuccess: " + data);
                if (refresh) {
                    // Only a refresh load replaces queryPageVoList, so detail pages loaded through
                    // load-more are not part of the duplicate check.
                    queryPageVoList = GsonUtils.fromJson(data, QueryRangeBean.class);
                }

                QueryRangeBean rangeBean = GsonUtils.fromJson(data, QueryRangeBean.class);
                // The old load-more row is removed first so getSubItemsCount below counts trade
                // rows only.
                if (item.showLoadMore) {
                    item.removeSubItemAt(item.getSubItemsCount() - 1);
                }

                // With a total of 25 and 10 rows shown, a page of 10 gives 20, below 25, and keeps
                // load-more; the next page of 5 gives 25 and stops.
                if (rangeBean.getPageVo().getRows().size() + item.getSubItemsCount() >= rangeBean.getPageVo().getTotal()) {
                    appendSubItems(item, rangeBean.getPageVo().getRows(), null, null, false);
                } else {
                    appendSubItems(item, rangeBean.getPageVo().getRows(), startDate, endDate, true);
                }
                // isRefreshing is cleared after every detail load, not only the one started by a
                // refresh.
                isRefreshing = false;
                //取消最后一个item底部副线
                item.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String error) {
                isRefreshing = false;

            }
        });


    }

    /**
     * Shows a wait dialog until the terminal list has arrived; loadDictionaries hands the rows
     * over once they come in.
     */
    private void showCoinSelectDialog() {
        if (null == terminalList) WaitDialog.show(this, "等待中...");
        // A new dialog is built on every call, so any previous one is dismissed first.
        if (null != coinSelectDialog) coinSelectDialog.dismiss();

        coinSelectDialog = new CoinSelectDialog(this, new CoinAndWalletDialogDelegate() {
            @Override
            public void setStoreAndTerminal(String newPayModeIds, String newAppPn) {
                // Only payModeIds and appPn are stored; later day and detail requests read
                // payModeIds.
                payModeIds = newPayModeIds;
                appPn = newAppPn;
                coinSelectDialog.dismiss();
            }

            @Override
            public String getStoreId() {
                // The getters feed the dialog: getStoreId returns appPn, getMerchantId returns
                // payModeIds and getStoreName returns payTypeIds, while the list getters return
                // what loadDictionaries loaded, null until each arrives.
                return appPn;
            }

            @Override
            public void saveTerminalInfo(
                    DictionaryTerminalBean payTypeInfo,
                    TerminalBean.RowsBean terminalInfo,
                    String payTypeIds,
                    String payModeIds,
                    String terminalPn,
                    String cashierIds,
                    String appPn,
                    String startTime,
                    String endTime,
                    Boolean isAPP
            ) {
                // The parameters shadow the fields of the same names, so the extras carry the
                // dialog's chosen values and this activity's own filter fields stay unchanged.
                Intent intent = new Intent(DebtBookActivity.this, SiftBookActivity.class);
                intent.putExtra("payId", payTypeIds);
                intent.putExtra("terminalId", terminalPn);
                intent.putExtra("mmodeId", payModeIds);
                intent.putExtra("mcashierId", cashierIds);
                intent.putExtra("mqueryAmount", appPn);
                intent.putExtra("tv_start_time", startTime);
                intent.putExtra("tv_end_time", endTime);
                intent.putExtra("app", isAPP);
                ActivityUtils.startActivity(DebtBookActivity.this, intent);
            }

            @Override
            public String getMerchantId() {
                return payModeIds;
            }

            @Override
            public String getStoreName() {
                return payTypeIds;
            }

            @Override
            public List<DictionaryTerminalBean> getDeviceTypes() {
                return payTypeList;
            }

            @Override
            public List<DictionaryTerminalBean> getPayModes() {
                return frontPayModeList;
            }

            @Override
            public List<DictionaryTerminalBean> getStatuses() {
                return cashierList;
            }

            @Override
            public List<TerminalBean.RowsBean> getTerminals() {
                return terminalList;
            }
        });

        coinSelectDialog.setCanceledOnTouchOutside(false);
        coinSelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title:
            case R.id.tv_title:
                // Request code 1 is the one onActivityResult checks.
                Intent intent = new Intent(this, SelectStoreActivity.class);
                intent.putExtra("extra_thrid", "debt");
                ActivityUtils.startActivityForResult(this, intent, 1);
                break;
            case R.id.NavigationView_FABtn:
                Intent intent1 = new Intent(this, WakeLockEverActivity.class);

                ActivityUtils.startActivity(intent1);
                break;

            case R.id.iv_more:
                showCoinSelectDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && 1 == requestCode) {
            // A picked store reloads the store id and title, refreshes the list and refetches the
            // store-specific dictionaries.
            merchantId = CustomSP.getStoreId();
            tv_title.setText(CustomSP.getStoreName());
            mRefreshLayout.autoRefresh();
            loadDictionaries();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // needRefresh is a static flag of ScreenStatusReceiver; it is cleared after use so one
        // screen-on leads to one refresh.
        if (ScreenStatusReceiver.needRefresh) {
            mRefreshLayout.autoRefresh();
            ScreenStatusReceiver.needRefresh = false;
        }
    }
}
