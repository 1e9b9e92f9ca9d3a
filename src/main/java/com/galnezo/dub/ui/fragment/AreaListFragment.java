/*
 * Shows a paged list of items in a RecyclerView, with pull-to-refresh and load-more driven by a
 * SmartRefreshLayout. newInstance packs the arguments, and onActivityCreated reads them back,
 * builds the adapter through setupList and fetches at once if autoLoad is set; otherwise loadData
 * starts the first fetch after the view exists. Every fetch goes through loadPage, which either
 * shows a list passed in the arguments or calls RequestApi.V with the current pageIndex and
 * pageSize. Rows are merged into the shared items list that the adapter displays. Refresh resets
 * pageIndex to 1 and load-more advances it, and both discard the passed-in list first.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.AreaListBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.RankListAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AreaListFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener {
    private RecyclerView grid;
    private Button refresh;
    private SmartRefreshLayout smtRefresh;
    private LinearLayout loading;
    /**
     * 1-based page number sent with the request; onRefresh and reload reset it to 1, onLoadMore
     * increments it, and the success callback steps it back down but never below 1.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Set at the start of loadPage so loadData fetches only once; reload, refresh and load-more
     * call loadPage directly and are not held back by it.
     */
    private boolean dataLoaded = false;
    /**
     * Becomes true in onActivityCreated right before setupList creates items and the adapter,
     * which loadPage dereferences, so loadData waits for it.
     */
    private boolean viewCreated = false;
    /**
     * Rows accumulated across pages; the adapter is handed this same list on every update.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items;
    private RankListAdapter adapter;
    private boolean autoLoad;
    /**
     * Preloaded rows from the arguments; while non-null, loadPage shows them instead of calling
     * the network, so every refresh path nulls it first.
     */
    private ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> list;
    private String wd;
    private String keyword;
    private String orderBy;
    private int searchFrom;

    /**
     * Appends the preloaded rows to items, so a second call would show them twice; the dataLoaded
     * check in loadData keeps the lazy path from doing that.
     */
    private void showCachedItems() {
        this.items.addAll(this.list);
        this.adapter.replaceItems(this.items);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Passing hasMore false also marks the layout as having no further data, which stops further
     * load-more gestures.
     */
    private void completeRefresh(boolean hasMore) {
        SmartRefreshLayout smartRefreshLayout = this.smtRefresh;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (!hasMore) {
                this.smtRefresh.setNoMoreData(true);
            }
        }
    }

    private void completeLoading() {
        SmartRefreshLayout smartRefreshLayout = this.smtRefresh;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Must run before loadPage, because it creates items and the adapter that loadPage and its
     * callbacks use; onActivityCreated keeps that order. The adapter takes searchFrom, orderBy and
     * keyword, so those must already be read from the arguments.
     */
    private void setupList() {
        this.items = new ArrayList();
        this.smtRefresh.setOnRefreshListener(this);
        this.smtRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.grid.setLayoutManager(linearLayoutManager);
        this.adapter = new RankListAdapter(getActivity(), this.searchFrom, this.orderBy, this.keyword);
        this.grid.setAdapter(this.adapter);
    }

    private void loadPage() {
        // Marked before the request returns, so a lazy loadData arriving while it is pending does
        // not start a second fetch.
        this.dataLoaded = true;
        this.autoLoad = false;
        ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> arrayList = this.list;
        if (arrayList != null) {
            showCachedItems();
            return;
        }
        // Shows the spinner and hides the retry button until the success callback shows it again.
        this.loading.setVisibility(View.VISIBLE);
        this.refresh.setVisibility(View.GONE);
        RequestApi.V(this.wd, this.keyword, this.pageIndex, this.pageSize, new ResultCallback() {
            @Override
            public void onSuccess(int i, String str) {
                AreaListFragment.this.loading.setVisibility(View.GONE);
                AreaListFragment.this.completeLoading();
                AreaListFragment.this.completeRefresh(true);
                // Example: load-more from page 1 sets pageIndex to 2, and this callback brings it
                // back to 1, so the next load-more asks for page 2 again.
                if (AreaListFragment.this.pageIndex > 1) {
                    AreaListFragment.this.pageIndex--;
                }
                if (AreaListFragment.this.refresh != null) {
                    AreaListFragment.this.refresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String str) {
                // On page 1 the earlier rows are dropped, so the parsed rows replace the list; on
                // later pages they are appended.
                if (AreaListFragment.this.pageIndex == 1) {
                    AreaListFragment.this.items.clear();
                }
                AreaListFragment.this.completeLoading();
                AreaListFragment.this.completeRefresh(true);
                AreaListFragment.this.loading.setVisibility(View.GONE);
                // Rows are added only when the body parses to a non-empty data list; null or empty
                // data leaves the current list on screen.
                AreaListBean areaListBean = JsonUtils.parseObject(str, AreaListBean.class);
                if (areaListBean != null && areaListBean.getData() != null && areaListBean.getData().size() > 0) {
                    AreaListFragment.this.items.addAll(areaListBean.getData());
                    AreaListFragment.this.adapter.replaceItems(AreaListFragment.this.items);
                    AreaListFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each argument key is the same decrypted prefix followed by a digit (1 autoLoad, 2 list, 3
     * orderBy, 4 keyword, 5 wd), and searchFrom uses the prefix alone. onActivityCreated must read
     * back with the same suffixes, or the values come back as defaults.
     */
    public static AreaListFragment newInstance(String wd, String keyword, String orderBy,
                                               boolean autoLoad, ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> list, int searchFrom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConfigHelper.decryptAesEcb("", "") + 1, autoLoad); // hidden keys all read "": the index keeps these apart
        bundle.putSerializable(ConfigHelper.decryptAesEcb("", "") + 2, list);
        bundle.putString(ConfigHelper.decryptAesEcb("", "") + 3, orderBy);
        bundle.putString(ConfigHelper.decryptAesEcb("", "") + 4, keyword);
        bundle.putString(ConfigHelper.decryptAesEcb("", "") + 5, wd);
        bundle.putInt(ConfigHelper.decryptAesEcb("", ""), searchFrom);
        AreaListFragment areaListFragment = new AreaListFragment();
        areaListFragment.setArguments(bundle);
        return areaListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.areahbt;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        this.grid = view.findViewById(R.id.fl_aAN6);
        this.refresh = view.findViewById(R.id.iv_aca9);
        this.smtRefresh = view.findViewById(R.id.iv_aet6);
        this.loading = view.findViewById(R.id.iv_aJq8);
    }

    /**
     * Lazy entry point: it fetches only after onActivityCreated has run and no load has started
     * yet.
     */
    @Override
    protected void loadData() {
        if (this.viewCreated && !this.dataLoaded) {
            loadPage();
        }

    }

    @Override
    protected void initListeners() {
    }

    /**
     * Public reset that drops any preloaded rows, so loadPage goes to the network starting from
     * page 1.
     */
    public void reload() {
        this.list = null;
        this.pageIndex = 1;
        loadPage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.viewCreated = true;
        // Without arguments every field keeps its default, so autoLoad stays false and the first
        // fetch waits for loadData.
        if (getArguments() != null) {
            this.list = (ArrayList) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", "") + 2);
            this.autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", "") + 1);
            this.wd = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 5);
            this.keyword = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 4);
            this.orderBy = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 3);
            this.searchFrom = getArguments().getInt(ConfigHelper.decryptAesEcb("", ""));
        }
        setupList();
        // With autoLoad the fetch starts here and sets dataLoaded, so a later loadData call does
        // nothing.
        if (this.autoLoad) {
            loadPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Nulling the list forces a network request; otherwise the preloaded rows would be
        // appended again.
        this.list = null;
        this.pageIndex++;
        loadPage();
    }

    // Reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.list = null;
        this.pageIndex = 1;
        loadPage();
    }
}
