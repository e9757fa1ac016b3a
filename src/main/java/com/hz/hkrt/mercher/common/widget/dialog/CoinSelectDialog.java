/*
 * Builds a full-width filter dialog where the user picks terminals, pay types, pay modes,
 * cashiers, two option groups and a start and end time, then hands the result to a
 * CoinAndWalletDialogDelegate. The constructor pulls the lists and the current selections from the
 * delegate through loadData, then initView builds four three-column grids and wires the listeners.
 * Selections are kept in String fields, and most of them are rebuilt from the items' selected
 * flags when OK is pressed. OK checks the time range, then calls saveTerminalInfo and
 * setStoreAndTerminal. Reset and terminal search work on the adapters and leave the source lists
 * unchanged.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.BasePickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.DictionaryTerminalBean;
import com.hz.hkrt.mercher.business.bean.TerminalBean;
import com.hz.hkrt.mercher.business.home.CashierListSelectAdapter;
import com.hz.hkrt.mercher.business.home.PayModeListSelectAdapter;
import com.hz.hkrt.mercher.business.home.PayTypeListSelectAdapter;
import com.hz.hkrt.mercher.business.home.TerminalListSelectAdapter;
import com.hz.hkrt.mercher.business.listener.CoinAndWalletDialogDelegate;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CoinSelectDialog extends Dialog {

    private AppCompatActivity mContext;
    /**
     * Full terminal list from the delegate. Search shows a filtered copy and never edits this
     * list, so the terminal reset can restore it.
     */
    private List<TerminalBean.RowsBean> mRows;
    private List<DictionaryTerminalBean> terminalTypes, payModes, statuses;
    private RecyclerView rvTerminal, rvTerminalType, rvPayMode, rvCashier;
    public TerminalListSelectAdapter mAdapter;
    private PayTypeListSelectAdapter terminalTypeAdapter;
    private PayModeListSelectAdapter payModeAdapter;
    public CashierListSelectAdapter cashierAdapter;

    private ImageView ivClose;
    private TextView tvReset;
    private TextView tvOk;
    private LinearLayout rootLayout;
    private TextView startTimeText, endTimeText;
    private TextView tvDialogReceive, tvDialogConsume;
    /**
     * Title for the next time picker, set by the start and end click listeners just before they
     * call showTimePicker.
     */
    private String timeLabel;
    private TextView textAll, text299, text301;// 全部类型
    private TextView tvDialogReceiveCashier;

    private String terminalPn = ""; // 选中的终端名称
    /**
     * Holds "0" or "1" from the two option views, or whatever the delegate's getStoreId returned.
     */
    private String appPn = "";
    private String payModeIds = ""; // 交易类型id(多个用逗号分隔)
    private String cashierIds = ""; // 收银员(多个用逗号分隔)
    private String payTypeIds = ""; // 支付方式(多个用逗号分隔)
    private TerminalBean.RowsBean mRowsBean; // 选中的终端
    private DictionaryTerminalBean modeItemBean; // 交易类型
    private DictionaryTerminalBean payItemBean; // 支付方式
    /**
     * Set to true by joinTerminalPns when a selected terminal's pn is "APP", and set back to false
     * at the start of each OK press that has a terminal list.
     */
    private Boolean isApp = false;

    private CoinAndWalletDialogDelegate delegate;

    public CoinSelectDialog(AppCompatActivity context, CoinAndWalletDialogDelegate delegate) {
        super(context, R.style.DialogThemeNoTitle);
        this.mContext = context;
        this.delegate = delegate;
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.CoinSelectDialogStyle);
        }
        // The delegate must be non-null here, because loadData calls it with no check. loadData
        // runs before initView so the adapters receive their lists as soon as they are created.
        loadData();
        initView(context);
    }


    /**
     * 初始化交易类型列表控件
     */
    private void initPayModeList() {
        payModeAdapter = new PayModeListSelectAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        rvPayMode.setHasFixedSize(true);
        rvPayMode.setLayoutManager(layoutManager);
        rvPayMode.setAdapter(payModeAdapter);
        GridItemDecoration decoration = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);
        rvPayMode.addItemDecoration(decoration);

        // Tapping a pay mode replaces payModeIds with that single mode, unlike the consume and
        // receive views, which append to it.
        payModeAdapter.setOnClickWhiteAreaListener((payMode, bean) -> onPayModeSelected(payMode, bean));
    }

    /**
     * 初始化支付方式列表控件
     */
    private void initPayTypeList() {
        terminalTypeAdapter = new PayTypeListSelectAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        rvTerminalType.setHasFixedSize(true);
        rvTerminalType.setLayoutManager(layoutManager);
        rvTerminalType.setAdapter(terminalTypeAdapter);
        GridItemDecoration decoration = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);
        rvTerminalType.addItemDecoration(decoration);

        terminalTypeAdapter.setWhiteAreaListener(new PayTypeListSelectAdapter.OnClickWhiteAreaListener() {
            @Override
            public void onItemChosen(String dtId, DictionaryTerminalBean itemBean) {
                // Only the last tapped pay type is stored here. onOkClick rebuilds payTypeIds from
                // the selected flags, but payItemBean is passed to saveTerminalInfo unchanged.
                payTypeIds = dtId;
                payItemBean = itemBean;
            }
        });
        terminalTypeAdapter.setClickListener(payTypeClickListener);
    }

    private void initView(AppCompatActivity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coin_wallet_select, null);
        setContentView(view);
        // A width ratio of 1 gives the dialog the full screen width.
        setWidthRatio(1, 1);

        ivClose = view.findViewById(R.id.iv_dialog_coinselect_del);
        rvTerminalType = view.findViewById(R.id.rv_paytype);
        rvPayMode = view.findViewById(R.id.rv_paymode);
        rvTerminal = view.findViewById(R.id.rv_termial);
        rvCashier = view.findViewById(R.id.rv_cashier);
        tvDialogReceiveCashier = view.findViewById(R.id.tv_dialog_receive_cashier);
        tvReset = view.findViewById(R.id.tv_select_reset);
        tvOk = view.findViewById(R.id.tv_select_ok);
        rootLayout = view.findViewById(R.id.ll_root_view);

        ivClose.setOnClickListener(new DialogDismissListener());
        // 重置按钮
        tvReset.setOnClickListener(v -> onResetClick(context, v));
        // 确定按钮
        tvOk.setOnClickListener(v -> onOkClick(context, v));

        startTimeText = view.findViewById(R.id.tv_start_time);
        endTimeText = view.findViewById(R.id.tv_end_time);
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出时间选择器，选择开始时间
                timeLabel = "开始时间";
                showTimePicker(true);
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出时间选择器，选择结束时间
                timeLabel = "结束时间";
                showTimePicker(false);
            }
        });
        // 初始显示当天 00:00 和 23:59
        String currentDate = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd"));
        startTimeText.setText(currentDate + " 00:00");
        endTimeText.setText(currentDate + " 23:59");

        textAll = view.findViewById(R.id.rtv_all);
        tvDialogConsume = view.findViewById(R.id.rtv_consume);
        tvDialogReceive = view.findViewById(R.id.rtv_receive);
        text299 = view.findViewById(R.id.rtv_299);
        text301 = view.findViewById(R.id.rtv_301);

        // Highlights the option that matches the delegate's value. "FRONT_CONSUME" or
        // "WX_FRONT_REFUND" colors that view. Anything else, including a comma-joined pair,
        // highlights All and clears payModeIds to "". getMerchantId must not return null, because
        // equals is called on its result.
        if (payModeIds.equals("FRONT_CONSUME")) {
            tvDialogConsume.setTextColor(context.getResources().getColor(R.color.app_main_color));
            tvDialogReceive.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            textAll.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            payModeIds = "FRONT_CONSUME";
        } else if (payModeIds.equals("WX_FRONT_REFUND")) {
            tvDialogReceive.setTextColor(context.getResources().getColor(R.color.app_main_color));
            tvDialogConsume.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            textAll.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            payModeIds = "WX_FRONT_REFUND";
        } else {
            tvDialogReceive.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            tvDialogConsume.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            textAll.setTextColor(context.getResources().getColor(R.color.app_main_color));
            payModeIds = "";
        }

        // "0" highlights text299 and darkens text301. "1" only darkens text299 and leaves text301
        // at its layout color. Any other value changes nothing.
        if (appPn.equals("0")) {
            text299.setTextColor(context.getResources().getColor(R.color.app_main_color));
            text301.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            appPn = "0";
        } else if (appPn.equals("1")) {
            text299.setTextColor(context.getResources().getColor(R.color.color_black_1A));
            appPn = "1";
        }

        tvDialogConsume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogConsume.setTextColor(context.getResources().getColor(R.color.app_main_color));
                textAll.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                // Each tap appends: "" becomes "FRONT_CONSUME", and a second tap gives
                // "FRONT_CONSUME,FRONT_CONSUME".
                if (payModeIds.equals("")) {
                    payModeIds = "FRONT_CONSUME";
                } else {
                    payModeIds += ",FRONT_CONSUME";
                }
            }
        });
        tvDialogReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogReceive.setTextColor(context.getResources().getColor(R.color.app_main_color));
                textAll.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                if (payModeIds.equals("")) {
                    payModeIds = "WX_FRONT_REFUND";
                } else {
                    payModeIds += ",WX_FRONT_REFUND";
                }
            }
        });
        textAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogReceive.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                tvDialogConsume.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                textAll.setTextColor(context.getResources().getColor(R.color.app_main_color));
                payModeIds = "";
            }
        });

        text299.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text299.setTextColor(context.getResources().getColor(R.color.app_main_color));
                text301.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                appPn = "0";
            }
        });
        text301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text301.setTextColor(context.getResources().getColor(R.color.app_main_color));
                text299.setTextColor(context.getResources().getColor(R.color.color_black_1A));
                appPn = "1";
            }
        });

        // The four grids must be built before the setData and setRows calls below, which use the
        // adapters these methods create.
        initTerminalList();

        initPayTypeList();
        initPayModeList();
        initCashierList();  // 收银员

        terminalTypeAdapter.setData(terminalTypes, false);
        mAdapter.setRows(mRows, false);
        cashierAdapter.setData(statuses, false);
        payModeAdapter.setData(payModes, false);
        // The cashier heading is shown only when there is at least one cashier entry.
        if (statuses == null || statuses.isEmpty()) {
            tvDialogReceiveCashier.setText("");
        } else {
            tvDialogReceiveCashier.setText("款台");
        }
        TextView tv_dialog_search_terminal = view.findViewById(R.id.tv_dialog_search_terminal);
        TextView tv_dialog_reset_terminal = view.findViewById(R.id.tv_dialog_reset_terminal);

        tv_dialog_search_terminal.setOnClickListener(v -> onSearchTerminalClick(context, v));
        tv_dialog_reset_terminal.setOnClickListener(v -> onResetTerminalClick(context, v));

    }

    private void initTerminalList() {
        mAdapter = new TerminalListSelectAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        rvTerminal.setHasFixedSize(true);
        rvTerminal.setLayoutManager(layoutManager);
        rvTerminal.setAdapter(mAdapter);
        GridItemDecoration decoration = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);
        rvTerminal.addItemDecoration(decoration);
        mAdapter.setOnClickWhiteAreaListener(new TerminalListSelectAdapter.OnClickWhiteAreaListener() {

            @Override
            public void onItemSelected(String terminalPn, TerminalBean.RowsBean rowsBean) {
                // Keeps only the last tapped terminal. saveTerminalInfo receives it alongside the
                // joined pn string.
                mRowsBean = rowsBean;
                CoinSelectDialog.this.terminalPn = terminalPn;
            }
        });
        mAdapter.setClickListener(terminalClickListener);
    }

    private void onTimePicked(boolean startTime, Date date, View v) {
        // Uses the same pattern as the initial label text, so onOkClick can parse either one. The
        // chosen value is also shown in a toast.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStr = TimeUtils.date2String(date, sdf1);
        if (startTime) {
            startTimeText.setText(timeStr);
        } else {
            endTimeText.setText(timeStr);
        }
        Toast.makeText(mContext, timeStr, Toast.LENGTH_SHORT).show();
    }

    private void onPayModeSelected(String payMode, DictionaryTerminalBean itemBean) {
        // Replaces rather than appends, so after this call payModeIds holds a single mode until OK
        // recomputes it.
        payModeIds = payMode;
        modeItemBean = itemBean;
    }

    private void onResetClick(AppCompatActivity context, View v) {
        // Each adapter gets its original list again, with true instead of the false used during
        // setup.
        terminalTypeAdapter.setData(terminalTypes, true);
        payModeAdapter.setData(payModes, true);
        mAdapter.setRows(mRows, true);
        cashierAdapter.setData(statuses, true);

        // Only the id strings are cleared. mRowsBean, payItemBean, modeItemBean and isApp keep
        // their last values.
        terminalPn = "";
        payModeIds = "";
        payTypeIds = "";
        cashierIds = "";
        appPn = "";

        // Reset also gives the option views the shape_s_grey_c4 background and colors All as the
        // selected option.
        tvDialogReceive.setBackgroundResource(R.drawable.shape_s_grey_c4);
        tvDialogReceive.setTextColor(context.getResources().getColor(R.color.color_black_1A));
        tvDialogConsume.setBackgroundResource(R.drawable.shape_s_grey_c4);
        tvDialogConsume.setTextColor(context.getResources().getColor(R.color.color_black_1A));
        textAll.setTextColor(context.getResources().getColor(R.color.app_main_color));

        text299.setBackgroundResource(R.drawable.shape_s_grey_c4);
        text299.setTextColor(context.getResources().getColor(R.color.color_black_1A));
        text301.setBackgroundResource(R.drawable.shape_s_grey_c4);
        text301.setTextColor(context.getResources().getColor(R.color.color_black_1A));
    }

    private void onOkClick(AppCompatActivity context, View v) {
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        // isOverOneMonth receives the label texts in the pattern they were written with. If it
        // reports more than a month, the toast is shown and nothing is saved.
        boolean isOverMonth = com.hz.hkrt.mercher.business.utils.TimeUtils.isOverOneMonth(startTime, endTime, "yyyy-MM-dd HH:mm");
        if (isOverMonth) {
            Toast.makeText(context, "所选交易时间范围不能大于31天", Toast.LENGTH_SHORT).show();
            return;
        }

        // The id strings are rebuilt from the adapters' selected flags, replacing anything the
        // click listeners set. A null list gives "".
        payTypeIds = joinDictionaryIds(terminalTypes, ',');
        // This replaces any value set by the consume, receive or All views with the selection from
        // the pay mode grid.
        payModeIds = joinDictionaryIds(payModes, ',');
        cashierIds = joinDictionaryIds(statuses, ',');
        // With a null terminal list, terminalPn and isApp keep their earlier values. Otherwise
        // isApp is cleared first, so joinTerminalPns sets it again only if "APP" is still
        // selected.
        if (mRows != null) {
            isApp = false;
            terminalPn = joinTerminalPns(mRows, ',');
        }
        // This method does not dismiss the dialog. After saving, setStoreAndTerminal is called
        // with "" and the current appPn.
        if (delegate != null) {
            delegate.saveTerminalInfo(payItemBean, mRowsBean, payTypeIds, payModeIds, terminalPn, cashierIds, appPn, startTime, endTime, isApp);
            delegate.setStoreAndTerminal("", appPn);
        }
    }

    /**
     * 关闭dialog
     */
    class DialogDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The close icon only reports the current payModeIds and appPn to the delegate. This
            // listener does not call dismiss.
            if (delegate != null) {
                delegate.setStoreAndTerminal(payModeIds, appPn);
            }
        }
    }

    /**
     * 支付方式点击事件
     */
    private PayTypeListSelectAdapter.ClickListener payTypeClickListener = new PayTypeListSelectAdapter.ClickListener() {

    };

    /**
     * 终端列表点击事件
     */
    private TerminalListSelectAdapter.ClickListener terminalClickListener = new TerminalListSelectAdapter.ClickListener() {
    };

    /**
     * 终端编号搜索
     */
    private boolean filterTerminals(AppCompatActivity context, BaseDialog view, View v, String filterParam) {
        // Keeps rows whose sn ends with the input. With input "1234", an sn ending in 1234 stays
        // and one ending in 5678 is removed. Null rows and rows with a null sn are kept.
        if (!TextUtils.isEmpty(filterParam)) {
            // Filters a copy, so mRows stays complete for onResetTerminalClick.
            List<TerminalBean.RowsBean> list = new ArrayList<>(mRows);
            for (Iterator<TerminalBean.RowsBean> it = list.iterator(); it.hasNext(); ) {
                TerminalBean.RowsBean value = it.next();
                if (value != null && value.getSn() != null && !value.getSn().endsWith(filterParam)) {
                    it.remove();
                }
            }
            mAdapter.setRows(list, false);
            // Returns false after filtering. It returns true when the input is empty, after the
            // toast asks for the last four digits.
            return false;
        } else {

            Toast.makeText(context, "请输入终端号后四位", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 终端编号搜索按钮
     */
    private void onSearchTerminalClick(AppCompatActivity context, View v) {
        // 查询
        if (mRows == null || mRows.isEmpty()) {
            Toast.makeText(context, "终端列表正在初始化，请稍后重试。", Toast.LENGTH_SHORT).show();
            // loadData re-reads the lists but does not rebind the adapters. It also overwrites
            // payModeIds, appPn and payTypeIds with the delegate's current values. The next search
            // uses the refreshed mRows.
            loadData();
            return;
        }
        // The OK button passes the entered text to filterTerminals. Cancelling leaves the
        // displayed list as it is.
        InputDialog.build(context)
                .setCancelable(true)
                .setTitle("终端搜索")
                .setMessage("请输入终端SN后四位")
                .setOkButton("确定", (baseDialog, v1, inputStr) -> filterTerminals(context, baseDialog, v1, inputStr))
                .setCancelButton("取消")
                .show();
    }

    /**
     * 终端编号重置按钮
     */
    private void onResetTerminalClick(AppCompatActivity context, View v) {
        if (mRows == null || mRows.isEmpty()) {
            Toast.makeText(context, "终端列表正在初始化，请稍后重试。", Toast.LENGTH_SHORT).show();
            // Handles an empty list the same way as search, including loadData overwriting the
            // selection strings.
            loadData();
            return;
        }
        // 重置
        mAdapter.setRows(mRows, false);
    }

    /**
     * 设置弹出层的宽度，按屏幕宽度比例，范围在0~1
     */
    private void setWidthRatio(double widthRatio, double heightRatio) {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The width is the screen width times widthRatio, for example 1080 px at 1.0 or 540 px at
        // 0.5. Only the width attribute is changed.
        windowAttributes.width = (int) (point.x * widthRatio);
        getWindow().setAttributes(windowAttributes);
    }

    private void setDialogSize(Dialog dialog, double widthRatio, double heightRatio) {
        Display defaultDisplay = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowAttributes = dialog.getWindow().getAttributes();
        Point point = new Point();
        // 获取屏幕的宽高
        defaultDisplay.getSize(point);
        // Both dimensions scale the screen size, so ratios of 1 and 1 make the picker dialog cover
        // the whole screen, for example 1080 by 2340 px.
        windowAttributes.width = (int) (point.x * widthRatio);
        windowAttributes.height = (int) (point.y * heightRatio);
        dialog.getWindow().setAttributes(windowAttributes);
    }

    // 弹出时间选择器
    private void showTimePicker(boolean startTime) {
        // The type array shows year, month, day, hour and minute and hides seconds. Picking a time
        // calls onTimePicked with the startTime flag captured here. The title comes from
        // timeLabel, so the caller must set it first.
        BasePickerView pvTime = new TimePickerBuilder(mContext, (date, view) -> onTimePicked(startTime, date, view))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText(timeLabel)
                .setOutSideCancelable(false)
                .setSubmitColor(mContext.getResources().getColor(R.color.app_main_color))
                .setCancelColor(mContext.getResources().getColor(R.color.color_86))
                .setTitleBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "")
                .isDialog(true)
                .build();
        // The picker is sized to the full screen, then its content is pinned to the bottom at full
        // width.
        setDialogSize(pvTime.getDialog(), 1, 1);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvTime.getDialogContainerLayout().setLayoutParams(params);

        // Bottom gravity and the custom animation are applied to the picker's own dialog after
        // sizing and before show.
        Dialog mDialog = pvTime.getDialog();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_style);  //修改动画样式
        pvTime.show();
    }

    // 加载数据
    private void loadData() {
        // Every call replaces the lists, and also the payModeIds, appPn and payTypeIds selections,
        // with what the delegate returns at that moment.
        mRows = delegate.getTerminals();
        terminalTypes = delegate.getDeviceTypes();
        payModes = delegate.getPayModes();
        statuses = delegate.getStatuses();
        payModeIds = delegate.getMerchantId();
        appPn = delegate.getStoreId();
        payTypeIds = delegate.getStoreName();
    }

    private void initCashierList() {
        cashierAdapter = new CashierListSelectAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        rvCashier.setHasFixedSize(true);
        rvCashier.setLayoutManager(layoutManager);
        rvCashier.setAdapter(cashierAdapter);
        GridItemDecoration decoration = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);
        rvCashier.addItemDecoration(decoration);

        // Cashier taps do nothing here. The cashier selection is read only in onOkClick, from each
        // item's selected flag.
        cashierAdapter.setOnClickWhiteAreaListener(new CashierListSelectAdapter.OnClickWhiteAreaListener() {
            @Override
            public void onItemSelected(String id, DictionaryTerminalBean itemBean) {
            }
        });
    }

    /**
     * 批量拼接选中的id
     */
    public String joinDictionaryIds(List<DictionaryTerminalBean> mState, char separator) {
        // Example: with ids A, B and C, where A and C are selected, the builder holds "A,C," and
        // the trailing separator is cut to give "A,C". No selection, or a null list, gives "".
        if (mState == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mState.size(); i++) {
            // Every element must be non-null, because isSelected is called on it directly.
            if (mState.get(i).isSelected()) {
                sb.append(mState.get(i).getId()).append(separator);
            }
        }
        return !"".equals(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "";
    }

    /**
     * 批量拼接选中终端的pn，选中"APP"时只标记isApp
     */
    public String joinTerminalPns(List<TerminalBean.RowsBean> mState, char separator) {
        // mState must be non-null. The only caller checks mRows first.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mState.size(); i++) {
            if (mState.get(i).isSelected()) {
                // Selected pns "P1", "APP" and "P2" give "P1,P2" and set isApp. If only APP is
                // selected, the result is "" and isApp is true.
                if (mState.get(i).getPn().equals("APP")) {
                    isApp = true;
                } else {
                    sb.append(mState.get(i).getPn()).append(separator);
                }
            }
        }
        return !"".equals(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "";
    }


}
