/*
 * Shows a two-column staggered feed of CommentResponse items loaded page by page through
 * RequestApi.postTypeThreeRequest, with pull-to-refresh, load-more, a login banner and stay-time
 * reporting. onCreateView binds the views. onActivityCreated registers with EventBus, reads the
 * initial-visibility argument, and runs initViews, which also subscribes to RxBus. It then fetches
 * at once only if that argument is true; otherwise the base class's loadData hook fetches later.
 * requestPage is the page number sent to the server and advances only in appendItems, while
 * pageIndex moves with refresh and load-more. onResume, onPause and setUserVisibleHint work
 * together through resumeTime to measure and report how long the list stayed on screen.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CachedFeedBean;
import com.galnezo.dub.data.bean.CommentResponse;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.CommentAdapter4;
import com.galnezo.dub.ui.widget.MyBetterRecyclerView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;
import com.galnezo.dub.data.event.RefreshEvent3;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 瀑布流列表界面
 */
public class StaggeredListFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private MyBetterRecyclerView recyclerView;
    private CommentAdapter4 adapter;
    /**
     * Created in initViews. It is changed by appendItems, by onError clearing it on page 1, and by
     * RxBus IndexedEvent removals.
     */
    private List<CommentResponse.CommentBean> items;
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Read from the arguments. When true, onActivityCreated fetches at once; when false, the fetch
     * waits for loadData.
     */
    private boolean initialVisible;
    /**
     * The page number sent to the server. It starts at 1, is reset by refresh and onRefresh, and
     * goes up by one after each parsed page.
     */
    private int requestPage = 1;
    private int requestSize = 30;
    private String label;
    /**
     * Set in onActivityCreated just before initViews, so loadData cannot fetch before the views
     * and list exist.
     */
    private boolean created = false;
    private View emptyView;
    private Button retryButton;
    private LinearLayout loginBanner;
    private TextView subtitleView;
    private TextView titleView;
    /**
     * Cleared on refresh, on load-more and on the scroll-to-top event.
     */
    private CachedFeedBean cachedBean;
    /**
     * The RxBus subscription created in subscribeEvents; it is released in onDestroyView.
     */
    private Subscription busSubscription;

    private void onBeanChanged(CachedFeedBean bean) {
        refreshAdapter();
    }

    private void initViews() {
        // Subscribes before items is created, so an RxBus event arriving in between sees a null
        // items list. The IndexedEvent branch checks for null, but the string branch redraws the
        // adapter, which is still null at that point and is also checked.
        subscribeEvents();
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between spans by itself. Calling
        // invalidateSpanAssignments on each scroll state change discards the stored item-to-span
        // mapping, so spans are reassigned on the next layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter4(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });

        loginBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports status "1" when an account exists and "2" otherwise, then opens source
                // "2" through IntentNavigator.
                EventReporter.reportStatus(AccountHelper.hasAccount() ? "1" : "2", "1", "", "", "3");
                IntentNavigator.launchSource(getActivity(), "2");
            }
        });

    }

    /**
     * Stops the load-more animation. The null check guards calls made before bindViews has run.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Stops the refresh animation. With hasMore false it also marks the footer as having no more
     * data; every caller shown passes true.
     */
    private void finishLoadMore(boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!hasMore) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void requestData() {
        // Only the page number is sent with the request.
        RequestApi.postTypeThreeRequest(requestPage, new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // Hides the empty view and stops both animations. The retry button is shown only
                // while pageIndex is 1. Neither items nor requestPage change here.
                emptyView.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (retryButton != null&&pageIndex==1) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String body) {
                // On page 1 the old items are cleared before parsing, so a refresh replaces the
                // feed. Any non-null list, even an empty one, reaches appendItems and so advances
                // requestPage.
                if (requestPage == 1) {
                    items.clear();
                }
                emptyView.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                CommentResponse bean = JsonUtils.fromJson(body, CommentResponse.class);
                if (bean != null && bean.data != null && bean.data.list != null) {
                    appendItems(bean.data.list);
                }
            }
        });
    }

    private void appendItems(List<CommentResponse.CommentBean> data) {
        // Example: requestPage 1 with 30 items leaves 30 rows and requestPage 2. A second page of
        // 30 gives 60 rows and requestPage 3.
        items.addAll(data);
        refreshAdapter();
        requestPage++;
    }

    public static StaggeredListFragment newInstance(boolean visible) {
        Bundle args = new Bundle();
        StaggeredListFragment fragment = new StaggeredListFragment();
        // The flag is stored under the key from ConfigHelper.decryptAesEcb; onActivityCreated
        // reads it back with the same call.
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), visible);
        fragment.setArguments(args);
        return fragment;
    }

    private long durationMs;
    /**
     * Zero means no measurement is running. It is set on resume or when the fragment becomes
     * visible, and reportStayTime resets it.
     */
    private long resumeTime;

    private void reportStayTime() {
        // The duration is sent in whole seconds by integer division; for example, 4500 ms is
        // reported as 4.
        EventReporter.reportDownload("", "", "", "", "4", durationMs / 1000L, "1", "6", "");
        resumeTime = 0;
    }

    private void refreshAdapter() {
        // Sets the list, scrolls the view by one pixel, and then redraws the whole data set.
        adapter.setItems(items);
        recyclerView.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // Fetches only when the views exist and the fetch was not already done in
        // onActivityCreated.
        if (created && !initialVisible) {
            requestData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first; onDestroyView unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() must be non-null, which holds for instances made by newInstance.
        initialVisible = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
        created = true;
        initViews();
        if (initialVisible) {
            requestData();
        }
    }

    protected void onViewInflated(View view) {

    }

    protected void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.iv_aet6);
        recyclerView = root.findViewById(R.id.iv_aHm1);
        emptyView = root.findViewById(R.id.iv_aJq8);
        retryButton = root.findViewById(R.id.iv_aca9);
        loginBanner = root.findViewById(R.id.sp_aIM0);
        subtitleView = root.findViewById(R.id.iv_aJN5);
        titleView = root.findViewById(R.id.iv_adA1);
    }

    @Override
    public void initData() {
        // Any exception is swallowed, for example when the views are not yet bound. This method is
        // also called when an RxBus RefreshEvent3 arrives.
        try {
            titleView.setText(ConfigHelper.getInstance().getStringByIndex(421));
            subtitleView.setText(ConfigHelper.getInstance().getStringByIndex(1770));
        }catch (Exception e){
        }
    }

    /**
     * Resets both counters before fetching. Retry is hidden at once, and onSuccess can show it
     * again later because pageIndex is now 1.
     */
    public void refresh() {
        pageIndex = 1;
        requestPage = 1;
        requestData();
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.steppacificsnc, container, false);
        bindViews(root);
        onViewInflated(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes both subscriptions made in onActivityCreated and initViews, so events stop
        // reaching the released views.
        EventBus.getDefault().unregister(this);
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
    }


    @Subscribe
    public void onEvent(String msg) {
        // Acts only when both the parent fragment and this fragment are visible and the message
        // equals PrefKeys.encodedText72. It scrolls to the top, and autoRefresh then triggers
        // onRefresh. A missing parent throws a NullPointerException, which the catch swallows.
        try {
            if (getParentFragment().getUserVisibleHint() && getUserVisibleHint() && TextUtils.equals(msg, PrefKeys.encodedText72)) {
                if (recyclerView != null) {
                    cachedBean = null;
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports only while visible and while a measurement is running, so a hidden fragment does
        // not report twice.
        if (getUserVisibleHint()) {
            if (resumeTime != 0) {
                durationMs = System.currentTimeMillis() - resumeTime;
                reportStayTime();
            }
        }
    }

    public void subscribeEvents() {
        // Events are handled on the main thread and ignored while the fragment is hidden. A string
        // equal to the decrypted text redraws the list. An IndexedEvent of type 2 removes the item
        // at its position only when that position is in range; for example, with size 5, position
        // 4 is removed and position 5 is ignored. A RefreshEvent3 reloads the header texts.
        busSubscription = RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event != null && getUserVisibleHint()) {
                    if (TextUtils.equals(event.toString(), ConfigHelper.decryptAesEcb("", ""))) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (event instanceof IndexedEvent) {
                        IndexedEvent eventData = (IndexedEvent) event;
                        if (eventData.type == 2 && items != null && items.size() > eventData.position) {
                            items.remove(eventData.position);
                        }
                    } else if (event instanceof RefreshEvent3) {
                        initData();
                    }
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is shown only when there is no account; the stay-time timer starts only when
        // the fragment is visible.
        if (AccountHelper.hasAccount()) {
            loginBanner.setVisibility(View.GONE);
        } else {
            loginBanner.setVisibility(View.VISIBLE);
        }

        if (getUserVisibleHint()) {
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets both counters so the first page replaces the feed.
        cachedBean = null;
        pageIndex = 1;
        requestPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex moves here, but the page actually requested is requestPage, which only
        // appendItems advances.
        cachedBean = null;
        pageIndex++;
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter exists only after initViews. Becoming visible starts the timer, redraws and
        // reports status; becoming hidden reports the stay time if a measurement is running. The
        // banner is updated on either change once it is bound.
        if (isVisibleToUser) {
            if (adapter != null) {
                resumeTime = System.currentTimeMillis();
                adapter.notifyDataSetChanged();
                EventReporter.reportStatusSource(AccountHelper.hasAccount() ? "1" : "2", "1", "", "");
            }
        } else {
            if (resumeTime != 0) {
                durationMs = System.currentTimeMillis() - resumeTime;
                reportStayTime();
            }
        }

        if (loginBanner != null) {
            if (AccountHelper.hasAccount()) {
                loginBanner.setVisibility(View.GONE);
            } else {
                loginBanner.setVisibility(View.VISIBLE);
            }
        }


    }
}
