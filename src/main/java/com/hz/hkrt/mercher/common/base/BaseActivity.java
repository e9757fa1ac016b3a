package com.hz.hkrt.mercher.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hz.hkrt.mercher.DialogReceiver;

import butterknife.ButterKnife;

/**
 * Activity基类：设置布局、绑定ButterKnife，并按数据流顺序调用子类的各个钩子
 * （参数 → 数据 → 标题栏 → 视图 → 监听 → 加载）。在前台时注册 DialogReceiver，接收服务端下发的弹窗。
 */
public abstract class BaseActivity extends AppCompatActivity {

    private DialogReceiver dialogReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId() != 0 ? getLayoutId() : getLayoutResId());
        // 不解绑：倒计时和检测在页面关闭后仍可能触及视图
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        initBundle(extras);
        initExtras(extras);
        initParams(extras);
        readIntentExtras(extras);
        initIntentData(extras);
        restoreState(savedInstanceState);

        initData();
        initData(savedInstanceState);
        initToolbar();
        initView();
        initViews();
        initView(savedInstanceState);
        initListener();
        initListeners();
        initListener(savedInstanceState);
        setListeners();
        loadData();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 弹窗显示在当前 Activity 上，接收时传入的即是本 Activity
        dialogReceiver = new DialogReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(BaseActivity.this, intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.hz.ponep.dialog");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialogReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(dialogReceiver);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initExtras(Bundle extras) {
    }

    protected void initParams(Bundle params) {
    }

    protected void readIntentExtras(Bundle extras) {
    }

    protected void initIntentData(Bundle extras) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initToolbar() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    protected void setListeners() {
    }

    protected void loadData() {
    }

    protected void loadFirstPage() {
    }
}
