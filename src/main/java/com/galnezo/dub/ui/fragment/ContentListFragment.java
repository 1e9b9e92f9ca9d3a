/*
 * Shows a paged two-column staggered feed of HomeSectionBean rows. onActivityCreated reads the
 * start flag and source tag from the arguments, wires the recycler and the refresh/load-more
 * listeners, and may fetch page one at once; otherwise the host's loadData() call starts the first
 * fetch later. Every fetch runs through loadData(boolean), whose callback turns response entries
 * into rows and hands the whole list to the adapter. The page counter is shared state: refresh and
 * reload reset it to 1, load-more increments it, and a page-1 response clears the list before
 * rebuilding it. EventBus string events and RxBus IndexedEvent events also act on the same view
 * and list.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements both refresh-layout listener interfaces so setupRecycler can register this fragment
 * for pull-to-refresh and load-more callbacks.
 */
public class ContentListFragment extends SubscriptionFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Read from the arguments in onActivityCreated and cleared by every fetch, so it can only
     * trigger the first one.
     */
    private boolean loadOnStart;
    private String source;
    /**
     * 1-based page index sent with each request; the request asks for pageSize entries per page.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * loaded is set as soon as any fetch starts, and created once onActivityCreated has run;
     * loadData() needs created true and loaded false, so the lazy path fires at most once.
     */
    private boolean loaded = false;
    private boolean created = false;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainFeedAdapter adapter;
    private LinearLayout loadingView;
    private Button retryButton;
    /**
     * Backing list for the adapter: recreated in setupRecycler, cleared by page-1 responses and
     * appended to by later pages.
     */
    private List<HomeSectionBean> items;

    /**
     * The keys are built from the same call that onActivityCreated uses to read them, with the
     * boolean under the base key and the source under the base plus 1; changing one side without
     * the other leaves the field at its default.
     */
    public static ContentListFragment newInstance(boolean loadOnStart, String source) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), loadOnStart);
        args.putString(ConfigHelper.decryptAesEcb("", "") + 1, source); // hidden keys all read "": the index keeps these apart
        ContentListFragment fragment = new ContentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.areahbt;
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.fl_aAN6);
        retryButton = view.findViewById(R.id.iv_aca9);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        loadingView = view.findViewById(R.id.iv_aJq8);
    }

    @Override
    protected void loadData() {
        // Runs the first fetch only after the recycler is set up and only if no fetch has started
        // yet.
        if (created && !loaded) {
            loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Ends the pull-to-refresh animation in every case; with success false it also tells the
     * layout that no further pages exist.
     */
    private void finishLoading(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!success) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void setupRecycler() {
        // Subscribes before items exists; the removal handler checks items for null before
        // touching it.
        subscribeRemove();
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Lets the pool keep up to five spare views of view type 101.
        pool.setMaxRecycledViews(101, 5);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The last argument, 3, is the same listType value that the removal subscription accepts.
        adapter = new MainFeedAdapter(getActivity(), 0, source, 3);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ends only the load-more footer animation; finishLoading handles the refresh header.
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sets loaded and clears loadOnStart up front so that neither start path can fire a duplicate
     * first fetch. reportEvent is true only for the first fetch and reload; refresh and load-more
     * pass false and send no report.
     */
    private void loadData(final boolean reportEvent) {
        loaded = true;
        loadOnStart = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Start time for the elapsed milliseconds sent with each report.
        final long startTime = System.currentTimeMillis();

        RequestApi.postTwoIntParams(page, pageSize, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (page == 1) {
                    items.clear();
                }

                stopRefresh();
                finishLoading(true);
                loadingView.setVisibility(View.GONE);

                PageDataBean response = JsonUtils.fromJson(msg, PageDataBean.class);
                // A null parse, null data or an empty list all go to the else branch.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    if (reportEvent && !TextUtils.isEmpty(source)) {
                        EventReporter.reportAppState("1", "", source, elapsed + "");
                    }

                    // Pinned entries are collected into a single header item
                    HomeSectionBean topBox = new HomeSectionBean();
                    topBox.type = 12;
                    topBox.newTopicData = new ArrayList<>();

                    for (int i = 0; i < response.getData().size(); i++) {
                        PageDataBean.DataBeanX data = response.getData().get(i);
                        HomeSectionBean item = new HomeSectionBean();

                        if (TextUtils.equals(data.getTop_coll(), "1")) {
                            topBox.newTopicData.add(data);
                        } else {
                            item.type = 10;
                            item.newTopicData = new ArrayList<>();
                            item.newTopicData.add(data);
                            items.add(item);
                        }

                        // On the first page an extra entry follows the seventh item
                        if (page == 1 && response.getData().size() >= 7 && i == 6) {
                            HomeSectionBean adItem = new HomeSectionBean();
                            adItem.type = 2;
                            items.add(adItem);
                        }
                    }

                    // The header is inserted only on page 1, so pinned entries on later pages
                    // never reach the list.
                    if (topBox.newTopicData.size() > 0 && page == 1) {
                        items.add(0, topBox);
                    }

                    // The adapter is given the whole list and fully redrawn, so each appended page
                    // redraws every row.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    finishLoading(false);
                    if (reportEvent && !TextUtils.isEmpty(source)) {
                        EventReporter.reportAppState("3", "", source, elapsed + "");
                    }
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                if (reportEvent && !TextUtils.isEmpty(source)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (code == -2) {
                        EventReporter.reportAppState("2", "", source, elapsed + "");
                    } else {
                        EventReporter.reportAppState("4", msg, source, elapsed + "");
                    }
                }

                loadingView.setVisibility(View.GONE);
                stopRefresh();
                finishLoading(true);

                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Restarts from page 1 with reporting on; the page-1 response clears the old rows.
     */
    public void reload() {
        page = 1;
        loadData(true);
    }

    // Removes the entry at the posted position when the event targets this list
    public void subscribeRemove() {
        addSubscription(RxBus.getInstance().asObservable()
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj != null && getUserVisibleHint()) {
                    if (obj instanceof IndexedEvent) {
                        IndexedEvent event = (IndexedEvent) obj;
                        // Ignored unless this fragment is visible, the event's listType is 3 and
                        // its position is below the list size.
                        if (event.listType == 3 && items != null && items.size() > event.position) {
                            items.remove(event.position);
                        }
                    }
                }
            }
        }).subscribe(RxBus.defaultSubscriber()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The check keeps registration single if onActivityCreated runs again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        created = true;
        if (getArguments() != null) {
            loadOnStart = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
            source = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 1);
        }

        // Must follow reading the arguments, because the adapter is built with source.
        setupRecycler();

        if (loadOnStart) {
            loadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String eventType) {
        Fragment parent = getParentFragment();
        // Acts only when both this fragment and its parent report visible and the string equals
        // the constant; it scrolls to the top and starts the layout's refresh, which calls back
        // into onRefresh.
        if (parent.getUserVisibleHint() && getUserVisibleHint() &&
                TextUtils.equals(eventType, StringConstants.encodedText72) && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before fetching, so the response is appended after the rows already in
        // items.
        page++;
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData(false);
    }
}
