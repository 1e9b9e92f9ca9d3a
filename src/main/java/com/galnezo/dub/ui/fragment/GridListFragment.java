/*
 * Shows a two-column grid of thumbnails inside a pull-to-refresh layout. onViewCreated reads the
 * arguments written by newInstance, wires the list and the refresh listeners, marks the view ready
 * and may load at once; loadData covers the lazy path and loads only if nothing was requested yet.
 * loadData2 is the single load path. On its first run it shows the cached section passed in the
 * arguments, and every later run, from refresh or the retry button, posts a request. In that
 * request the onError branch parses the response JSON into the grid, while onSuccess only swaps
 * the loading view for the retry button.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.GridListBean;
import com.galnezo.dub.data.bean.ThumbnailListBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.ThumbnailAdapter;
import com.galnezo.dub.ui.widget.MyBetterRecyclerView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * GridListFragment
 * 网格列表页：优先展示传入的缓存数据，否则请求接口加载
 */
public class GridListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private MyBetterRecyclerView recyclerView;
    private View emptyView; // 加载中视图
    private Button retryButton; // 重试按钮
    // 传入的缓存数据
    private GridListBean.GridDataBean cachedData;
    /**
     * Read from the arguments in onViewCreated; when true, the first load runs there instead of
     * waiting for loadData.
     */
    private boolean shouldLoadOnCreate; // 创建后是否立即加载
    /**
     * Set by every loadData2 call, so loadData starts at most one load; later loads come only from
     * refresh or retry.
     */
    private boolean hasRequested = false; // 是否已发起过加载
    private ThumbnailAdapter listAdapter;
    /**
     * Set at the end of onViewCreated, after setupRecyclerView, so loadData cannot reach loadData2
     * before listAdapter exists.
     */
    private boolean isViewReady = false; // UI初始化完成标识
    /**
     * Cleared when the cached section is shown, so cachedData is displayed once; the next
     * loadData2 call goes to the network even though cachedData is still set.
     */
    private boolean isFirstLoad = true; // 首次加载标识（仅首次使用缓存数据）

    /**
     * 完成刷新动画
     */
    private void finishRefresh(boolean isSuccess) {
        // Only called from onLoadMore, always with false, so a load-more gesture also marks the
        // layout as having no more data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!isSuccess) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void stopLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Needs refreshLayout, recyclerView and retryButton already bound by initView; registers this
     * fragment for both the pull-to-refresh and the load-more gestures.
     */
    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true); // 固定大小提升性能
        recyclerView.setNestedScrollingEnabled(false); // 禁用嵌套滚动
        // Keeps up to 300 off-screen item views attached before they are handed to the recycled
        // pool.
        recyclerView.setItemViewCacheSize(300); // 增大缓存
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool()); // 复用池

        // 两列网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts with no items; showList fills it from either the cached section or a parsed
        // response.
        listAdapter = new ThumbnailAdapter(getActivity(), "");
        recyclerView.setAdapter(listAdapter);

        // 重试按钮点击事件
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-enters loadData2, which after the first load means a network request.
                loadData2();
            }
        });
    }

    /**
     * 列表加载逻辑
     * 首次优先使用缓存数据，否则请求接口
     */
    private void loadData2() {
        // Marked before anything else, so a later loadData call is skipped even if this load shows
        // nothing.
        hasRequested = true;

        Ug4eCheck:
        {
            // The local copy shadows the field. On the first run with a cached section, for
            // example isFirstLoad true and cachedData set, the list is shown and the method
            // returns without touching the loading or retry views.
            GridListBean.GridDataBean cachedData = this.cachedData;
            if (cachedData != null && isFirstLoad) {
                isFirstLoad = false;
                showList(cachedData.list);
                return;
            }
        }
        // 请求接口
        emptyView.setVisibility(View.VISIBLE);
        // The loading view is shown and retry is hidden while the request runs; both callbacks
        // hide the loading view again.
        retryButton.setVisibility(View.GONE);
        RequestApi.postBareRequestFive(new ResultCallback() {
            @Override
            public void onSuccess(int code, String info) {
                // 显示重试按钮
                stopLoadMore();
                // This branch only ends any load-more animation and offers the retry button;
                // nothing is read from info.
                emptyView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg) {
                emptyView.setVisibility(View.GONE);
                stopLoadMore();
                // The response JSON arrives here as msg. If the bean, its data or its list is null
                // or empty, the current grid stays as it is and the retry button stays hidden.
                GridListBean bean = JsonUtils.fromJson(msg, GridListBean.class);
                if (null != bean && null != bean.data && null != bean.data.list && bean.data.list.size() > 0) {
                    showList(bean.data.list);
                    return;
                }
            }
        });
    }

    /**
     * 创建Fragment实例
     *
     * @param columnInfo 默认显示的列表数据
     */
    public static GridListFragment newInstance(boolean True, int id, GridListBean.GridDataBean columnInfo) {
        Bundle args = new Bundle();
        // id and the flag go under keys from ConfigHelper.decryptAesEcb; the section goes under
        // "data", which onViewCreated reads back as cachedData.
        args.putInt(ConfigHelper.decryptAesEcb("", ""), id);
        args.putSerializable("data", columnInfo);
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), True);

        GridListFragment fragment = new GridListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示列表数据
     */
    private void showList(List<ThumbnailListBean.ThumbnailItemBean> list) {
        // Replaces the adapter's items and redraws the whole grid; used for both the cached
        // section and parsed responses.
        listAdapter.setItems(list);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.keepskeletongnor;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        emptyView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
    }

    /**
     * 公共数据加载
     */
    @Override
    protected void loadData() {
        // UI已就绪且尚未加载时加载数据
        if (isViewReady && !hasRequested) {
            // Runs only after onViewCreated has finished and only if no loadData2 call has
            // happened yet.
            loadData2();
        }
        // Reported on every loadData call, whether or not a load starts.
        EventReporter.reportTypeEvent("3");
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 读取参数并初始化列表
     */
    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag and the cached section are read before setupRecyclerView runs and before
        // isViewReady is set.
        shouldLoadOnCreate = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
        cachedData = (GridListBean.GridDataBean) getArguments().getSerializable("data");
        setupRecyclerView();

        isViewReady = true; // 标记UI初始化完成
        if (shouldLoadOnCreate) {
            loadData2();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No paging here: load-more ends the refresh animation and sets no-more-data, so the
        // layout reports no further items.
        finishRefresh(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Pull-to-refresh goes through loadData2; after the first load this always posts a request
     * rather than reusing cachedData.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 下拉刷新重新加载
        loadData2();
    }
}
