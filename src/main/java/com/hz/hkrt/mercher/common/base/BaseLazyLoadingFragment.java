/*
 * Both onResume and setUserVisibleHint can report that the page is visible, and either one reaches
 * onVisible. onVisible keeps the once-per-view loading behind isLoaded.
 */
package com.hz.hkrt.mercher.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载Fragment基类：创建视图时绑定并初始化，页面第一次对用户可见时才加载数据（onLazyLoad(View)、loadData），
 * 每次可见都回调 onLazyLoad() 和 onFragmentResume。
 */
public abstract class BaseLazyLoadingFragment extends Fragment {

    protected Context context;
    protected Context mContext;
    protected Activity mActivity;
    protected View rootView;
    private Unbinder unbinder;
    /**
     * Becomes true once the current view has loaded its data. It is cleared in onDestroyView so a
     * recreated view loads again.
     */
    private boolean isLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        setupViews(rootView);
        initListener(rootView);
        setListeners(rootView);
        initData(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint defaults to true, so a fragment shown outside a pager loads on its
        // first resume.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists or before resume. In that case rootView and
        // isResumed block it, and the later onResume does the load.
        if (isVisibleToUser && rootView != null && isResumed()) {
            onVisible();
        }
    }

    private void onVisible() {
        if (!isLoaded) {
            // Set before the calls so the first-load hooks cannot run twice for this view.
            isLoaded = true;
            onLazyLoad(rootView);
            loadData();
        }
        onLazyLoad();
        onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing rootView makes any hint that arrives while no view exists skip loading.
        rootView = null;
        isLoaded = false;
    }

    protected abstract int getLayoutId();

    protected String getTitle() {
        return null;
    }

    /**
     * Returns getTitle by default, which is null unless a subclass overrides it.
     */
    protected String getPageTitle() {
        return getTitle();
    }

    protected void initView(View view) {
    }

    protected void setupViews(View view) {
    }

    protected void initListener(View view) {
    }

    protected void setListeners(View view) {
    }

    protected void initData(View view) {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyLoad(View view) {
    }

    protected void loadData() {
    }

    protected void onFragmentResume() {
    }
}
