/*
 * Shows a paged list of search results for one keyword and filter set, with pull-to-refresh and
 * load-more. The factory packs keyword, auto-search flag, source and filter parameters into the
 * arguments, and onActivityCreated unpacks them, builds the list and adapter, then optionally
 * fires the first request. Every request goes through requestSearch, whose callback turns the
 * response into HomeSectionBean sections with appendResults. pageIndex is the shared state that
 * ties these together: refresh and reload reset it, load-more raises it, and a failed request
 * lowers it again. An RxBus subscription removes entries from the same list when an
 * ItemRemovedEvent arrives.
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
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.ItemRemovedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchResultFragment5 extends SubscriptionFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {


    /**
     * Set to true at the start of every requestSearch call; loadData refuses to start another
     * request while it is true.
     */
    private boolean loading = false;
    private boolean created = false;  //视图是否加载完毕
    /**
     * One-based page number sent with each request; appendResults treats page 1 as a fresh list
     * and any higher page as an append.
     */
    private int pageIndex = 1;
    private int pageSize = 30;

    private LinearLayout placeholderLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private com.galnezo.dub.ui.adapter.MainFeedAdapter2 resultAdapter;
    private View loadingView;
    private Button retryButton;
    private View noDataView;

    private boolean autoSearch;
    private String keyword;
    private String searchSource;
    private ArrayList<AppConfigBean.Params> filterParams;

    /**
     * Stops the refresh animation; with success false it also marks the list as having no more
     * data, so the load-more footer stops triggering.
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
     * Must run before any requestSearch, because it creates the items list and the adapter that
     * appendResults writes into; it also starts the item-removal subscription.
     */
    private void setupRecyclerView() {
        subscribeItemRemoval();

        this.items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives searchSource, so the arguments must already be read when this runs.
        resultAdapter = new com.galnezo.dub.ui.adapter.MainFeedAdapter2(getActivity(), "1", searchSource);
        resultAdapter.setItems(items);
        recyclerView.setAdapter(resultAdapter);
        placeholderLayout.setVisibility(View.GONE);
    }

    /**
     * trackEnabled is true for the first search, loadData and reload, and false for
     * pull-to-refresh and load-more, so only those first calls report timing through
     * EventReporter.
     */
    private void requestSearch(boolean trackEnabled) {
        loading = true;
        autoSearch = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Captured before the request so that both callbacks can report the elapsed milliseconds.
        long startTime = System.currentTimeMillis();

        RequestApi.postListParamsAlt(keyword, filterParams, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onError(int code, String json) {
                // The response body arrives in onError and is parsed here; the results path lives
                // in this callback.
                long duration = System.currentTimeMillis() - startTime;
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                // Clearing before the results are added makes page 1 replace the list instead of
                // extending it.
                if (pageIndex == 1) {
                    items.clear();
                }
                SearchResponseBean base = com.galnezo.dub.mvc.utils.JsonUtils.fromJson(json, SearchResponseBean.class);
                // A body that is unparsable or has no data reports one status code; a body with
                // data reports another.
                if (base == null || base.data == null) {
                    if (trackEnabled) {
                        com.galnezo.dub.util.EventReporter.reportAppState("3", "", searchSource, "" + duration);
                    }
                } else {
                    if (trackEnabled) {
                        com.galnezo.dub.util.EventReporter.reportAppState("1", "", searchSource, "" + duration);
                    }
                    // Non-empty results hide the no-data view and are appended; an empty minfo
                    // list calls finishRefresh(false), which stops further load-more.
                    if (base.data.minfo != null && base.data.minfo.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        appendResults(base.data.minfo);

                    } else {
                        finishRefresh(false);
                    }
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                if (trackEnabled) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (code == -2) {
                        com.galnezo.dub.util.EventReporter.reportAppState("2", "", searchSource, "" + duration);
                    } else {
                        com.galnezo.dub.util.EventReporter.reportAppState("4", msg, searchSource, "" + duration);
                    }
                }

                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                finishLoadMore();
                finishRefresh(true);
                // Undoes the increment made by onLoadMore, so a failed page 3 leaves pageIndex at
                // 2 and the next load-more asks for page 3 again; page 1 is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                System.out.println();

            }
        });
    }

    /**
     * The argument keys come from ConfigHelper.decryptAesEcb, and onActivityCreated reads them
     * with the same calls; both sides must stay in step.
     */
    public static SearchResultFragment5 newInstance(String keyword, boolean selAll, String source, ArrayList<AppConfigBean.Params> filterParams) {
        SearchResultFragment5 fragment = new SearchResultFragment5();

        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), selAll);
        args.putString(ConfigHelper.decryptAesEcb("", ""), keyword);
        args.putString(ConfigHelper.decryptAesEcb("", ""), source);
        args.putSerializable(ConfigHelper.decryptAesEcb("", ""), filterParams);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Holds the sections shown by the adapter; type 7 entries carry search results in SearchData,
     * and type 2 entries carry none.
     */
    private List<HomeSectionBean> items;


    /**
     * Page 1 with 30 results gives three entries: 6 results, a type 2 entry, then the other 24.
     * With 4 results it gives two entries: 4 results and a type 2 entry. A later page appends to
     * the third entry when the list has exactly three, so page 2 with 30 grows the 24 to 54;
     * otherwise it adds a new type 7 entry.
     */
    private void appendResults(List<SearchMovieBean.SearchMovieDetailBean2> arr) {
        if (arr != null) {
            if (pageIndex == 1) {
                //第一页 首页显示6个
                if (arr.size() >= 6) {
                    HomeSectionBean bean1 = new HomeSectionBean();
                    bean1.type = 7;
                    bean1.SearchData = new ArrayList<>();
                    // With exactly 6 results, subList(6, 6) is empty, so the third section starts
                    // with no data.
                    bean1.SearchData.addAll(arr.subList(0, 6));
                    items.add(bean1);

                    HomeSectionBean bean2 = new HomeSectionBean();
                    bean2.type = 2;
                    items.add(bean2);

                    HomeSectionBean bean3 = new HomeSectionBean();
                    bean3.type = 7;
                    bean3.SearchData = new ArrayList<>();
                    bean3.SearchData.addAll(arr.subList(6, arr.size()));
                    items.add(bean3);


                } else {
                    HomeSectionBean bean = new HomeSectionBean();
                    bean.type = 7;
                    bean.SearchData = new ArrayList<>();
                    bean.SearchData.addAll(arr);
                    items.add(bean);

                    HomeSectionBean bean2 = new HomeSectionBean();
                    bean2.type = 2;
                    items.add(bean2);

                }

            } else {
                // After the two-entry layout from a short first page, page 2 adds a third entry,
                // and page 3 then finds size 3 and appends into that entry.
                int size = items.size();
                if (size == 3) {
                    HomeSectionBean bean3 = items.get(2);
                    bean3.SearchData.addAll(arr);

                } else {

                    HomeSectionBean bean = new HomeSectionBean();
                    bean.type = 7;
                    bean.SearchData = new ArrayList<>();
                    bean.SearchData.addAll(arr);
                    items.add(bean);
                }
            }
        }
        // Runs even when arr is null, so the adapter is refreshed after a page 1 clear.
        resultAdapter.setItems(items);
        resultAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.namecompressfront;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        placeholderLayout = view.findViewById(R.id.btn_aDf8);

        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        noDataView = view.findViewById(R.id.ll_abk1);
    }

    @Override
    protected void loadData() {
        // created becomes true only in onActivityCreated, so calls made before the list exists
        // return here.
        if (!created || loading) {
            //页面还没有加载完毕或正在加载,不执行加载数据逻辑
            return;
        }
        requestSearch(true);
    }

    @Override
    protected void initListeners() {
    }


    /**
     * Starts again from page 1 with tracking on; the page 1 rule in the callback clears the old
     * results.
     */
    public void reload() {

        this.pageIndex = 1;
        requestSearch(true);
    }

    /**
     * Registered through addSubscription, so the base class manages the subscription together with
     * the others.
     */
    public void subscribeItemRemoval() {
        addSubscription(RxBus.getInstance().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(final Object it) {
                        if (it != null) {
                            if (it instanceof ItemRemovedEvent) {


                                ItemRemovedEvent msgEvent = (ItemRemovedEvent) it;
                                if (items != null) {
                                    // A position beyond the end of the list is ignored instead of
                                    // throwing.
                                    if (items.size() > msgEvent.position) {
                                        items.remove(msgEvent.position);
                                    }

                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.newNoOpSubscriber()));


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice when onActivityCreated runs again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            autoSearch = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
            keyword = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            searchSource = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            filterParams = ((ArrayList<AppConfigBean.Params>) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", "")));
        }
        // Set before setupRecyclerView and the first request, which opens the loadData gate from
        // now on.
        created = true;

        setupRecyclerView();
        // requestSearch clears autoSearch, so the automatic search happens once per argument read.
        if (autoSearch) {
            requestSearch(true);
        }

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
    public void onEvent(String event) {

        // Only a fragment that is visible, inside a visible parent, reacts to the scroll-to-top
        // event; it jumps to the first row and triggers a refresh through the refresh layout.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            if (TextUtils.equals(event, StringConstants.EVENT_SCROLL_TOP)) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);//置顶
                    refreshLayout.autoRefresh();
                }
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request, and the failure callback lowers it again.
        pageIndex++;
        requestSearch(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 without tracking.
        pageIndex = 1;
        requestSearch(false);
    }
}
