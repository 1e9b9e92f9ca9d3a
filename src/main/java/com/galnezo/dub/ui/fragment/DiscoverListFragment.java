/*
 * Shows a paged, filterable feed in which a row of type tags and a row of topic tags sit in the
 * list header above a single feed section. Picking a tag or reaching the list end sends a new
 * request built from typeId, topicId, page and pageSize. setupLists must run before loadData,
 * because the request callback uses the adapters, dataList and views it creates; onViewCreated
 * keeps that order, and the initialized flag stops the base class hook from loading earlier. The
 * tag rows are inflated twice, as the header and as a floating copy, and each pair of rows shares
 * one adapter.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.data.bean.FilterResultBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.SelectableTextAdapter;
import com.galnezo.dub.ui.adapter.HomeAdapter;
import com.galnezo.dub.util.PrefKeys;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DiscoverListFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    private TextView stickyTitle;
    private View stickyDivider;
    private RelativeLayout floatContainer;
    RecyclerView headerTypeList;
    RecyclerView headerTopicList;
    RecyclerView floatTypeList;
    RecyclerView floatTopicList;
    private boolean loading = false;
    /**
     * Set only in onViewCreated; until then the base class loadData hook does nothing.
     */
    private boolean initialized = false;
    /**
     * Defaults to true but is replaced by the argument from newInstance when arguments exist, and
     * decides whether onViewCreated loads at once.
     */
    private boolean pendingLoad = true;

    /**
     * One-based: onLoadMore raises it, while tag selection and reload reset it to 1 so the next
     * response rebuilds the feed instead of appending.
     */
    private int page = 1;
    private int pageSize = 40;
    private String source;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private Button retryButton;
    private View emptyView;
    private HomeAdapter feedAdapter;
    private View headerView;
    private View floatingView;
    private SelectableTextAdapter typeAdapter;
    private SelectableTextAdapter topicAdapter;
    private MovieOrTVScreenResponse.MovieOrTVScreenBean2 screenBean;
    private FilterResultBean.ResultBean discoverPage;
    private List<HomeSectionBean> dataList;
    /**
     * Written by the touch listener and read in onScrolled, so that only a finger-driven scroll
     * removes the floating tag rows.
     */
    boolean touching = false;
    /**
     * Static, so the latest titles are shared by every instance; applyFilter writes them and the
     * sticky title reads them.
     */
    public static String typeTitle;
    public static String topicTitle;
    /**
     * Default filter ids sent with the first request and matched against the returned tags in
     * applyFilter.
     */
    String typeId = "1";
    String topicId = "101";

    /**
     * Passing false marks no more data, which stops load-more until a later call with true clears
     * the flag.
     */
    private void finishRefresh(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (success) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    private void setupLists() {

        // Inflating the same layout twice yields the in-list header and a separate floating copy
        // whose rows show the same tags.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.discrefreshblow, null);
        floatingView = LayoutInflater.from(getActivity()).inflate(R.layout.discrefreshblow, null);
        floatingView.setVisibility(View.VISIBLE);

        headerTypeList = headerView.findViewById(R.id.fl_aGf9);
        headerTopicList = headerView.findViewById(R.id.rv_aDR6);

        floatTypeList = floatingView.findViewById(R.id.fl_aGf9);
        floatTopicList = floatingView.findViewById(R.id.rv_aDR6);

        // Only the header copy hides these two parts; the floating copy keeps them.
        headerView.findViewById(R.id.fl_anC9).setVisibility(View.GONE);
        headerView.findViewById(R.id.rl_aIs1).setVisibility(View.GONE);

        dataList = new ArrayList<>();
        // Pull-to-refresh is turned off, so paging happens only through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new HomeAdapter(getActivity(), "1", "", "");
        feedAdapter.setOnHomeItemListener(new HomeAdapter.OnHomeItemListener() {
            @Override
            public void onSearchItemClick(SearchMovieBean.SearchMovieDetailBean2 searchItem) {

            }

            @Override
            public void onFeatureItemClick(PageDataBean.DataBeanX.DataBean.ItemBean bean) {
                com.galnezo.dub.util.EventReporter.reportClick("2", typeId, 3, topicId, bean.getId(), bean.getTitle());
            }
        });
        // The adapter holds this same list object, and bindList later changes it in place.
        feedAdapter.setData(dataList);
        // The header takes adapter position 0, so the first feed row is at position 1, which
        // onScrolled relies on.
        feedAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(feedAdapter);

        typeAdapter = new SelectableTextAdapter(getContext());
        topicAdapter = new SelectableTextAdapter(getContext());

        headerTypeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        headerTopicList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        floatTypeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        floatTopicList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        headerTypeList.setAdapter(typeAdapter);
        headerTopicList.setAdapter(topicAdapter);

        // Sharing one adapter between header and floating rows means a selection or data change
        // shows in both.
        floatTypeList.setAdapter(typeAdapter);
        floatTopicList.setAdapter(topicAdapter);
        typeAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean option) {
                typeId = option.id;
                // Resetting to page 1 makes the callback clear dataList and build a new section
                // for the new filter.
                page = 1;
                loadData(false);
                com.galnezo.dub.util.EventReporter.reportClick("2", typeId, 13, topicId, option.getId(), option.getTitle());
            }
        });
        topicAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean option) {
                topicId = option.id;
                page = 1;
                loadData(false);
                com.galnezo.dub.util.EventReporter.reportClick("2", typeId, 13, topicId, option.getId(), option.getTitle());
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    touching = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touching = false;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int firstPos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    // A first visible position of 1 or more means the header has scrolled off the
                    // top, so the sticky title replaces it; at 0 the header is still visible and
                    // the title is hidden.
                    if (firstPos >= 1) {
                        stickyTitle.setText(typeTitle + "" + topicTitle);
                        stickyTitle.setVisibility(View.VISIBLE);
                        stickyDivider.setVisibility(View.VISIBLE);
                    } else {
                        stickyTitle.setVisibility(View.GONE);
                        stickyDivider.setVisibility(View.GONE);
                    }
                    // Scrolls made in code, such as scrollToPosition, leave the floating rows in
                    // place.
                    if (DiscoverListFragment.this.touching) {
                        floatContainer.removeView(floatingView);
                    }
                }
            }
        });
        // Tapping the container shows the floating tag rows and hides the sticky title; the view
        // is removed before it is added because ViewGroup.addView throws when the child already
        // has a parent.
        floatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatContainer.removeView(floatingView);
                floatContainer.addView(floatingView);
                stickyTitle.setVisibility(View.GONE);
                stickyDivider.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Shows the loading view, hides retry and posts the request; the callback below then updates
     * the feed, paging flags and tag rows.
     */
    private void loadData(boolean byFilter) {
        loading = true;
        pendingLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestApi.postTypedMixedFour(typeId, topicId, pageSize, page, new ResultCallback() {
            @Override
            public void onSuccess(int i, String s) {
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                finishLoadMore();
                finishRefresh(true);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(int code, String body) {
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                if (page == 1) {
                    dataList.clear();
                }
                FilterResultBean res = JsonUtils.fromJson(body, FilterResultBean.class);
                // A parsed response with data hides the empty view, stores the page, marks the
                // selected tags and then appends the items.
                if (res != null && res.data != null) {
                    emptyView.setVisibility(View.GONE);
                    discoverPage = res.data;
                    applyFilter();
                    bindList(res.data.list);
                } else {
                    // The empty view appears only when page 1 returned nothing; on later pages the
                    // loaded items stay visible, and finishRefresh(false) stops further load-more.
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    finishRefresh(false);
                    bindList(null);
                }
                // With byFilter true the floating rows are dropped and the list jumps back to the
                // header.
                if (byFilter) {
                    floatContainer.removeView(floatingView);
                    recyclerView.scrollToPosition(0);
                }

            }
        });

    }


    /**
     * Stores source and pendingLoad in the arguments, which onViewCreated reads back once the view
     * exists.
     */
    public static DiscoverListFragment newInstance(boolean pendingLoad, String source) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putBoolean(com.galnezo.dub.util.ConfigHelper.decryptAesEcb("", ""), pendingLoad);
        DiscoverListFragment fragment = new DiscoverListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On page 1 the items are wrapped in one new section of type 8; later pages are appended to
     * the first section's featureData, so a page-1 section must already exist or get(0) fails on
     * the empty list. With a null list nothing is added, but all three adapters are still
     * refreshed so new tag data from applyFilter appears.
     */
    private void bindList(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        if (list != null) {
            if (page == 1) {
                HomeSectionBean bean = new HomeSectionBean();
                bean.type = 8;
                bean.featureData = new ArrayList<>();
                bean.featureData.addAll(list);
                dataList.add(bean);
            } else {
                dataList.get(0).featureData.addAll(list);
            }
        }
        feedAdapter.setData(dataList);
        feedAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
        topicAdapter.notifyDataSetChanged();
    }


    /**
     * For each tag list, only the first tag whose id equals the current id is flagged and its
     * title recorded; when no tag matches, the static title keeps its earlier value.
     */
    private void applyFilter() {
        FilterResultBean.FilterBean filterBean = discoverPage.filter;
        for (TagBean type : filterBean.type) {
            if (type.id.equals(typeId)) {
                typeTitle = type.title;
                type.isselect = true;
                break;
            }
        }
        for (TagBean topic : filterBean.topic) {
            if (topic.id.equals(topicId)) {
                topicTitle = topic.title;
                topic.isselect = true;
                break;
            }
        }
        typeAdapter.setData(filterBean.type);
        topicAdapter.setData(filterBean.topic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pagebackspacestrm;
    }

    @Override
    protected void initData(View view) {
        // The retry button restarts loading from page 1 through reload.
        view.findViewById(R.id.iv_aca9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        emptyView = view.findViewById(R.id.ll_abk1);
        stickyTitle = view.findViewById(R.id.ll_aFk9);
        stickyDivider = view.findViewById(R.id.sa_aEe1);
        floatContainer = view.findViewById(R.id.btn_agm0);
    }

    @Override
    protected void loadData() {
        // Only fetches once onViewCreated has set initialized and no request is marked as running;
        // the page view is reported on every call, whether or not a fetch starts.
        if (initialized && !loading) {
            loadData(false);
        }
        com.galnezo.dub.util.EventReporter.reportPageView("2");
    }

    @Override
    protected void initListeners() {

    }

    public void reload() {
        page = 1;
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, so events stop reaching a fragment whose views
        // are gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(String event) {
        // Both this fragment and its parent must report visible, and the parent must exist,
        // because getParentFragment is dereferenced directly.
        if (getParentFragment().getUserVisibleHint()
                && getUserVisibleHint()) {
            // A matching event scrolls the feed to the top and then starts the refresh animation.
            if (TextUtils.equals(event, PrefKeys.encodedText72)) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            pendingLoad = getArguments().getBoolean(com.galnezo.dub.util.ConfigHelper.decryptAesEcb("", ""));
            source = getArguments().getString("source");
        }
        initialized = true;
        setupLists();
        if (pendingLoad) {
            loadData(false);
        }
    }


    // Loads the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; the success branch of the callback steps it back
        // down.
        page++;
        loadData(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // typeAdapter and topicAdapter are created together in setupLists, so one null check
            // covers both when the hint arrives before the view is set up.
            if (typeAdapter != null) {
                typeAdapter.notifyDataSetChanged();
                topicAdapter.notifyDataSetChanged();
            }
        }
    }
}
