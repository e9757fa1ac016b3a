/*
 * Every hook has an empty default, so a subclass overrides only the ones it needs. Several hooks
 * with similar names run at the same step one after another, and the extras hooks all receive the
 * same Bundle.
 */
package com.hz.hkrt.mercher.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity基类：设置布局、绑定ButterKnife，并按数据流顺序调用子类的各个钩子
 * （参数 → 数据 → 标题栏 → 视图 → 监听 → 加载）。服务端下发的弹窗由 App 为前台的 Activity 接收。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is used when non-zero; otherwise getLayoutResId is used, so a subclass must
        // override one of them.
        setContentView(getLayoutId() != 0 ? getLayoutId() : getLayoutResId());
        // 不解绑：倒计时和检测在页面关闭后仍可能触及视图
        ButterKnife.bind(this);

        // getExtras is null when the intent carries no extras, so these hooks must accept a null
        // Bundle.
        Bundle extras = getIntent().getExtras();
        initBundle(extras);
        initExtras(extras);
        initParams(extras);
        readIntentExtras(extras);
        initIntentData(extras);
        // savedInstanceState is null on a first creation. Restoring runs before the view hooks, so
        // restored values can shape the views.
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
        // Loading runs last, after all listeners are set, so results arriving later find the views
        // and handlers in place.
        loadData();
        loadFirstPage();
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
