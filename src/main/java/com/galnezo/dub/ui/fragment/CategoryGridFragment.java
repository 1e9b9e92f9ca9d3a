/*
 * Shows one category's tag items in a two-column grid and fetches them with
 * RequestApi.postTypedSingle. onActivityCreated reads the source type from the host intent, builds
 * the adapter with it and starts the first load. Retry, reload, refresh and load-more all funnel
 * into loadList. A parsed reply is kept in a field and reused on later loads. For one configured
 * category, the item titles are also copied into StorageUtil's shared name and path lists.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.TagListResponse;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.RankAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.view.MYScrollViewGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class CategoryGridFragment extends BaseFragment implements
        com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private Button retryButton;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    private int page = 1;
    private int pageSize = 30;
    private boolean refreshing = false;
    private int sourceType;
    private SearchHomeFragment.KeywordSelectListener listener;
    private String category;
    private boolean created = false;
    /**
     * Cached parsed reply. Once it is non-null, loadList redisplays it and sends no further
     * request for this instance.
     */
    private TagListResponse response;
    private boolean hasLoaded;
    private List<String> titleList;

    /**
     * Supplies the click listener and the category key that go to both the adapter and the
     * request. The no-argument constructor leaves both null.
     */
    public CategoryGridFragment(SearchHomeFragment.KeywordSelectListener listener, String category) {
        this.listener = listener;
        this.category = category;
    }

    /**
     * Ends the refresh animation. Passing false also marks the list as having no more data, but
     * both callers here pass true.
     */
    private void finishRefresh(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!success) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Needs sourceType set first, because the adapter is built with it. Refresh and load-more are
     * switched off here, so onRefresh and onLoadMore fire only if they are enabled again
     * elsewhere.
     */
    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        MYScrollViewGridLayoutManager manager = new MYScrollViewGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        adapter = new RankAdapter(getActivity(), category, listener, sourceType);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.areahbt;
    }

    @Override
    protected void initData(View view) {
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> retry());
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.fl_aAN6);
        retryButton = view.findViewById(R.id.iv_aca9);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        loadingLayout = view.findViewById(R.id.iv_aJq8);
    }

    @Override
    protected void loadData() {
    }

    private void loadList() {
        if (loadingLayout != null && loadingLayout != null) {
            // Once a response is cached it is shown again instead of requesting anew
            if (response != null) {
                // A cached reply whose list is null or empty returns without touching the adapter,
                // so the grid keeps whatever it showed.
                if (response.data != null && response.data.size() > 0) {
                    adapter.setItems(response.data);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // Shows the spinner and hides the retry button until a callback answers.
            loadingLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            RequestApi.postTypedSingle(category, new ResultCallback() {
                @Override
                public void onSuccess(int code, String data) {
                    // This callback resets the indicators and brings back the retry button without
                    // reading the reply body.
                    loadingLayout.setVisibility(View.GONE);
                    finishLoadMore();
                    finishRefresh(true);
                    if (retryButton != null) {
                        retryButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String data) {
                    finishLoadMore();
                    finishRefresh(true);
                    loadingLayout.setVisibility(View.GONE);
                    // A null parse result leaves response null, so the next loadList requests
                    // again. A non-null result is cached even when its list is empty.
                    response = JsonUtils.fromJson(data, TagListResponse.class);
                    if (response != null && response.data != null && response.data.size() > 0) {
                        adapter.setItems(response.data);
                        adapter.notifyDataSetChanged();
                        // Titles are shared only for the category equal to the value from
                        // ConfigHelper.decryptAesEcb. nameList is cleared and refilled in order.
                        // pathList is not cleared, and each title is inserted at index 0, so
                        // titles A, B, C end up as C, B, A ahead of any older entries.
                        if (TextUtils.equals(category, ConfigHelper.decryptAesEcb("", ""))) {
                            StorageUtil.nameList.clear();
                            for (TagListResponse.TagItem model : response.data) {
                                StorageUtil.nameList.add(model.title);
                                StorageUtil.pathList.add(0, model.title);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Resets page to 1 before loading, whereas reload keeps the page. Neither one bypasses the
     * cached response.
     */
    public void retry() {
        page = 1;
        loadList();
    }

    public void reload() {
        loadList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing "source" extra gives 0, and getActivity() must be non-null at this point.
        sourceType = getActivity().getIntent().getIntExtra("source", 0);
        created = true;
        setupList();
        loadList();
    }

    public CategoryGridFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        page++;
        loadList();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        page = 1;
        loadList();
    }
}
