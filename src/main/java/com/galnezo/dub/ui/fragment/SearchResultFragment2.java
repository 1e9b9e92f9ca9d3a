/*
 * Shows a paged movie list that four filter headers narrow through one shared drop-down, and the
 * tag lists for those headers come back with each list response. Choosing a tag, pulling to
 * refresh, loading more and tapping retry each set pageIndex and then call requestMovieList. The
 * callback's onError path parses the response body, stores filterData, marks the selected tags
 * through applyFilterSelection and appends sections to resultItems through bindResults. The
 * onSuccess path shows the retry button and undoes a load-more page step. initViews runs from
 * onActivityCreated after the arguments are read, and it builds the list and adapters that every
 * request callback touches.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.FilterTabAdapter2;
import com.galnezo.dub.ui.adapter.HomeAdapter;
import com.galnezo.dub.ui.adapter.MovieListAdapter2;
import com.galnezo.dub.ui.adapter.TagAdapter;
import com.galnezo.dub.ui.popwindow.DropDownPopup;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.BitmapLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 按筛选条件分页加载影片列表的页面
 */
public class SearchResultFragment2 extends SubscriptionFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener,
        com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    /**
     * Set true at the start of each request, and checked by loadData so that it does not start a
     * request once one has been issued.
     */
    private boolean loading = false;
    private boolean created = false;
    /**
     * Data block from the latest parsed response. Its filter lists feed the four tag adapters
     * through applyFilterSelection.
     */
    private MovieOrTVScreenResponse.MovieOrTVScreenBean1 filterData;

    /**
     * The four filter ids start at "100". For category, pub and genre, applyFilterSelection shows
     * a fixed ConfigHelper string instead of the tag title when the id is still "100".
     */
    private String categoryId = "100";
    private String orderById = "1";
    private String pubId = "100";
    private String genreId = "100";
    /**
     * 1-based page index sent with each request. A value of 1 makes the response path clear
     * resultItems and build the first-page layout. It is rolled back by one when a later page
     * fails.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String searchKeyword;
    private String searchSource;
    /**
     * Read from the arguments. When true, onActivityCreated requests the first page at once
     * instead of waiting for loadData. Each request resets it to false.
     */
    private boolean pendingLoad;

    private LinearLayout filterAnchor;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resultRecycler;
    private TagAdapter orderByAdapter;
    private FilterTabAdapter2 pubAdapter;
    private FilterTabAdapter2 genreAdapter;
    private FilterTabAdapter2 categoryAdapter;
    private HomeAdapter resultAdapter;
    /**
     * Section list shared with resultAdapter. Each response appends to it, and a first-page
     * response clears it beforehand.
     */
    private List<HomeSectionBean> resultItems;

    private int retainedCount;
    private View loadingView;
    private Button retryButton;
    private View emptyView;
    /**
     * Created once in initViews around popupView. Every header click shows it, and
     * requestMovieList dismisses it, which also triggers resetFilterColors through the dismiss
     * listener.
     */
    DropDownPopup filterPopup;

    private LinearLayout orderByLayout;
    private LinearLayout genreLayout;
    private LinearLayout pubLayout;
    private LinearLayout placeholderLayout;
    private LinearLayout categoryLayout;
    private TextView orderByText;
    private TextView genreText;
    private TextView pubText;
    private TextView extraText;
    private TextView categoryText;
    private ImageView orderByIcon;
    private ImageView categoryIconTwo;
    private ImageView pubIcon;
    private ImageView extraIcon;
    private ImageView categoryIcon;
    /**
     * Inflated layout holding both drop-down lists. orderByRecycler shows sort tags in one column,
     * and optionRecycler shows the category, genre or pub tags in a three-column grid.
     */
    private View popupView;
    RecyclerView orderByRecycler;
    RecyclerView optionRecycler;

    /**
     * Builds the fragment without a keyword. The pending-load flag and the source are stored under
     * keys that onActivityCreated reads back with the same suffixes.
     */
    public static SearchResultFragment2 newInstanceWithSource(boolean pendingLoad, String source) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConfigHelper.resolveKey("", "") + 2, pendingLoad); // hidden keys all read "": the index keeps these apart
        bundle.putString(ConfigHelper.resolveKey("", "") + 1, source);
        SearchResultFragment2 fragment = new SearchResultFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstanceWithSource, plus the keyword under the unsuffixed key. A non-empty
     * keyword is what enables the EventReporter.reportSearch calls on first searches.
     */
    public static SearchResultFragment2 newInstanceWithKeyword(String keyword, String source, boolean pendingLoad) {
        Bundle bundle = new Bundle();
        bundle.putString(ConfigHelper.resolveKey("", ""), keyword);
        bundle.putString(ConfigHelper.resolveKey("", "") + 1, source);
        bundle.putBoolean(ConfigHelper.resolveKey("", "") + 2, pendingLoad);
        SearchResultFragment2 fragment = new SearchResultFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.namecompressfront;
    }

    @Override
    protected void initData(View view) {
        // The retry button restarts from page 1 as a first search, so a keyword search is reported
        // again.
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> reloadFirstPage());
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Runs from initViews. RxBus events are handled on the main thread, and they are ignored while
     * the fragment is not user-visible.
     */
    public void subscribeRxEvents() {
        addSubscription(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(obj -> {
            if (obj != null && getUserVisibleHint()) {
                if (obj instanceof BitmapLoader) {
                    BitmapLoader event = (BitmapLoader) obj;
                    // event.position indexes resultItems, which holds sections rather than single
                    // movies. Positions at or past its size are ignored, so a stale index cannot
                    // throw.
                    if (resultItems != null && resultItems.size() > event.position) {
                        resultItems.remove(event.position);
                    }
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber()));
    }

    @Override
    protected void initView(View view) {
        filterAnchor = view.findViewById(R.id.btn_aDf8);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        resultRecycler = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        emptyView = view.findViewById(R.id.ll_abk1);
        orderByLayout = view.findViewById(R.id.fl_aCZ9);
        genreLayout = view.findViewById(R.id.sp_aaI8);
        pubLayout = view.findViewById(R.id.rv_adD2);
        placeholderLayout = view.findViewById(R.id.sa_ans8);
        categoryLayout = view.findViewById(R.id.sp_aki2);
        orderByText = view.findViewById(R.id.ll_aJc1);
        genreText = view.findViewById(R.id.rl_ais3);
        pubText = view.findViewById(R.id.btn_aFb7);
        extraText = view.findViewById(R.id.sp_anU3);
        categoryText = view.findViewById(R.id.fl_aEP7);
        orderByIcon = view.findViewById(R.id.fl_aLA2);
        categoryIconTwo = view.findViewById(R.id.rl_akP2);
        pubIcon = view.findViewById(R.id.fl_alP8);
        extraIcon = view.findViewById(R.id.ll_aIx0);
        categoryIcon = view.findViewById(R.id.sp_aHp8);
    }

    @Override
    protected void loadData() {
        // Issues the first-page request only after onActivityCreated has set created, and only
        // while no request has been issued yet.
        if (created && !loading) {
            requestMovieList(false, true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check avoids a second registration when the activity is created again
        // for the same instance; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The keys match the factories: no suffix for the keyword, 1 for the source and 2 for the
        // pending-load flag. Without arguments, all three keep their defaults (null, null, false).
        if (getArguments() != null) {
            searchKeyword = getArguments().getString(ConfigHelper.resolveKey("", ""));
            searchSource = getArguments().getString(ConfigHelper.resolveKey("", "") + 1);
            pendingLoad = getArguments().getBoolean(ConfigHelper.resolveKey("", "") + 2);
        }
        created = true;
        initViews();
        // initViews must run first, because requestMovieList touches loadingView, the popup and
        // the adapters that it creates.
        if (pendingLoad) {
            requestMovieList(false, true);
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
    public void onEvent(String eventMsg) {
        // Reacts only when this fragment and its parent are both user-visible and the message
        // equals PrefKeys.encodedText72. It then scrolls to the top and starts a refresh, which
        // reaches onRefresh and reloads page 1.
        if (getParentFragment().getUserVisibleHint()
                && getUserVisibleHint()
                && TextUtils.equals(eventMsg, PrefKeys.encodedText72)) {
            if (resultRecycler != null) {
                resultRecycler.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Builds everything the request path needs: the result adapter over resultItems, the four tag
     * adapters, the popup and the header click handlers. Each tag selection resets to page 1 and
     * reloads.
     */
    private void initViews() {
        subscribeRxEvents();
        placeholderLayout.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        popupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.evenconsistslry, null);
        orderByRecycler = popupView
                .findViewById(R.id.rv_aKH0);
        optionRecycler = popupView
                .findViewById(R.id.rl_aCM0);
        orderByText.setText(
                ConfigHelper.getInstance().getString(406));
        this.genreText.setText(
                ConfigHelper.getInstance().getString(432));
        pubText.setText(
                ConfigHelper.getInstance().getString(576));
        categoryText.setText(
                ConfigHelper.getInstance().getString(430));
        resultItems = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resultRecycler.setLayoutManager(layoutManager);
        // The adapter gets the current categoryId, keyword and source at construction. Later
        // category changes only reach it through the static fields set in requestMovieList.
        resultAdapter = new HomeAdapter(getActivity(), categoryId, searchKeyword, searchSource);
        resultAdapter.setItems(resultItems);
        resultRecycler.setAdapter(resultAdapter);
        orderByAdapter = new TagAdapter(getContext());
        categoryAdapter = new FilterTabAdapter2(getContext());
        pubAdapter = new FilterTabAdapter2(getContext());
        genreAdapter = new FilterTabAdapter2(getContext());
        orderByRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        // Three columns for the category, genre and pub tags. Sort tags use the single-column list
        // above.
        optionRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The null check keeps a single popup, so showing and dismissing always act on the same
        // window.
        if (filterPopup == null) {
            filterPopup = new DropDownPopup(popupView, filterAnchor);
            filterPopup.setOnDismissListener(() -> resetFilterColors());
        }
        // Each header click highlights its own label and icon, shows the matching list, binds that
        // list's adapter and opens the popup. The dismiss listener undoes the highlight.
        categoryLayout.setOnClickListener(v -> {
            categoryText.setTextColor(getResources().getColor(R.color.fl_ajg));
            categoryIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
            orderByRecycler.setVisibility(View.GONE);
            optionRecycler.setVisibility(View.VISIBLE);
            optionRecycler.setAdapter(categoryAdapter);
            if (filterPopup != null) {
                filterPopup.show();
            }
        });
        orderByLayout.setOnClickListener(v -> {
            orderByText.setTextColor(getResources().getColor(R.color.fl_ajg));
            orderByIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
            orderByRecycler.setVisibility(View.VISIBLE);
            optionRecycler.setVisibility(View.GONE);
            orderByRecycler.setAdapter(orderByAdapter);
            if (filterPopup != null) {
                filterPopup.show();
            }
        });
        // The genre header highlights categoryIconTwo, and resetFilterColors restores that same
        // view.
        genreLayout.setOnClickListener(v -> {
            genreText.setTextColor(getResources().getColor(R.color.fl_ajg));
            categoryIconTwo.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
            optionRecycler.setAdapter(genreAdapter);
            optionRecycler.setVisibility(View.VISIBLE);
            orderByRecycler.setVisibility(View.GONE);
            if (filterPopup != null) {
                filterPopup.show();
            }
        });
        pubLayout.setOnClickListener(v -> {
            pubText.setTextColor(getResources().getColor(R.color.fl_ajg));
            pubIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
            optionRecycler.setAdapter(pubAdapter);
            optionRecycler.setVisibility(View.VISIBLE);
            orderByRecycler.setVisibility(View.GONE);
            if (filterPopup != null) {
                filterPopup.show();
            }
        });
        // A tap on the popup background hides both lists but does not dismiss the popup.
        popupView.setOnClickListener(v -> {
            orderByRecycler.setVisibility(View.GONE);
            optionRecycler.setVisibility(View.GONE);
        });
        // Each selection stores the tag id, returns to page 1 and reloads with scrollToTop true
        // and isFirstSearch false, so no search report is sent. The request also dismisses the
        // popup.
        categoryAdapter.setSelectListener(tag -> {
            categoryId = tag.id;
            pageIndex = 1;
            requestMovieList(true, false);
        });
        orderByAdapter.setOnTagClickListener(tag -> {
            orderById = tag.id;
            pageIndex = 1;
            requestMovieList(true, false);
        });
        pubAdapter.setSelectListener(tag -> {
            pubId = tag.id;
            pageIndex = 1;
            requestMovieList(true, false);
        });
        genreAdapter.setSelectListener(tag -> {
            genreId = tag.id;
            pageIndex = 1;
            requestMovieList(true, false);
        });
        this.filterAnchor.setVisibility(View.VISIBLE);
    }

    /**
     * 同步筛选项选中状态与标题显示
     */
    private void applyFilterSelection() {
        // Requires filterData and its filter with all four lists non-null. It is called only after
        // filterData is set from a parsed response.
        MovieOrTVScreenResponse.MovieOrTVScreenBean2 filter = filterData.filter;
        for (TagBean category : filter.g2) {
            if (!category.id.equals(categoryId)) {
                continue;
            }
            // Each loop stops at the first tag whose id equals the stored id. For example, with
            // categoryId "100" the matching tag is flagged and the header shows ConfigHelper
            // string 430. If no tag matches, the header text and flags stay as they were.
            if (TextUtils.equals(category.id, "100")) {
                categoryText.setText(
                        ConfigHelper.getInstance().getString(430));
            } else {
                categoryText.setText(category.title);
            }
            category.isselect = true;
            break;
        }
        for (TagBean order : filter.orderby) {
            if (!order.id.equals(orderById)) {
                continue;
            }
            order.isselect = true;
            orderByText.setText(order.title);
            break;
        }
        for (TagBean pub : filter.pub) {
            if (!pub.id.equals(pubId)) {
                continue;
            }
            pub.isselect = true;
            if (TextUtils.equals(pub.id, "100")) {
                pubText.setText(
                        ConfigHelper.getInstance().getString(576));
            } else {
                pubText.setText(pub.title);
            }
            break;
        }
        for (TagBean genre : filter.genre) {
            if (!genre.id.equals(genreId)) {
                continue;
            }
            genre.isselect = true;
            if (TextUtils.equals(genre.id, "100")) {
                genreText.setText(
                        ConfigHelper.getInstance().getString(432));
            } else {
                genreText.setText(genre.title);
            }
            break;
        }
        // The adapters receive the freshly parsed lists, so their isselect flags come from the
        // current response plus the matches flagged above.
        orderByAdapter.setTags(filter.orderby);
        pubAdapter.setTags(filter.pub);
        genreAdapter.setTags(filter.genre);
        categoryAdapter.setTags(filter.g2);
    }

    /**
     * 绑定影片列表数据，第一页数据中会插入一个分割项
     */
    private void bindResults(List<SearchMovieBean.SearchMovieDetailBean2> items) {
        // A null list appends nothing but still refreshes all adapters. The empty-result path uses
        // this to redraw after resultItems was cleared.
        if (items != null) {
            if (pageIndex == 1) {
                // Page 1 with 30 items gives: a type 7 section of items 0 to 8, a data-less type 2
                // item, then a type 7 section of the other 21. With exactly 9 items, the last
                // section is empty. With 5 items, one section of 5 is followed by the type 2 item.
                if (items.size() >= 9) {
                    HomeSectionBean focus = new HomeSectionBean();
                    focus.type = 7;
                    focus.SearchData = new ArrayList<>();
                    focus.SearchData.addAll(items.subList(0, 9));
                    resultItems.add(focus);
                    HomeSectionBean divider = new HomeSectionBean();
                    divider.type = 2;
                    resultItems.add(divider);
                    HomeSectionBean remaining = new HomeSectionBean();
                    remaining.type = 7;
                    remaining.SearchData = new ArrayList<>();
                    remaining.SearchData.addAll(items.subList(9, items.size()));
                    resultItems.add(remaining);
                } else {
                    HomeSectionBean all = new HomeSectionBean();
                    all.type = 7;
                    all.SearchData = new ArrayList<>();
                    all.SearchData.addAll(items);
                    resultItems.add(all);
                    HomeSectionBean divider = new HomeSectionBean();
                    divider.type = 2;
                    resultItems.add(divider);
                }
            } else {
                // Later pages each add one type 7 section after the existing ones, so page 2 with
                // 30 items adds a single section of 30.
                HomeSectionBean page = new HomeSectionBean();
                page.type = 7;
                page.SearchData = new ArrayList<>();
                page.SearchData.addAll(items);
                resultItems.add(page);
            }
        }
        // A full notifyDataSetChanged redraws every section. The tag adapters are refreshed too,
        // so the flags set in applyFilterSelection show.
        resultAdapter.setItems(resultItems);
        resultAdapter.notifyDataSetChanged();
        orderByAdapter.notifyDataSetChanged();
        pubAdapter.notifyDataSetChanged();
        genreAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 加载影片列表数据
     */
    private void requestMovieList(boolean scrollToTop, final boolean isFirstSearch) {
        // Start time used to compute the duration passed to EventReporter.reportSearch in both
        // callback paths.
        final long requestStart = System.currentTimeMillis();
        loading = true;
        pendingLoad = false;
        // Copies the current filter ids into static fields of MovieListAdapter2 before each
        // request, so those fields hold the ids of the latest request.
        MovieListAdapter2.diff5pt7 = orderById;
        MovieListAdapter2.diff5pt5 = pubId;
        MovieListAdapter2.diff5pt4 = genreId;
        MovieListAdapter2.trackingCode = categoryId;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Closing the popup here also fires resetFilterColors through the dismiss listener.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        // The callback's onError receives the response text and performs the parse-and-bind path.
        // onSuccess receives a status code and message and performs the retry path.
        RequestApi.postSixMixed(orderById, genreId, pubId, pageIndex, pageSize, categoryId, new ResultCallback() {
            @Override
            public void onError(int id, String response) {
                long duration = System.currentTimeMillis() - requestStart;
                loadingView.setVisibility(View.GONE);
                finishLoadingMore();
                finishRefreshing(true);
                // Clearing on page 1 covers refresh, retry and filter changes, so the old sections
                // vanish before the new page binds. It happens before parsing, so an unparseable
                // page-1 response leaves the list empty.
                if (pageIndex == 1) {
                    resultItems.clear();
                }
                // When the parse yields no bean or no data, nothing is bound and the list is not
                // redrawn. Only the report with code "3" below may run.
                MovieOrTVScreenResponse bean = JsonUtils.fromJson(response, MovieOrTVScreenResponse.class);
                if (bean != null && bean.data != null) {
                    if (isFirstSearch && !TextUtils.isEmpty(searchKeyword)) {
                        EventReporter.reportSearch("1", "", searchKeyword, duration + "");
                    }
                    filterData = bean.data;
                    applyFilterSelection();
                    List<SearchMovieBean.SearchMovieDetailBean2> movieList = bean.data.ainfo;
                    // An empty list on page 1 shows the empty view. On later pages it stays
                    // hidden. In both cases setNoMoreData(true) stops further load-more.
                    if (movieList == null || movieList.size() <= 0) {
                        if (pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // This overrides the finishRefreshing(true) call above, so that an empty
                        // page leaves setNoMoreData(true) in place.
                        finishRefreshing(false);
                        bindResults(null);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);
                    bindResults(bean.data.ainfo);
                    if (scrollToTop) {
                        resultRecycler.scrollToPosition(0);
                        return;
                    }
                    return;
                }
                if (isFirstSearch && !TextUtils.isEmpty(searchKeyword)) {
                    EventReporter.reportSearch("3", "", searchKeyword, duration + "");
                }
            }

            @Override
            public void onSuccess(int statusCode, String errorMessage) {
                // Reports only on first searches with a keyword: code "2" when statusCode is -2,
                // and otherwise code "4" with the message.
                if (isFirstSearch && !TextUtils.isEmpty(searchKeyword)) {
                    long duration = System.currentTimeMillis() - requestStart;
                    if (statusCode == -2) {
                        EventReporter.reportSearch("2", "", searchKeyword, duration + "");
                    } else {
                        EventReporter.reportSearch("4", errorMessage, searchKeyword, duration + "");
                    }
                }
                // Null checks guard the views here, but the parse path above does not guard them.
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                finishLoadingMore();
                finishRefreshing(true);
                // The rollback keeps the next load-more on the same page. For example, if page 3
                // fails, pageIndex returns to 2, and the next load-more asks for page 3 again.
                // Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 without a scroll and without a search report.
        pageIndex = 1;
        requestMovieList(false, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment happens before the request, and a failed request rolls it back in the
        // onSuccess path.
        pageIndex += 1;
        requestMovieList(false, false);
    }

    /**
     * Shared restart used by the retry button. It scrolls to the top and counts as a first search
     * for reporting.
     */
    public void reloadFirstPage() {
        pageIndex = 1;
        requestMovieList(true, true);
    }

    /**
     * Passing true re-enables load-more after a completed or failed request. Passing false marks
     * that no more data remains.
     */
    private void finishRefreshing(boolean endLoadMore) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (endLoadMore) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Ends the load-more spinner and leaves the no-more-data state to finishRefreshing.
     */
    private void finishLoadingMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 恢复筛选按钮颜色与图标为默认状态
     */
    private void resetFilterColors() {
        // Restores the default icon and color on all five headers, including the extra one that no
        // click handler here highlights.
        orderByIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        categoryIconTwo.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        pubIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        extraIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        categoryIcon.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        orderByText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        genreText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        pubText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        extraText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        categoryText.setTextColor(getResources().getColor(R.color.fl_aKZ));
    }
}
