/*
 * Filter dialog for choosing a time range and, unless the shift type is "2", a staff member, then
 * handing the choice to a ShiftDialogDelegate. The constructor pulls the staff list from the
 * delegate before building the view, because initView feeds that list into the grid adapter. Staff
 * taps update selectedStaffId and selectedType, the start and end fields are filled through a
 * wheel time picker, and the OK button submits all four values to the delegate. The delegate is
 * both the data source and the receiver, so it must be able to return staff when the dialog is
 * constructed.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.StaffListBean;
import com.hz.hkrt.mercher.business.home.StaffListSelectAdapter;
import com.hz.hkrt.mercher.business.listener.ShiftDialogDelegate;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShiftSelectDialog extends Dialog {


    private AppCompatActivity activity;
    private TextView okButton;
    private TextView resetButton;
    private LinearLayout rootLayout;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    public StaffListSelectAdapter staffAdapter;
    private List<StaffListBean.StaffBean> staffList;
    /**
     * Starts as "all", so submitting without tapping the grid means all staff; onStaffSelected
     * switches it.
     */
    private String selectedType = "all";
    private String selectedStaffId = "";
    private TextView startTimeView;
    private TextView endTimeView;
    private ShiftDialogDelegate delegate;
    private TextView selectHintView;
    private String shiftType;

    public ShiftSelectDialog(AppCompatActivity activity, ShiftDialogDelegate delegate, String shiftType) {
        super(activity, R.style.DialogThemeNoTitle);
        this.activity = activity;
        this.delegate = delegate;
        this.shiftType = shiftType;
        if (getWindow() != null)
            getWindow().setWindowAnimations(R.style.CoinSelectDialogStyle);
        // Must run before initView, which passes staffList to the adapter at its end.
        loadStaffList();
        initView(activity);
    }

    /**
     * Set by onStartTimeClick or onEndTimeClick just before showTimePicker reads it as the picker
     * title; it stays null until a time field is tapped.
     */
    private String pickerTitle;

    /**
     * Builds a new picker on every call; isStartTime decides which field receives the yyyy-MM-dd
     * HH:mm text, so a pick of 9:05 is written as that day followed by 09:05.
     */
    private void showTimePicker(boolean isStartTime) {
        BasePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String text = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                if (isStartTime) {
                    startTimeView.setText(text);
                } else {
                    endTimeView.setText(text);
                }
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setTitleText(pickerTitle)
                .setOutSideCancelable(false)
                .setSubmitColor(activity.getResources().getColor(R.color.app_main_color))
                .setCancelColor(activity.getResources().getColor(R.color.color_86))
                .setTitleBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "")
                .isDialog(true)
                .build();

        // Makes the picker's own dialog window as large as the display; the container below is
        // then MATCH_PARENT wide (-1), WRAP_CONTENT tall (-2) and anchored to the bottom with no
        // side margins, so the wheels sit at the bottom edge.
        setDialogSize(pvTime.getDialog(), 1, 1);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvTime.getDialogContainerLayout().setLayoutParams(params);

        // Gravity and animation are set on the picker's dialog window, not on this dialog.
        pvTime.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        pvTime.getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_style);

        pvTime.show();
    }


    private void loadStaffList() {
        staffList = delegate.getStaffList();
    }

    /**
     * Three-column grid; the adapter's item click callback is the only place the staff selection
     * changes.
     */
    private void initRecyclerView() {
        staffAdapter = new StaffListSelectAdapter(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(staffAdapter);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(0, SizeUtils.dp2px(10.0F), Color.WHITE, false);
        recyclerView.addItemDecoration(gridItemDecoration);
        staffAdapter.setOnClickWhiteAreaListener((id, bean) -> {
            onStaffSelected(id, bean);
        });
    }

    private void initView(AppCompatActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_shift_select, null);
        setContentView(dialogView);

        // With a ratio of 1 on a display 1080 px wide, the window width becomes 1080 px.
        setDialogWidth(1d, 1d);

        closeButton = dialogView.findViewById(R.id.iv_dialog_coinselect_del);
        recyclerView = dialogView.findViewById(R.id.rv_paytype);
        selectHintView = dialogView.findViewById(R.id.tv_dialog_coin_select);
        // Even when the grid is hidden, its adapter and list are still set below, and selectedType
        // stays "all" because no item can be tapped.
        if ("2".equals(shiftType)) {
            // 此类型不展示员工选择
            recyclerView.setVisibility(View.GONE);
            selectHintView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            selectHintView.setVisibility(View.VISIBLE);
        }
        resetButton = dialogView.findViewById(R.id.tv_select_reset);
        okButton = dialogView.findViewById(R.id.tv_select_ok);
        rootLayout = dialogView.findViewById(R.id.ll_root_view);
        closeButton.setOnClickListener(new DialogDismissListener());
        resetButton.setOnClickListener(ShiftSelectDialog::onResetClick);
        okButton.setOnClickListener(v -> onOkClick(v));
        startTimeView = dialogView.findViewById(R.id.tv_start_time);
        endTimeView = dialogView.findViewById(R.id.tv_end_time);
        startTimeView.setOnClickListener(v -> onStartTimeClick(v));
        endTimeView.setOnClickListener(v -> onEndTimeClick(v));
        // Defaults cover the whole current day: today's yyyy-MM-dd with 00:00 as start and 23:59
        // as end.
        String nowTime = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd"));
        startTimeView.setText(nowTime + " 00:00");
        endTimeView.setText(nowTime + " 23:59");
        initRecyclerView();
        staffAdapter.setStaffList(staffList, false);
    }

    private void onStaffSelected(String staffId, StaffListBean.StaffBean data) {
        selectedStaffId = staffId;
        // An item whose name is exactly 全部 counts as the all-staff entry; its id is still stored
        // in selectedStaffId.
        if ("全部".equals(data.getName())) {
            selectedType = "all";
        } else {
            selectedType = "single";
        }
    }

    /**
     * Handler for the close icon: it reports the current selectedType and pickerTitle to
     * delegate.setShiftTime.
     */
    class DialogDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.setShiftTime(selectedType, pickerTitle);
            }
        }
    }

    private static void onResetClick(View v) {

    }

    /**
     * Sends the displayed text of both time fields as it stands, so the delegate receives
     * yyyy-MM-dd HH:mm strings.
     */
    private void onOkClick(View v) {
        if (delegate != null) {
            delegate.submitShift(selectedType, selectedStaffId, startTimeView.getText().toString(), endTimeView.getText().toString());
        }

    }

    private void onStartTimeClick(View v) {
        pickerTitle = "开始时间";
        showTimePicker(true);
    }

    private void onEndTimeClick(View v) {
        pickerTitle = "结束时间";
        showTimePicker(false);
    }

    /**
     * Only the width is applied: display width times widthRatio, truncated to int, so 0.9 on a
     * 1080 px display gives 972.
     */
    private void setDialogWidth(double widthRatio, double heightRatio) {
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = (int) (size.x * widthRatio);
        window.setAttributes(lp);
    }


    /**
     * The same calculation is done on both axes: ratios 1 and 1 on a 1080 by 2340 display give a
     * 1080 by 2340 px window.
     */
    private void setDialogSize(Dialog dialogs, double widthRatio, double heightRatio) {
        Window window = dialogs.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = (int) (size.x * widthRatio);
        lp.height = (int) (size.y * heightRatio);
        window.setAttributes(lp);
    }
}
