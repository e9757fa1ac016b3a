/*
 * Home-screen widget that shows today's trade total and the latest trades, up to three.
 * updateWidget builds a fresh RemoteViews and hands it to updateWidgetData. That method posts for
 * the business totals, then chains into loadTradeRows, which posts for the first page of today's
 * trades and fills the row slots. The views are pushed to the widget only when that chain ends,
 * either on the second call's success or on a failure in either call. Refreshes start from the
 * system's onUpdate or from the custom action that sendUpdateBroadcast sends and onReceive
 * handles.
 */
package com.hz.hkrt.mercher.common.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.SplashActivity;
import com.hz.hkrt.mercher.business.bean.MerchInfoBean;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {

    /**
     * Starts the two-step refresh for one widget id. The request map is empty, because the
     * identifier travels in the URL through String.format. When the merchant type is "2" the
     * merchant id is used; any other type uses the store id.
     */
    public static void updateWidgetData(Context context, RemoteViews views, AppWidgetManager appWidgetManager, int id) {
        HashMap<String, Object> params = new HashMap<>();
        NetData.post(context, String.format(Api.businessDataUrl, CustomSP.getMerchantType().equals("2") ? CustomSP.getMerchantId() : CustomSP.getStoreId()), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // Logs the raw response body before parsing, so it shows in logcat even if parsing
                // or later steps fail.
                Log.e("组件", "onSuccess: " + data);
                MerchInfoBean merchInfoBean = GsonUtils.fromJson(data, MerchInfoBean.class);
                // The amount is only written into the RemoteViews here and is not yet pushed. It
                // becomes visible when loadTradeRows calls updateAppWidget, on either its success
                // or its failure path.
                views.setTextViewText(R.id.tv_today_amount, FormatterUtil.formatAmount(merchInfoBean.getTradeAmount()));
                // Uses the device clock and default locale. The same date is passed as both start
                // and end, and with the 00:00–23:59 times below the query covers only the current
                // calendar day.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Positional arguments: empty merchant, trade, order and stub numbers;
                // refundStatus "1"; empty payType; the store id as storeNos, whatever the merchant
                // type was above; page 1 with page size 3; no sort field or direction.
                loadTradeRows(appWidgetManager, id, views, context, currentDate, currentDate, "00:00", "23:59", "", "", "", "", "1", "", CustomSP.getStoreId(), 1, 3, "", "");
            }

            @Override
            public void onFailure(String data) {
                // If the totals request fails, the trade query is skipped entirely and the amount
                // falls back to "0.00". The list slots and the click handler are not set, so they
                // stay as the layout defines them.
                views.setTextViewText(R.id.tv_today_amount, "0.00");
                appWidgetManager.updateAppWidget(id, views);
            }
        });
    }

    /**
     * Queries one page of trades and renders it into the three fixed slots of the widget layout,
     * then pushes the shared RemoteViews. The values are formatted into the query URL in the order
     * shown, with an empty string in place of merchantNo, so that order must match the
     * placeholders in Api.queryRangeUrl.
     */
    private static void loadTradeRows(AppWidgetManager appWidgetManager, int id, RemoteViews views, Context context, String startDate,
                                      String endDate, String startTime, String endTime, String merchantNo,
                                      String tradeNo, String payOrderNo, String stubNo, String refundStatus,
                                      String payType, String storeNos, int pageIndex, int pageSize,
                                      String sortField, String sortWay) {
        HashMap<String, Object> params = new HashMap<>();
        // merchantNo is not sent; stubNo goes last in the query
        NetData.post(context, String.format(Api.queryRangeUrl, startDate,
                endDate, startTime, endTime, "", tradeNo, payOrderNo, refundStatus, payType,
                storeNos, pageIndex, pageSize, sortField, sortWay, stubNo), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("组件1", "onSuccess: " + data);
                QueryRangeBean queryRangeBean = GsonUtils.fromJson(data, QueryRangeBean.class);
                // Rows come back in server order, and slot 1 shows the first row.
                List<QueryRangeBean.PageVoBean.RowsBean> rows = queryRangeBean.getPageVo().getRows();
                System.out.println("" + rows.size());
                // With a page size of 3 the branches below cover counts 1 to 3. A larger count
                // would only switch the list visible without filling any slot.
                if (rows.size() > 0) {
                    views.setViewVisibility(R.id.lv_widget_trade_list, View.VISIBLE);
                    views.setViewVisibility(R.id.lv_widget_empty, View.GONE);
                    // Each branch shows exactly the first n slots and hides the rest. The fresh
                    // RemoteViews otherwise carries only the layout defaults, so unused slots are
                    // hidden explicitly.
                    if (rows.size() == 1) {
                        views.setViewVisibility(R.id.lv_widget1, View.VISIBLE);
                        views.setViewVisibility(R.id.lv_widget2, View.GONE);
                        views.setViewVisibility(R.id.lv_widget3, View.GONE);
                        QueryRangeBean.PageVoBean.RowsBean row1 = rows.get(0);
                        // Maps the pay type code to an icon. A code matching none of the five
                        // leaves the slot's icon as the layout default.
                        if (row1.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_alipay);
                        else if (row1.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_cloud);
                        else if (row1.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_wechat);
                        else if (row1.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_bank);
                        else if (row1.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_dy);
                        // Drops the first 11 characters. A value shaped like "yyyy-MM-dd HH:mm:ss"
                        // keeps only "HH:mm:ss", and a value shorter than 11 characters would
                        // throw.
                        views.setTextViewText(R.id.tv_widget_time1, row1.getTradeEndTime().substring(11));
                        // Only positive amounts get an explicit "+". Zero and negative amounts
                        // show whatever formatAmount returns. For example, 12.5 becomes "+"
                        // followed by the formatted 12.5, while 0 gets no sign.
                        views.setTextViewText(R.id.tv_widget_amount1, row1.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row1.getTradeAmount()) : "" + FormatterUtil.formatAmount(row1.getTradeAmount()));
                        // Negative amounts are drawn red; zero and positive amounts use the dark
                        // default colour.
                        if (row1.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.color_black_1A));
                    } else if (rows.size() == 2) {
                        // Two rows: slots 1 and 2 shown, slot 3 hidden.
                        views.setViewVisibility(R.id.lv_widget1, View.VISIBLE);
                        views.setViewVisibility(R.id.lv_widget2, View.VISIBLE);
                        views.setViewVisibility(R.id.lv_widget3, View.GONE);

                        // Slot 1 is filled exactly as in the one-row branch.
                        QueryRangeBean.PageVoBean.RowsBean row1 = rows.get(0);
                        if (row1.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_alipay);
                        else if (row1.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_cloud);
                        else if (row1.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_wechat);
                        else if (row1.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_bank);
                        else if (row1.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_dy);
                        views.setTextViewText(R.id.tv_widget_time1, row1.getTradeEndTime().substring(11));
                        views.setTextViewText(R.id.tv_widget_amount1, row1.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row1.getTradeAmount()) : "" + FormatterUtil.formatAmount(row1.getTradeAmount()));
                        if (row1.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.color_black_1A));

                        // Slot 2 repeats the slot 1 logic against the iv_widget2, tv_widget_time2
                        // and tv_widget_amount2 views.
                        QueryRangeBean.PageVoBean.RowsBean row2 = rows.get(1);
                        if (row2.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_alipay);
                        else if (row2.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_cloud);
                        else if (row2.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_wechat);
                        else if (row2.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_bank);
                        else if (row2.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_dy);
                        views.setTextViewText(R.id.tv_widget_time2, row2.getTradeEndTime().substring(11));
                        views.setTextViewText(R.id.tv_widget_amount2, row2.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row2.getTradeAmount()) : "" + FormatterUtil.formatAmount(row2.getTradeAmount()));
                        if (row2.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount2, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount2, context.getResources().getColor(R.color.color_black_1A));
                    } else if (rows.size() == 3) {
                        // Three rows: all slots shown, which is the full page size.
                        views.setViewVisibility(R.id.lv_widget1, View.VISIBLE);
                        views.setViewVisibility(R.id.lv_widget2, View.VISIBLE);
                        views.setViewVisibility(R.id.lv_widget3, View.VISIBLE);

                        QueryRangeBean.PageVoBean.RowsBean row1 = rows.get(0);
                        if (row1.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_alipay);
                        else if (row1.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_cloud);
                        else if (row1.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_wechat);
                        else if (row1.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_bank);
                        else if (row1.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget1, R.mipmap.home_income_dy);
                        views.setTextViewText(R.id.tv_widget_time1, row1.getTradeEndTime().substring(11));
                        views.setTextViewText(R.id.tv_widget_amount1, row1.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row1.getTradeAmount()) : "" + FormatterUtil.formatAmount(row1.getTradeAmount()));
                        if (row1.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount1, context.getResources().getColor(R.color.color_black_1A));

                        QueryRangeBean.PageVoBean.RowsBean row2 = rows.get(1);
                        if (row2.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_alipay);
                        else if (row2.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_cloud);
                        else if (row2.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_wechat);
                        else if (row2.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_bank);
                        else if (row2.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget2, R.mipmap.home_income_dy);
                        views.setTextViewText(R.id.tv_widget_time2, row2.getTradeEndTime().substring(11));
                        views.setTextViewText(R.id.tv_widget_amount2, row2.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row2.getTradeAmount()) : "" + FormatterUtil.formatAmount(row2.getTradeAmount()));
                        if (row2.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount2, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount2, context.getResources().getColor(R.color.color_black_1A));

                        // Slot 3 follows the same icon, time, sign and colour rules as the first
                        // two slots.
                        QueryRangeBean.PageVoBean.RowsBean row3 = rows.get(2);
                        if (row3.getPayType().equals("ALI"))
                            views.setImageViewResource(R.id.iv_widget3, R.mipmap.home_income_alipay);
                        else if (row3.getPayType().equals("UNIONQR"))
                            views.setImageViewResource(R.id.iv_widget3, R.mipmap.home_income_cloud);
                        else if (row3.getPayType().equals("WX"))
                            views.setImageViewResource(R.id.iv_widget3, R.mipmap.home_income_wechat);
                        else if (row3.getPayType().equals("BANK"))
                            views.setImageViewResource(R.id.iv_widget3, R.mipmap.home_income_bank);
                        else if (row3.getPayType().equals("DY"))
                            views.setImageViewResource(R.id.iv_widget3, R.mipmap.home_income_dy);
                        views.setTextViewText(R.id.tv_widget_time3, row3.getTradeEndTime().substring(11));
                        views.setTextViewText(R.id.tv_widget_amount3, row3.getTradeAmount() > 0 ? "+" + FormatterUtil.formatAmount(row3.getTradeAmount()) : "" + FormatterUtil.formatAmount(row3.getTradeAmount()));
                        if (row3.getTradeAmount() < 0) views.setTextColor(R.id.tv_widget_amount3, context.getResources().getColor(R.color.red));
                        else views.setTextColor(R.id.tv_widget_amount3, context.getResources().getColor(R.color.color_black_1A));
                    }
                } else {
                    // No trades today: the list container is hidden and the empty-state view is
                    // shown instead.
                    views.setViewVisibility(R.id.lv_widget_trade_list, View.GONE);
                    views.setViewVisibility(R.id.lv_widget_empty, View.VISIBLE);
                }
                // The tap target opens SplashActivity. It is attached only on this success path,
                // so after a failure the widget has no click handler from this RemoteViews.
                Intent clickIntent = new Intent(context, SplashActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every widget instance share one
                // PendingIntent, which is updated in place. FLAG_IMMUTABLE is required when
                // targeting Android 12 or later.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.lv_widget_all, pendingIntent);
                // This is the only push on the success path. It carries the total set by
                // updateWidgetData together with the rows set above.
                appWidgetManager.updateAppWidget(id, views);
            }

            @Override
            public void onFailure(String data) {
                // On failure the views are still pushed, so the total from the first request
                // appears while the rows stay at their layout defaults.
                appWidgetManager.updateAppWidget(id, views);
            }
        });
    }

    /**
     * Builds a new RemoteViews for every call, so widget ids never share view state. The method
     * returns before either network call completes.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        updateWidgetData(context, views, appWidgetManager, appWidgetId);
    }

    /**
     * The intent names this provider class explicitly, so the broadcast is delivered to it. Its
     * action string must match the one checked in onReceive.
     */
    public static void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent("com.android.note.widget.UPDATE_ALL_NOTE", null, context,
                NewAppWidget.class);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The custom action refreshes every placed instance of this widget. Every other action
        // goes to the base class.
        if ("com.android.note.widget.UPDATE_ALL_NOTE".equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            ComponentName appWidget = new ComponentName(context, getClass());
            // Returns all ids bound to this provider. If no widget is placed the array is empty
            // and nothing is requested.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidget);
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        } else {
            // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
            // onDisabled. Without this call the system's periodic updates would never reach
            // onUpdate.
            super.onReceive(context, intent);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id triggers its own pair of network requests, and they run independently.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
