/*
 * Shows the merchant's messages in up to three tabs (all, messages, arrival records), each paged
 * from the message list API by a type filter. Selecting a tab sets tabType and newsType, then
 * either shows that tab's cached rows or starts a refresh. The refresh and load-more listeners
 * call loadNews, which fills the adapter and that tab's cache from the response and advances page.
 * The response callback reads page, tabType, newsType, newsBean and the three caches, so tab
 * switching is blocked while a request started by those listeners is in flight. reload clears
 * every cache and refreshes again.
 */
package com.hz.hkrt.mercher.business.news;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.tabs.TabLayout;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.NewsBean;
import com.hz.hkrt.mercher.business.listener.RecyclerItemClickListener;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

public class NewsFragment extends BaseLazyLoadingFragment {


    /**
     * Found with findViewById in initView rather than bound by ButterKnife. It doubles as the
     * empty-list view: an empty response reuses it with the empty-news image and text.
     */
    public ConstraintLayout noNetworkLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_no_network)
    ImageView ivNoNetwork;
    @BindView(R.id.tv_no_network)
    TextView tvNoNetwork;
    @BindView(R.id.tv_title_news)
    TextView tvTitleNews;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    // 2: all, 0: messages, 1: arrival records
    private int tabType = 0;
    /**
     * Filter sent as the last argument of messageListUrl: "4" for messages, "6" for arrival
     * records and "" for all, as set in onTabSelected.
     */
    private String newsType = "4";
    /**
     * Next 1-based page to request; reset to 1 before each refresh and recomputed from the cache
     * size when switching to a tab that is already loaded.
     */
    private int page = 1;
    private int pageSize = 10;
    private View statusBarView;
    private NewListAdapter newsAdapter;
    /**
     * Last parsed response. It is non-null once any load has succeeded, which is the only way a
     * cache below becomes non-null.
     */
    private NewsBean newsBean;

    /**
     * Per-tab row caches; null means the tab was never loaded, so selecting it triggers
     * autoRefresh instead of showing cached rows.
     */
    private List<NewsBean.RowsBean> newsRows;
    private List<NewsBean.RowsBean> recordRows;
    private List<NewsBean.RowsBean> allRows;

    public static BaseLazyLoadingFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    /**
     * With refresh true, the result replaces the list for the current tabType. With false, it is
     * appended to that tab's cached list, unless it is page 1, which replaces it as a refresh does.
     */
    public void loadNews(final RefreshLayout refreshLayout, final boolean refresh) {
        HashMap<String, Object> map = new HashMap<>();
        // The body map is empty; page, page size and type filter all travel in the formatted URL.
        NetData.post(this, String.format(Api.messageListUrl, page, pageSize, "", newsType), map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // An answer that comes after the view was destroyed finds its bound fields null.
                if (mRefreshLayout == null) return;
                newsBean = GsonUtils.fromJson(data, NewsBean.class);
                // A load more of page 1 (the tab's refresh failed, nothing is cached) fills the tab
                // as a refresh does.
                if (refresh || page == 1) {
                    if (newsBean.getTotal() == 0) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        ivNoNetwork.setImageResource(R.mipmap.empty_news);
                        tvNoNetwork.setText("还没有收到消息");
                        newsAdapter.updateItems(newsBean.getRows(), tabType);
                    } else {
                        noNetworkLayout.setVisibility(View.GONE);
                        newsAdapter.updateItems(newsBean.getRows(), tabType);
                    }
                    if (tabType == 2) {
                        // The cache keeps the response's own list, so later load-more calls append
                        // to it with addAll.
                        allRows = newsBean.getRows();
                    } else if (tabType == 0) {
                        newsRows = newsBean.getRows();
                    } else if (tabType == 1) {
                        recordRows = newsBean.getRows();
                    }
                } else {
                    if (tabType == 2) {
                        allRows.addAll(newsBean.getRows());
                        newsAdapter.setItems(allRows, tabType);
                    } else if (tabType == 0) {
                        newsRows.addAll(newsBean.getRows());
                        newsAdapter.setItems(newsRows, tabType);
                    } else if (tabType == 1) {
                        recordRows.addAll(newsBean.getRows());
                        newsAdapter.setItems(recordRows, tabType);
                    }

                }
                // Example: page 2, pageSize 10, total 15 gives 20 >= 15, so no more data and page
                // stays 2; with total 35 it finishes normally and page becomes 3.
                if (page * pageSize >= newsBean.getTotal()) {
                    if (refresh) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if(mRefreshLayout!=null) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (refresh) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(500);
                        }
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore(500);
                        }
                    }
                    page++;
                }
                // Re-enables tab switching, which was blocked when the load started. A failed load
                // re-enables it too.
                setTabsClickable(true);
            }

            @Override
            public void onFailure(String msgError) {
                if (refresh) {
                    // Uses the layout handed in by the listener rather than the bound field.
                    refreshLayout.finishRefresh(500);
                } else {
                    refreshLayout.finishLoadMore(500);
                }
                setTabsClickable(true);
            }
        });
    }

    /**
     * Each tab view takes its own taps, so the tabs are blocked one by one, not only the tab
     * layout. Does nothing once the view is destroyed.
     */
    private void setTabsClickable(boolean clickable) {
        if (tabLayout == null) return;
        tabLayout.setClickable(clickable);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).view.setClickable(clickable);
        }
    }


    public void updateNoNetworkView(boolean hasNetwork) {
        if (hasNetwork) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyLoad(View view) {

    }

    @Override
    protected void initView(View view) {
        noNetworkLayout = view.findViewById(R.id.ll_no_network);
        statusBarView = view.findViewById(R.id.v_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        GridItemDecoration itemDecoration = new GridItemDecoration(SizeUtils.dp2px(1f), 0, Color.parseColor("#EBEBEB"), false);
        newsAdapter = new NewListAdapter(mActivity);
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(rvList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type "4" matches the messages filter; linkType "0" opens the item's image link,
                // any other message opens the news detail page by id, and other types open the
                // record detail page with mainContent.
                if (newsAdapter.getItems().get(position).getType().equals("4")) {//消息
                    if (newsAdapter.getItems().get(position).getLinkType() != null && newsAdapter.getItems().get(position).getLinkType().equals("0")) {

                        WebActivity.startImgLink(mActivity,newsAdapter.getItems().get(position).getImgLink());
                    } else {
                        WebActivity.startWithPayInfo(mActivity, Api.h5BaseUrl + "/newsInfo.html", newsAdapter.getItems().get(position).getId(), null, "news", null);
                    }
                } else {//记录
                    WebActivity.startWithPayInfo(mActivity, Api.h5BaseUrl + "/recordNewInfo.html", newsAdapter.getItems().get(position).getMainContent(), null, "recordetail", null);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        }));
        // One line divider of 1 dp is built above but never added to the list.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(newsAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Tabs stay blocked until loadNews finishes, because the response files rows under
                // whatever tabType holds when it arrives; a switch mid-request would put them in
                // the wrong tab's cache.
                setTabsClickable(false);
                loadNews(refreshLayout, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                setTabsClickable(false);
                // A refresh always starts from the first page, which also makes loadNews replace
                // the tab's cache.
                page = 1;
                loadNews(refreshLayout, true);
            }
        });
        // One text view is shared by all tabs: selection moves it onto the new tab and unselection
        // removes it.
        TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item_text, null);
        tabView.setText(getString(R.string.all));
        tabLayout.getTabAt(0).setCustomView(tabView);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tabView.setText(tab.getText());
                tab.setCustomView(tabView);
                switch (tab.getPosition()) {
                    case 0:
                        // Tab position and tabType differ: position 0 is tabType 2 (all), position
                        // 1 is 0 (messages), position 2 is 1 (records).
                        tabType = 2;
                        newsType = "";
                        if (allRows == null) {//没有
                            page = 1;
                            // autoRefresh reaches onRefresh, which loads page 1; returning skips
                            // the display below, since the response fills the list.
                            mRefreshLayout.autoRefresh();
                            return;
                        } else {
                            // Resumes after the cached rows, e.g. 20 rows with pageSize 10 gives
                            // ceil(2.0) + 1 = 3. resetNoMoreData lets load-more run again after
                            // another tab hit its end.
                            page = (int) Math.ceil((Double.valueOf(allRows.size()) / Double.valueOf(pageSize))) + 1;
                            // Points newsBean at this tab's cache so the block below shows it.
                            newsBean.setRows(allRows);
                            mRefreshLayout.resetNoMoreData();
                        }
                        break;
                    case 1:
                        tabType = 0;
                        newsType = "4";
                        if (newsRows == null) {//没有
                            page = 1;
                            mRefreshLayout.autoRefresh();
                            return;
                        } else {
                            page = (int) Math.ceil((Double.valueOf(newsRows.size()) / Double.valueOf(pageSize))) + 1;
                            newsBean.setRows(newsRows);
                            mRefreshLayout.resetNoMoreData();
                        }
                        break;
                    case 2:
                        tabType = 1;
                        newsType = "6";
                        if (recordRows == null) {//没有
                            page = 1;
                            mRefreshLayout.autoRefresh();
                            return;
                        } else {
                            page = (int) Math.ceil((Double.valueOf(recordRows.size()) / Double.valueOf(pageSize))) + 1;
                            newsBean.setRows(recordRows);
                            mRefreshLayout.resetNoMoreData();
                        }
                        break;
                }
                // Shows the cached rows with the empty view when there are none, as loadNews does
                // for a refresh.
                if (newsBean != null) {
                    if (newsBean.getRows().size() == 0) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        ivNoNetwork.setImageResource(R.mipmap.empty_news);
                        tvNoNetwork.setText("还没有收到消息");
                        newsAdapter.updateItems(newsBean.getRows(), tabType);
                    } else {
                        noNetworkLayout.setVisibility(View.GONE);
                        newsAdapter.updateItems(newsBean.getRows(), tabType);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);//隐藏
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Checks connectivity on an IO thread and gets the result back on the UI thread to show or
        // hide the no-network view.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                return NetworkUtils.isAvailable();
            }

            @Override
            public void onSuccess(Boolean isAvailable) {
                if (!isAvailable) {//无网络
                    Log.e("网络连接！isAvailable", "run: ");
                    updateNoNetworkView(false);
                } else {
                    Log.e("网络连接isAvailable", "run: ");
                    updateNoNetworkView(true);
                }
            }
        });
        // Only login type "1" keeps the third (arrival records) tab.
        if(!((HomeActivity)mActivity).loginBean.getType().equals("1"))
            tabLayout.removeTabAt(2);
            // Selecting position 1 fires onTabSelected, which finds newsRows null and starts the
            // first refresh.
            tabLayout.getTabAt(1).select();//定位到消息列表
    }

    /**
     * Call after the login changes: it matches the tab count to the login type, drops all caches
     * and reloads the current tab from page 1. Adding the records tab back at index 2 keeps
     * position 2 mapped to tabType 1.
     */
    public void reload(){
        if(!((HomeActivity)mActivity).loginBean.getType().equals("1")){
            if(tabLayout.getTabCount()>2){
                tabLayout.removeTabAt(2);
            }
        }else{
            if(tabLayout.getTabCount()<3){
                tabLayout.addTab(tabLayout.newTab().setText("到账记录"),2);
            }
        }
        allRows=null;
        newsRows=null;
        recordRows=null;
        page=1;
        mRefreshLayout.autoRefresh();

    }
}
