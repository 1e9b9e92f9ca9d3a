/*
 * Shows paged search results for a keyword and a filter list in a pull-to-refresh feed.
 * onActivityCreated registers on EventBus, reads the keyword, source, filters and auto-load flag
 * from the arguments, builds the list and may load at once; loadData and onVisible also start
 * loads when the fragment is ready and idle. loadSearchResults posts the current page. Its onError
 * branch parses the JSON and hands the results to appendItems, which groups them into sections
 * held in items. Refresh resets pageIndex to 1 and load-more raises it; the onSuccess branch rolls
 * the increment back and shows the retry button. RxBus removal events and a scroll-to-top EventBus
 * message also act on the list.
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
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter2;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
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

/**
 * SearchResultFragment
 * 搜索结果页：分页加载搜索结果，支持下拉刷新与上拉加载
 */
public class SearchResultFragment extends SubscriptionFragment implements OnRefreshListener, OnLoadMoreListener {
    private String pageSource;   // 页面来源标识
    private boolean isViewReady;     // UI初始化完成标识
    /**
     * Sections shown by resultAdapter: created in initViews, filled by appendItems, cleared on a
     * page-1 response and trimmed by RxBus removal events.
     */
    private List<HomeSectionBean> items;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private Button retryButton;
    private View noDataView;
    private LinearLayout headerLayout;
    private MainFeedAdapter2 resultAdapter;
    private ArrayList<AppConfigBean.Params> filterParams;
    private boolean autoLoad; // 创建后是否立即加载
    /**
     * True while a request is in flight; loadData and onVisible skip loading while it is set, but
     * refresh, load-more and retry do not check it.
     */
    private boolean isLoading;
    private String keyword;
    /**
     * 1-based page number. onRefresh and reloadFirstPage reset it to 1, onLoadMore raises it
     * before the request, and a page above 1 handled by onSuccess lowers it back.
     */
    private int pageIndex = 1;
    private int pageSize = 30;

    /**
     * finishRefresh(false) also sets no-more-data; the response handler uses this when a page
     * comes back with no results.
     */
    private void finishRefresh(boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!hasMore) {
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
     * 初始化列表
     */
    private void initViews() {
        // Subscribed before items is created; the event handler returns early while items is null.
        subscribeToRemoveEvents();// 订阅条目移除事件
        items = new ArrayList<>();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the items list, which appendItems fills and then passes to the
        // adapter again.
        resultAdapter = new MainFeedAdapter2(getActivity(), "1",pageSource);
        // 赋值Adapter：传递空List（无数据时状态）
        resultAdapter.setItems(items);
        // 绑定Adapter
        recyclerView.setAdapter(resultAdapter);

        headerLayout.setVisibility(View.GONE);

    }

    /**
     * 加载搜索结果
     *
     * @param isScroll 是否上报加载耗时
     */
    private void loadSearchResults(boolean isScroll) {
        // Marks the fragment busy and clears autoLoad, then shows the loading view and hides retry
        // until a callback returns.
        isLoading = true;
        autoLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        // Start time for the elapsed milliseconds that are reported only when isScroll is true.
        final long checkMobileStartTime = System.currentTimeMillis();
        RequestApi.postListParamsAlt(keyword, filterParams, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onError(int respCode, String respJson) {

                // This branch receives the result JSON; it ends both the load-more and refresh
                // animations before reading the page.
                final long diff = System.currentTimeMillis() - checkMobileStartTime;
                // 请求返回：隐藏加载视图并结束刷新
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                // Page 1 clears items so that a refresh or retry replaces the list instead of
                // appending to it.
                if (pageIndex == 1) {
                    items.clear();
                }
                final MovieOrTVScreenResponse owner = JsonUtils.fromJson(respJson, MovieOrTVScreenResponse.class);

                if (null != owner && null != owner.data) {
                    // Elapsed time is reported as "1" when the JSON parsed with data, and as "3"
                    // when it did not.
                    if (isScroll) {
                        EventReporter.reportAppState("1", "", pageSource,
                                diff + "");
                    }
                    if (null != owner.data.ainfo && owner.data.ainfo.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        appendItems(owner.data.ainfo);
                    } else {
                        // An empty ainfo on any page sets no-more-data; on page 1 the items have
                        // already been cleared.
                        finishRefresh(false);
                    }

                } else {
                    if (isScroll) {
                        EventReporter.reportAppState("3", "", pageSource,
                                diff + "");
                    }
                }
                // Cleared on both branches so that loadData and onVisible can load again.
                isLoading = false;
            }

            @Override
            public void onSuccess(int respCode, String respJson) {
                // Timing is reported only when isScroll is set: "2" for respCode -2, and "4" with
                // the response text for any other code.
                if (isScroll) {
                    final long diff = System.currentTimeMillis() - checkMobileStartTime;
                    if (respCode == -2) {
                        EventReporter.reportAppState("2", "", pageSource,
                                diff + "");
                    } else {
                        EventReporter.reportAppState("4", respJson, pageSource,
                                diff + "");
                    }
                }
                if (null != retryButton) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                finishLoadMore();
                finishRefresh(true);
                // Rolls back the increment from onLoadMore so the next load-more asks for the same
                // page again; for example, page 3 arriving here leaves pageIndex at 2, while page
                // 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                int currentPage = pageIndex;
                System.out.println();
                isLoading = false;
            }
        });
    }

    /**
     * 静态工厂方法
     */
    public static SearchResultFragment newInstance(String cont, boolean visbal, String catStyle,
                                                   ArrayList<AppConfigBean.Params> labelJs) {
        // onActivityCreated reads these back with the same key expressions: visbal as autoLoad,
        // cont as keyword, catStyle as pageSource and labelJs as filterParams.
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", "") + 1, visbal); // hidden keys all read "": the index keeps these apart
        args.putString(ConfigHelper.decryptAesEcb("", "") + 2, cont);
        args.putString(ConfigHelper.decryptAesEcb("", "") + 3, catStyle);
        args.putSerializable(ConfigHelper.decryptAesEcb("", ""), labelJs);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);// 传递args到Fragment
        return fragment;
    }

    @Override
    protected void loadData() {
        // UI已就绪且未在加载中时加载数据
        if (isViewReady && !isLoading) {
            // Runs only after onActivityCreated has set isViewReady and while no request is
            // running.
            loadSearchResults(true);
        }
    }

    /**
     * 分页数据处理+列表刷新逻辑
     *
     * @param datas
     */
    private void appendItems(List<SearchMovieBean.SearchMovieDetailBean2> datas) {
        // For example, page 1 with 10 results gives three sections: type 7 with results 0 to 5, a
        // type 2 entry, and type 7 with results 6 to 9. With 4 results there are only two
        // sections, type 7 and type 2.
        if (null != datas) {
            if (pageIndex == 1) {
                if (datas.size() >= 6) {
                    final HomeSectionBean bean1 = new HomeSectionBean();
                    bean1.type = 7;
                    bean1.SearchData = new ArrayList<>();
                    bean1.SearchData.addAll(datas.subList(0, 6));

                    items.add(bean1);

                    final HomeSectionBean bean2 = new HomeSectionBean();
                    bean2.type = 2;
                    items.add(bean2);

                    final HomeSectionBean bean3 = new HomeSectionBean();
                    bean3.type = 7;
                    bean3.SearchData = new ArrayList<>();
                    // With exactly 6 results, subList(6, 6) is empty, so the third section exists
                    // but holds no results.
                    bean3.SearchData.addAll(datas.subList(6, datas.size()));
                    items.add(bean3);
                } else {
                    final HomeSectionBean bean1 = new HomeSectionBean();
                    bean1.type = 7;
                    bean1.SearchData = new ArrayList<>();
                    bean1.SearchData.addAll(datas);
                    items.add(bean1);
                    final HomeSectionBean bean2 = new HomeSectionBean();
                    bean2.type = 2;
                    items.add(bean2);
                }
            } else {
                // Later pages join the third section when there are three sections, otherwise they
                // add one. For example, after a 4-result first page, page 2 becomes the third
                // section and page 3 then joins it.
                if (items.size() == 3) {
                    items.get(2).SearchData.addAll(datas);
                } else {
                    final HomeSectionBean bean3 = new HomeSectionBean();
                    bean3.type = 7;
                    bean3.SearchData = new ArrayList<>();
                    bean3.SearchData.addAll(datas);
                    items.add(bean3);
                }
            }
        }
        // 刷新Adapter（数据为空也刷新）
        resultAdapter.setItems(items);
        // Runs even when datas is null, redrawing the whole list.
        resultAdapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.namecompressfront;
    }


    @Override
    protected void initData(View view) {
        // Retry always restarts from page 1 through reloadFirstPage.
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> reloadFirstPage());
    }

    @Override
    protected void initView(View view) {
        headerLayout = view.findViewById(R.id.btn_aDf8);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        noDataView = view.findViewById(R.id.ll_abk1);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Loads with the current pageIndex when the page becomes visible with no sections and no
        // request running; needs items created by initViews.
        if (items.isEmpty() && !isLoading) {
            loadSearchResults(true);
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 重新加载第一页
     */
    public void reloadFirstPage() {
        pageIndex = 1;
        loadSearchResults(true);
    }

    /**
     * 订阅条目移除事件
     */
    public void subscribeToRemoveEvents() {
        // Removal events from RxBus are handled on the main thread, and the subscription is kept
        // through addSubscription.
        addSubscription(RxBus.getInstance().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    public void call(Object eventObj) {
                        if (null != eventObj) {
                            if (eventObj instanceof ItemRemovedEvent) {
                                ItemRemovedEvent event = (ItemRemovedEvent) eventObj;
                                if (items == null) {return;}
                                // Positions at or past the end are ignored; a valid position
                                // removes that whole section from items.
                                if (items.size() <= event.position) {return;}
                                items.remove(event.position);
                            }
                        }
                    }
                })
                .subscribe(RxBus.newNoOpSubscriber()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice; the matching
        // unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", "") + 1);
            keyword = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 2);
            pageSource = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 3);
            filterParams = (ArrayList<AppConfigBean.Params>) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", ""));
        }
        // Set before initViews and the optional auto-load, so loadData may start a load from here
        // on.
        isViewReady = true;
        initViews();
        if (autoLoad) {
            loadSearchResults(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 注销EventBus
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onActivityCreated, so messages stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 页面可见时收到回顶消息：滚动到顶部并自动刷新
     *
     * @param message
     */
    @Subscribe
    public void onEvent(String message) {
        // Acts only when both this page and its parent fragment are marked visible and the message
        // is SCROLL_TO_TOP_REFRESH; autoRefresh then triggers onRefresh, which reloads page 1.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint()
                && TextUtils.equals(message, StringConstants.SCROLL_TO_TOP_REFRESH)) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // 刷新数据
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 页码自增（加载下一页）
        pageIndex++;
        // Loads the next page without timing reports; if onSuccess handles it, pageIndex is
        // lowered again.
        loadSearchResults(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 下拉刷新（重置页码为第一页）
        pageIndex = 1; // 重置页码
        // Starts from page 1 without timing reports; the page-1 response clears items before
        // adding the new sections.
        loadSearchResults(false);
    }
}
