/*
 * Screen with a single switch that stores the flag read by CustomSP.isReportDefaultSettleTime. The
 * switch takes its state from storage before the listener is attached, and every toggle after that
 * is written immediately.
 */
package com.hz.hkrt.mercher.business.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;

public class ReportSettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch_settle_time)
    Switch switchSettleTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_setting;
    }

    @Override
    protected void initData() {
        tvTitle.setText("报表设置");
        // The toolbar is looked up here instead of bound; its back arrow only finishes the screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The state is set before the listener is attached, so restoring it does not write the
        // flag back.
        switchSettleTime.setChecked(CustomSP.isReportDefaultSettleTime());
        switchSettleTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomSP.setReportDefaultSettleTime(isChecked);
            }
        });
    }
}
