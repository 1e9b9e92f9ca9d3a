/*
 * Shows a paged list of interest-stack entries in a pull-to-refresh RecyclerView, turning each
 * server page into one feed section that is passed to MainFeedAdapter2. onActivityCreated unpacks
 * the arguments packed by newInstance, builds the list and may fetch the first page at once.
 * Otherwise loadData fetches it once, guarded by isCreated and hasRequested. Refresh resets page
 * to 1 and load-more raises it, and both go through requestList, whose callback either appends
 * data or rolls the page back. An RxBus subscription removes entries by position, and an EventBus
 * string event scrolls to the top and refreshes while the fragment is visible.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.InterestStacksResponse;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter2;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.ItemRemovedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InterestStacksFragment extends SubscriptionFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Backing list shared by reference with the adapter; requestList clears it on page 1 and
     * appendStacks adds one section per response.
     */
    private List<HomeSectionBean> items;
    private MainFeedAdapter2 adapter;
    /**
     * Set in onActivityCreated; loadData requests nothing until it is true.
     */
    private boolean isCreated = false;
    private String pageUrl;
    private String sourceId;
    private boolean autoLoad;
    private ArrayList<AppConfigBean.Params> filterParams;
    /**
     * Set by every requestList call, so loadData fetches at most once.
     */
    private boolean hasRequested = false;

    private View loadingView;
    private Button retryButton;
    private View noDataView;

    /**
     * 1-based page index sent with each request; onLoadMore raises it and the failure callback
     * lowers it again while above 1.
     */
    private int page = 1;
    private int pageSize = 30;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;

    /**
     * Ends the layout's refresh animation; with false it also marks that no more data exists, so
     * load-more stops firing.
     */
    private void finishLoadMore(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!success) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Ends the layout's load-more animation; the null check keeps it harmless before initView has
     * bound the layout.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }



    /**
     * Registers the removal subscription, makes this fragment the refresh and load-more listener,
     * and binds a fresh items list to a new adapter; the views from initView must already be
     * bound.
     */
    private void setupList() {
        observeRemoveEvents();
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MainFeedAdapter2(getActivity(), "1", sourceId);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * report decides whether timings go to EventReporter: it is true for the first load and for
     * reload, and false for pull gestures.
     */
    private void requestList(final boolean report) {
        hasRequested = true;
        autoLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Start time for the duration reported in either callback.
        final long startTime = System.currentTimeMillis();

        pageUrl = "/435/";

        // Here the onError branch parses the body and fills the list, while onSuccess shows the
        // retry button and rolls the page back.
        RequestApi.postListParamsAlt(pageUrl, null, page, pageSize, new ResultCallback() {
            @Override
            public void onError(int type, String tag) {
                long duration = System.currentTimeMillis() - startTime;
                loadingView.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // 清空数据列表
                if (page == 1) {
                    items.clear();
                }
                // If the body parses to nothing or lacks data, the only effect is a state 3 report
                // when report is set; the list stays as cleared above.
                final InterestStacksResponse bean = JsonUtils.parseJson(tag, InterestStacksResponse.class);
                if (bean != null && bean.data != null) {
                    if (report) {
                        EventReporter.reportAppState("1", "", sourceId, duration+"");
                    }
                    List<InterestStacksResponse.InterestStacksBeanListBean> arrayList = bean.data.list;
                    // An empty page stops further load-more through finishLoadMore(false); a
                    // non-empty one hides the no-data view and becomes a new section.
                    if (arrayList != null && arrayList.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        appendStacks(bean.data);
                    } else {
                        finishLoadMore(false);
                    }
                } else {
                    if (report) {
                        EventReporter.reportAppState("3", "", sourceId, duration+"");
                    }
                }

            }

            @Override
            public void onSuccess(int type, String tag) {
                if (report) {
                    long duration = System.currentTimeMillis() - startTime;
                    // Type -2 reports state 2; any other type reports state 4 with the response
                    // text as detail.
                    if (type == -2) {

                        EventReporter.reportAppState("2", "", sourceId, duration+"");
                    } else {

                        EventReporter.reportAppState("4", tag, sourceId, duration+"");
                    }
                }
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                finishRefresh();
                finishLoadMore(true);
                // Undoes the increment from onLoadMore so the next scroll asks for the same page:
                // a failed page 3 leaves page at 2, and the next load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
                int a = page;
                System.out.println();
            }
        });
    }


    /**
     * Each key expression here must stay identical to the one used to read the value back in
     * onActivityCreated.
     */
    public static InterestStacksFragment newInstance(String pageUrl, boolean autoLoad, String adId, ArrayList<AppConfigBean.Params> params) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("","") + 1, autoLoad); // hidden keys all read "": the index keeps these apart
        args.putString(ConfigHelper.decryptAesEcb("",""), pageUrl);
        args.putString(ConfigHelper.decryptAesEcb("","") + 2, adId);
        args.putSerializable(ConfigHelper.decryptAesEcb("",""), params);
        InterestStacksFragment fragment = new InterestStacksFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Wraps the whole page in one type 15 section carrying the entries, data_type and info_type_2
     * as videoType; both branches build the same section. For example, page 1 with 10 entries
     * leaves items holding one section of 10, and page 2 then adds a second section. The adapter
     * is then told that the entire list changed.
     */
    private void appendStacks(InterestStacksResponse.InterestStacksDataBean data) {
        if (data.list != null) {
            if (page == 1) {
                final HomeSectionBean feedItem = new HomeSectionBean();
                feedItem.type = 15;
                feedItem.InterestStacksData = new ArrayList<>();
                feedItem.InterestStacksData.addAll(data.list);
                feedItem.data_type = data.data_type;
                feedItem.videoType = data.info_type_2;
                items.add(feedItem);
            } else {
                HomeSectionBean feedItem = new HomeSectionBean();
                feedItem.type = 15;
                feedItem.data_type = data.data_type;
                feedItem.videoType = data.info_type_2;
                feedItem.InterestStacksData = new ArrayList<>();
                feedItem.InterestStacksData.addAll(data.list);
                items.add(feedItem);
            }
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bothsessionccpt;
    }

    @Override
    protected void initView(View view) {
        // setupList and requestList use these views without null checks.
        emptyLayout = view.findViewById(R.id.btn_aDf8);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        noDataView = view.findViewById(R.id.ll_abk1);
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void loadData() {
        // Lazy-load entry: fetches only after onActivityCreated has run and only if nothing has
        // been requested yet, including by autoLoad.
        if (isCreated && !hasRequested) {
            requestList(true);
        }
    }

    @Override
    protected void initListeners() {

    }



    // 重新刷新列表数据
    public void reload() {
        // Starts over from page 1 and reports timing, unlike a pull refresh.
        page = 1;
        requestList(true);
    }

    // Drops the list entry at the position carried by a removal event from the bus
    public void observeRemoveEvents() {
        addSubscription(RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // A position at or past the end of the list is ignored.
                if (event != null && event instanceof ItemRemovedEvent) {
                    ItemRemovedEvent itemRemovedEvent = (ItemRemovedEvent) event;
                    if (items != null && items.size() > itemRemovedEvent.position) {
                        items.remove(itemRemovedEvent.position);
                    }
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The check avoids a second registration, which EventBus rejects with an exception;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("","") + 1);
            pageUrl = getArguments().getString(ConfigHelper.decryptAesEcb("",""));
            sourceId = getArguments().getString(ConfigHelper.decryptAesEcb("","") + 2);
            filterParams = (ArrayList<AppConfigBean.Params>) getArguments().getSerializable(ConfigHelper.decryptAesEcb("",""));
        }
        // Set before setupList so a later loadData may fetch; when autoLoad is true the first page
        // is requested immediately.
        isCreated = true;

        setupList();
        if (autoLoad) requestList(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String text) {
        // Acts only when this fragment and its parent both report visible and the text equals the
        // stored constant; autoRefresh then triggers onRefresh, which reloads page 1 without
        // reporting.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint() && TextUtils.equals(text, PrefKeys.encodedText72)) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before requesting; a failed request lowers page again.
        page++;
        requestList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull refresh restarts at page 1; the page-1 branch of the callback clears items before
        // appending.
        page = 1;
        requestList(false);
    }

}
