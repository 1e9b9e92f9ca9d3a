/*
 * Shows a filterable, paged movie list whose filter rows are rebuilt from each server response.
 * The fragment registers with EventBus and builds its list and filter rows in onViewCreated, and
 * it loads page 1 then, or later from loadData. Each request goes through loadMovies. Its callback
 * parses the response, marks the chosen tags in bindFilterSelections, and adds section items in
 * appendMovies. Picking a filter, pulling up for more, or tapping retry changes the filter ids or
 * pageNum and calls loadMovies again. The filter rows appear twice, in the list header and in a
 * sticky copy, and the two copies share one set of adapters.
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
import com.galnezo.dub.data.bean.FilterMovieBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.HomeAdapter;
import com.galnezo.dub.ui.adapter.SelectableTextAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefKeys;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * It implements OnLoadMoreListener so that refreshLayout can call onLoadMore when the user pulls
 * up for the next page.
 */
public class MovieFilterFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView movieList;
    private View loadingView;
    private Button retryButton;
    private View emptyView;

    private HomeAdapter movieAdapter;
    /**
     * Holds the section items shown by movieAdapter. The same list object is given to the adapter,
     * so it is cleared and added to in place and never replaced.
     */
    private List<HomeSectionBean> items;

    private View headerView;

    /**
     * A second inflation of the same filter-header layout. It is added to stickyContainer as a
     * floating copy of the header that scrolls away with the list.
     */
    private View stickyHeaderView;

    /**
     * Each header row has a matching sticky row inflated from the same layout. Both rows of a pair
     * use the same SelectableTextAdapter.
     */
    RecyclerView typeRecycler;
    RecyclerView genreRecycler;
    RecyclerView yearRecycler;
    RecyclerView seasonRecycler;
    RecyclerView langRecycler;
    RecyclerView orderRecycler;
    RecyclerView stickyTypeRecycler;
    RecyclerView stickyGenreRecycler;
    RecyclerView stickyYearRecycler;
    RecyclerView stickySeasonRecycler;
    RecyclerView stickyLangRecycler;
    RecyclerView stickyOrderRecycler;
    /**
     * There is one adapter per filter category, shared by the header row and the sticky row. A
     * selection made in either copy updates the same data and triggers the same reload.
     */
    private SelectableTextAdapter typeAdapter;
    private SelectableTextAdapter genreAdapter;
    private SelectableTextAdapter yearAdapter;
    private SelectableTextAdapter seasonAdapter;
    private SelectableTextAdapter langAdapter;
    private SelectableTextAdapter orderAdapter;

    private boolean isLoading = false;
    private boolean isViewCreated = false;
    private boolean loadOnCreate = true;
    /**
     * Set by the touch listener on movieList and read in onScrolled. The sticky header is removed
     * only when the scroll is driven by the user's finger.
     */
    boolean isTouching = false;

    /**
     * The data part of the last parsed response. bindFilterSelections reads its filter lists.
     */
    private FilterMovieBean.FilterDataBean pageData;

    /**
     * These are the current filter ids sent with every request. bindFilterSelections compares them
     * with tag ids to find which tag to mark as selected.
     */
    private String typeId = "100";
    private String genreId = "100";
    private String yearId = "100";
    private String seasonId = "100";
    private String langId = "4";
    private String orderId = "1";
    String typeTitle;
    String yearTitle;
    String langTitle;
    String orderTitle;
    String seasonTitle;
    /**
     * pageNum is 1-based. A value of 1 makes the response handler clear items and build the
     * first-page layout, while higher values add to the end. pageSize is sent as the page length.
     */
    private int pageNum = 1;
    private int pageSize = 30;

    private TextView stickyTitleView;
    private View stickyDivider;
    private RelativeLayout stickyContainer;
    private String sourceName;

    /**
     * 结束刷新，并根据是否还有数据设置加载更多状态
     */
    private void finishRefreshing(boolean success) {
        // If success is false, no-more-data is turned on so that load-more stops. If it is true,
        // no-more-data is turned off so paging works again.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!success) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }
    }

    /**
     * 结束加载更多
     */
    private void finishLoadingMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.surerequestrs;
    }

    @Override
    protected void initView(View view) {
        // initViews later uses refreshLayout, movieList, loadingView and the sticky views found
        // here. They must be assigned before onViewCreated calls initViews.
        refreshLayout = view.findViewById(R.id.iv_aet6);
        movieList = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        emptyView = view.findViewById(R.id.ll_abk1);

        stickyTitleView = view.findViewById(R.id.ll_aFk9);
        stickyDivider = view.findViewById(R.id.sa_aEe1);
        stickyContainer = view.findViewById(R.id.btn_agm0);

    }

    @Override
    protected void initData(View view) {
        // A retry tap calls reload. That resets to page 1 and scrolls to the top once the response
        // arrives.
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> reload());
    }

    @Override
    protected void loadData() {
        // Requests only after onViewCreated has set isViewCreated and while isLoading is false.
        // The page-view report is sent on every call, even when no request is made.
        if (isViewCreated && !isLoading) {
            loadMovies(false, true);
        }
        EventReporter.reportPageView("1");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the fragment stops getting events once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(String message) {
        // Acts only when both the parent fragment and this fragment are visible. When the message
        // equals PrefKeys.encodedText72, the list jumps to the top and a refresh starts.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            // 回到顶部并自动刷新
            if (TextUtils.equals(message, PrefKeys.encodedText72)) {
                if (movieList != null) {
                    movieList.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, which can happen when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            // The boolean's key comes from the same call used in newInstance, so both places must
            // keep the same expression. With no arguments, loadOnCreate keeps its default of true.
            loadOnCreate = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""), false);
            sourceName = getArguments().getString("source");
        }
        // Must be set before any load, because loadData checks it to decide whether a request is
        // allowed.
        isViewCreated = true;
        initViews();
        if (loadOnCreate) {
            loadMovies(false, true);
        }
    }




    private void initViews() {
        // The layout is inflated twice with a null parent: once as the list header and once as the
        // sticky copy. The same view ids can then be looked up separately in each.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.discrefreshblow, null);
        stickyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.discrefreshblow, null);
        stickyHeaderView.setVisibility(View.VISIBLE);
        typeRecycler = headerView.findViewById(R.id.rv_aFa0);
        genreRecycler = headerView.findViewById(R.id.btn_aCk2);
        yearRecycler = headerView.findViewById(R.id.fl_aGf9);
        seasonRecycler = headerView.findViewById(R.id.rv_aDR6);
        langRecycler = headerView.findViewById(R.id.fl_anC9);
        orderRecycler = headerView.findViewById(R.id.rl_aIs1);

        stickyTypeRecycler = stickyHeaderView.findViewById(R.id.rv_aFa0);
        stickyGenreRecycler = stickyHeaderView.findViewById(R.id.btn_aCk2);
        stickyYearRecycler = stickyHeaderView.findViewById(R.id.fl_aGf9);
        stickySeasonRecycler = stickyHeaderView.findViewById(R.id.rv_aDR6);
        stickyLangRecycler = stickyHeaderView.findViewById(R.id.fl_anC9);
        stickyOrderRecycler = stickyHeaderView.findViewById(R.id.rl_aIs1);


        items = new ArrayList<>();
        // Pull-to-refresh is turned off and only load-more is on. Filter changes and retries
        // reload page 1 instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        movieList.setLayoutManager(layoutManager1);
        // The adapter is created with the typeId of that moment. Later filter changes update
        // typeId but are not passed back to this constructor.
        movieAdapter = new HomeAdapter(getActivity(), typeId, "", "");
        movieAdapter.setItemListener(new HomeAdapter.OnHomeItemListener() {
            @Override
            public void onFeatureItemClick(PageDataBean.DataBeanX.DataBean.ItemBean movie) {
            }

            @Override
            public void onSearchItemClick(SearchMovieBean.SearchMovieDetailBean2 value) {
                EventReporter.reportClick("1", value.id, 3, value.title, orderId, typeId, yearId, seasonId, langId);
            }
        });
        // Hands over the shared items list, which appendMovies fills. The header is set before
        // setAdapter so it shows from the first layout pass.
        movieAdapter.setItems(items);
        // 设置 HeaderView
        movieAdapter.setHeaderView(headerView);
        movieList.setAdapter(movieAdapter);
        typeAdapter = new SelectableTextAdapter(getContext());
        genreAdapter = new SelectableTextAdapter(getContext());
        yearAdapter = new SelectableTextAdapter(getContext());
        seasonAdapter = new SelectableTextAdapter(getContext());
        langAdapter = new SelectableTextAdapter(getContext());
        orderAdapter = new SelectableTextAdapter(getContext());
        yearRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        genreRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        seasonRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        langRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        typeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        stickyTypeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stickyGenreRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stickyYearRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stickySeasonRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stickyLangRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stickyOrderRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        typeRecycler.setAdapter(typeAdapter);
        genreRecycler.setAdapter(genreAdapter);
        yearRecycler.setAdapter(yearAdapter);
        seasonRecycler.setAdapter(seasonAdapter);
        langRecycler.setAdapter(langAdapter);
        orderRecycler.setAdapter(orderAdapter);


        // The sticky rows reuse the header adapters. A notifyDataSetChanged call on one adapter
        // refreshes both copies of the row.
        stickyTypeRecycler.setAdapter(typeAdapter);
        stickyGenreRecycler.setAdapter(genreAdapter);
        stickyYearRecycler.setAdapter(yearAdapter);
        stickySeasonRecycler.setAdapter(seasonAdapter);
        stickyLangRecycler.setAdapter(langAdapter);
        stickyOrderRecycler.setAdapter(orderAdapter);



        // Each category listener follows the same pattern: store the picked id, go back to page 1,
        // reload with scrollToTop true, then report the click with all six current ids.
        typeAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                typeId = data.id;
                // Resetting to page 1 makes the response handler clear the old items, so results
                // for the new filter replace the list.
                pageNum = 1;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });
        genreAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                genreId = data.id;
                pageNum = 1;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });
        yearAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                yearId = data.id;
                pageNum = 1;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });
        seasonAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                seasonId = data.id;
                pageNum = 1;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });
        langAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                langId = data.id;
                pageNum = 1;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });
        orderAdapter.setOnSelectListener(new SelectableTextAdapter.OnSelectListener() {
            @Override
            public void onSelect(TagBean data) {
                pageNum = 1;
                orderId = data.id;
                loadMovies(true, false);
                EventReporter.reportClick("1", "", 12, "", orderId, typeId, yearId, seasonId, langId);
            }
        });

        movieList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                // Down and move mark a touch in progress and up clears it. Other actions leave the
                // flag unchanged.
                if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // 用户在 RecyclerView 上按下或移动
                    isTouching = true;
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // 用户松手
                    isTouching = false;
                }
                // Returning false leaves the event unconsumed, so RecyclerView still scrolls
                // normally.
                return false;

            }
        });
        movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取第一个可见 item 位置
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    // While the header row is on screen the first visible position is 0. Any value
                    // of 1 or more means it has scrolled off, and the sticky title then shows the
                    // chosen filter titles from bindFilterSelections.
                    int firstVisible = layoutManager1.findFirstVisibleItemPosition();
                    // 控制悬浮栏显示/隐藏
                    if (firstVisible >= 1) {
                        // 滑过头 header，显示悬浮栏
                        stickyTitleView.setText(typeTitle + "" + orderTitle + "" + langTitle + "" + yearTitle + "" + seasonTitle);
                        stickyTitleView.setVisibility(View.VISIBLE);
                        stickyDivider.setVisibility(View.VISIBLE);
                    } else {
                        // header 还在显示
                        stickyTitleView.setVisibility(View.GONE);
                        stickyDivider.setVisibility(View.GONE);
                    }
                    // A finger-driven scroll hides the expanded sticky filter rows. A fling after
                    // the finger lifts does not remove them.
                    if (isTouching) {
                        // 用户在 RecyclerView 上
                        stickyContainer.removeView(stickyHeaderView);
                    }

                }
            }
        });

        stickyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view before adding it stops addView from throwing when the view is
                // already a child. Taps while the rows are already shown simply add them again.
                stickyContainer.removeView(stickyHeaderView);
                stickyContainer.addView(stickyHeaderView);
                stickyTitleView.setVisibility(View.GONE);
                stickyDivider.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Each call sends the current filter ids with pageSize and pageNum, and shows loadingView
     * while the request runs. loadOnCreate is cleared so that a load on view creation cannot
     * happen a second time.
     */
    private void loadMovies(boolean scrollToTop, boolean bShowDialog) {
        final long startTime = System.currentTimeMillis();
        isLoading = true;
        loadOnCreate = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestApi.requestFilterMovies(typeId, genreId, yearId, seasonId, langId, orderId, pageSize, pageNum, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                // This branch only shows the retry button and hides the loading view. It does not
                // touch the item list.
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                }

                loadingView.setVisibility(View.GONE);
                finishLoadingMore();
                finishRefreshing(true);

                // Page 1 replaces the content. Clearing happens before parsing, so a first page
                // that fails to parse leaves the list empty.
                if (pageNum == 1) {
                    items.clear();
                }

                // The response text arrives in errorMsg and is parsed as FilterMovieBean. A result
                // without data leaves the filters and items as they were.
                final FilterMovieBean movieList2 = JsonUtils.fromJson(errorMsg, FilterMovieBean.class);
                if (movieList2 != null && movieList2.data != null) {
                    pageData = movieList2.data;
                    bindFilterSelections();
                    // A non-empty list adds a section and hides the empty view. An empty or
                    // missing list shows the empty view only on page 1.
                    if (movieList2.data != null && movieList2.data.list != null && movieList2.data.list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        appendMovies(movieList2.data.list);
                        if (scrollToTop) {
                            movieList.scrollToPosition(0);
                        }
                    } else {
                        if (pageNum == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Turns on no-more-data for an empty page. This overrides the
                        // finishRefreshing(true) call above, so pulling up stops after the last
                        // page.
                        finishRefreshing(false);
                        // Passing null adds no items, but still refreshes the movie and filter
                        // adapters.
                        appendMovies(null);
                    }
                }

            }
        });
    }

    /**
     * Stores the source name and the load-on-create flag in the arguments bundle, which
     * onViewCreated reads back.
     */
    public static MovieFilterFragment newInstance(boolean loadOnCreate, String source) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), loadOnCreate);
        MovieFilterFragment fragment = new MovieFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 第一页：前 9 条为一块，其后插入类型 2 的项，剩余内容另成一块
     * 第二页及之后：只追加一块内容项
     */
    private void appendMovies(List<SearchMovieBean.SearchMovieDetailBean2> movies) {

        // A null list adds nothing, and the adapters below are still notified.
        if (movies != null) {
            if (pageNum == 1) {
                // 搜索块

                if (movies.size() >= 9) {
                    // With 9 or more movies on page 1, three items are added: a type 9 block with
                    // the first 9 movies, a type 2 item with no data, and a type 9 block with the
                    // rest. For 30 movies that gives blocks of 9 and 21.
                    HomeSectionBean searchItem = new HomeSectionBean();
                    searchItem.type = 9;
                    searchItem.SearchData = new ArrayList<>();
                    searchItem.SearchData.addAll(movies.subList(0, 9));
                    items.add(searchItem);

                    HomeSectionBean booksliItem = new HomeSectionBean();
                    booksliItem.type = 2;
                    items.add(booksliItem);

                    // For exactly 9 movies, subList(9, 9) is empty, so this last block has no
                    // movies.
                    searchItem = new HomeSectionBean();
                    searchItem.type = 9;
                    searchItem.SearchData = new ArrayList<>();
                    searchItem.SearchData.addAll(movies.subList(9, movies.size()));
                    items.add(searchItem);
                } else {
                    HomeSectionBean searchItem = new HomeSectionBean();
                    searchItem.type = 9;
                    searchItem.SearchData = new ArrayList<>();
                    searchItem.SearchData.addAll(movies);
                    items.add(searchItem);

                    // With fewer than 9 movies, all of them go into one block, followed by the
                    // type 2 item. For example, 5 movies give a block of 5 and then the type 2
                    // item.
                    HomeSectionBean booksliItem = new HomeSectionBean();
                    booksliItem.type = 2;
                    items.add(booksliItem);
                }
            } else {
                //普通数据
                HomeSectionBean searchItem = new HomeSectionBean();
                // Pages after the first add one type 9 block with all their movies to the end.
                searchItem.type = 9;
                searchItem.SearchData = new ArrayList<>();
                searchItem.SearchData.addAll(movies);
                items.add(searchItem);
            }

        }
        // The full list is rebound and every filter adapter is notified. This also shows the
        // selection flags set by bindFilterSelections on the header and sticky rows.
        movieAdapter.setItems(items);
        movieAdapter.notifyDataSetChanged();
        langAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
        genreAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetChanged();
        seasonAdapter.notifyDataSetChanged();
        orderAdapter.notifyDataSetChanged();
    }

    // 加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Moves to the next page before requesting. The response handler then adds to the end
        // instead of clearing.
        pageNum += 1;
        loadMovies(false, false);
    }

    public void reload() {
        // Going back to page 1 makes the next response replace all items.
        pageNum = 1;
        loadMovies(true, true);
    }

    /**
     * 将 API 返回的筛选数据设置到适配器，并选中与当前筛选 id 相同的项
     * 当 pageData 更新时调用，用于首次加载或筛选条件更新后刷新各分类列表
     */
    private void bindFilterSelections() {
        // Expects pageData.filter and all six of its lists to be non-null, because the for-each
        // loops throw NullPointerException otherwise.
        final FilterMovieBean.FilterBean filter = pageData.filter;

        // Each loop marks only the first tag whose id equals the current id. The tags come from
        // the response just parsed, so marks from earlier responses do not carry over.
        for (TagBean bean : filter.type) {
            if (bean.id.equals(typeId)) {
                typeTitle = bean.title;
                bean.isselect = true;
                break;
            }
        }
        for (TagBean bean : filter.genres) {
            if (bean.id.equals(genreId)) {
                typeTitle = bean.title;
                bean.isselect = true;
                break;
            }
        }
        for (TagBean bean : filter.year) {
            if (bean.id.equals(yearId)) {
                yearTitle = bean.title;
                bean.isselect = true;
                break;
            }
        }
        for (TagBean bean : filter.season) {
            if (bean.id.equals(seasonId)) {
                bean.isselect = true;
                seasonTitle = bean.title;
                break;
            }
        }
        for (TagBean bean : filter.lang_type) {
            if (bean.id.equals(langId)) {
                bean.isselect = true;
                langTitle = bean.title;
                break;
            }
        }
        for (TagBean bean : filter.order_by) {
            if (bean.id.equals(orderId)) {
                bean.isselect = true;
                orderTitle = bean.title;
                break;
            }
        }
        // Gives each adapter the freshly parsed lists, including the isselect flags set above.
        typeAdapter.setItems(filter.type);
        genreAdapter.setItems(filter.genres);
        yearAdapter.setItems(filter.year);
        seasonAdapter.setItems(filter.season);
        langAdapter.setItems(filter.lang_type);
        orderAdapter.setItems(filter.order_by);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // typeAdapter is null until initViews runs, and this method can be called before then. All
        // six adapters are created together, so checking one covers them all.
        if (isVisibleToUser && typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
            genreAdapter.notifyDataSetChanged();
            yearAdapter.notifyDataSetChanged();
            seasonAdapter.notifyDataSetChanged();
            langAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetChanged();
        }
    }
}
