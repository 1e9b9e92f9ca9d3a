/*
 * Shows a paged list of titles that the user narrows with five filters: sort, genre, publication,
 * country and type, each kept as a string id. onActivityCreated reads the arguments and calls
 * initViews, which builds the adapters and the drop-down popup. loadMovies then posts a request
 * with the current ids and page. Its response callback stores the screen data, marks the selected
 * tags through applyFilterSelection and adds rows through addMovieItems. Refresh, load-more, retry
 * and every filter choice first set page and then call loadMovies again, so initViews must run
 * before any load.
 */
package com.galnezo.dub.ui.fragment;

import com.galnezo.dub.data.bean.HomeSectionBean;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.BitmapLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MovieFilterListFragment extends SubscriptionFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Filter ids sent with every request. For type, country, publication and genre, "100" is the
     * starting id, and applyFilterSelection shows a fixed ConfigHelper string for it instead of
     * the tag title. initViews replaces typeId based on entryType.
     */
    private String typeId = "100";
    private String countryId = "100";
    private String sortId = "1";
    private String pubId = "100";
    private String genreId = "100";
    /**
     * Page numbers start at 1. Refresh, reload and any filter choice set it back to 1, and
     * onLoadMore adds one. pageSize is sent unchanged with each request.
     */
    private int page = 1;
    private int pageSize = 30;

    /**
     * Row list given to movieAdapter through setItems. The response callback clears it on page 1,
     * addMovieItems appends to it, and the RxBus subscription removes entries from it by position.
     */
    private List<HomeSectionBean> items;
    private HomeAdapter movieAdapter;
    private FilterTabAdapter2 countryAdapter;
    private TagAdapter sortAdapter;
    private FilterTabAdapter2 pubAdapter;
    private FilterTabAdapter2 genreAdapter;
    private TagAdapter typeAdapter;

    /**
     * initViews maps entryType to typeId: 1 or 3 gives "1", 2 gives "2", and any other value gives
     * "100".
     */
    private int entryType;
    /**
     * When statId is non-empty, initial loads report their elapsed time through EventReporter.
     */
    private String statId;

    /**
     * The two containers inside filterView. Only one is shown at a time: the vertical list holds
     * the type and sort TagAdapters, and the three-column grid holds the genre, publication and
     * country adapters.
     */
    RecyclerView popupGrid;
    RecyclerView popupList;

    DropDownPopup filterPopup;
    private View filterView;
    /**
     * Data from the last parsed response. Its filter lists are marked by applyFilterSelection and
     * handed to the five filter adapters.
     */
    private MovieOrTVScreenResponse.MovieOrTVScreenBean1 screenData;

    /**
     * onActivityCreated sets isPrepared, and the first loadMovies call sets hasLoaded, so loadData
     * triggers at most one automatic load. Every load clears loadOnStart.
     */
    private boolean isPrepared = false;
    private boolean hasLoaded = false;
    private boolean loadOnStart = false;
    private String pageSource;

    /**
     * When a filter tab opens, its arrow and label are highlighted. resetFilterIndicators sets all
     * five back when the popup is dismissed.
     */
    private ImageView sortArrow;
    private ImageView genreArrow;
    private ImageView pubArrow;
    private ImageView countryArrow;
    private ImageView typeArrow;

    private LinearLayout filterBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView movieList;
    private View loadingView;
    private Button retryButton;
    private View emptyView;

    private LinearLayout sortLayout;
    private LinearLayout genreLayout;
    private LinearLayout pubLayout;
    private LinearLayout countryLayout;
    private LinearLayout typeLayout;

    private TextView sortText;
    private TextView genreText;
    private TextView pubText;
    private TextView countryText;
    private TextView typeText;

    /**
     * Packs the five values into the fragment arguments that onActivityCreated reads back. A
     * genreId replaces the default only when it is non-empty.
     */
    public static MovieFilterListFragment newInstance(int entryType, String genreId, String statId, String pageSource, boolean loadOnStart) {
        Bundle args = new Bundle();
        args.putInt(ConfigHelper.decryptAesEcb("", ""), entryType);
        args.putString(ConfigHelper.decryptAesEcb("", ""), genreId);
        args.putString(ConfigHelper.decryptAesEcb("", ""), statId);
        args.putString(ConfigHelper.decryptAesEcb("", ""), pageSource);
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), loadOnStart);
        MovieFilterListFragment fragment = new MovieFilterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the same fragment but sets only entryType, loadOnStart and genreId in its arguments.
     */
    public static MovieFilterListFragment newInstanceWithType(int entryType, boolean loadOnStart, String genreId) {
        Bundle args = new Bundle();
        args.putInt(ConfigHelper.decryptAesEcb("", ""), entryType);
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), loadOnStart);
        args.putString(ConfigHelper.decryptAesEcb("", ""), genreId);
        MovieFilterListFragment fragment = new MovieFilterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.namecompressfront;
    }

    @Override
    protected void initData(View view) {
        // The retry button starts over from page 1 and counts as an initial load, so it can report
        // timing.
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> reloadMovies());
    }

    @Override
    protected void initView(View view) {
        // Only binds views here. The adapters and popup are created later in initViews, during
        // onActivityCreated.
        filterBar = view.findViewById(R.id.btn_aDf8);
        refreshLayout = view.findViewById(R.id.iv_aet6);
        movieList = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        emptyView = view.findViewById(R.id.ll_abk1);

        sortLayout = view.findViewById(R.id.fl_aCZ9);
        genreLayout = view.findViewById(R.id.sp_aaI8);
        pubLayout = view.findViewById(R.id.rv_adD2);
        countryLayout = view.findViewById(R.id.sa_ans8);
        typeLayout = view.findViewById(R.id.sp_aki2);

        sortText = view.findViewById(R.id.ll_aJc1);
        genreText = view.findViewById(R.id.rl_ais3);
        pubText = view.findViewById(R.id.btn_aFb7);
        countryText = view.findViewById(R.id.sp_anU3);
        typeText = view.findViewById(R.id.fl_aEP7);

        sortArrow = view.findViewById(R.id.fl_aLA2);
        genreArrow = view.findViewById(R.id.rl_akP2);
        pubArrow = view.findViewById(R.id.fl_alP8);
        countryArrow = view.findViewById(R.id.ll_aIx0);
        typeArrow = view.findViewById(R.id.sp_aHp8);
    }

    @Override
    protected void loadData() {
        // Loads only after onActivityCreated has run and only if no load has happened yet. Later
        // loads come from user actions or events.
        if (isPrepared && !hasLoaded) {
            loadMovies(false, true);
        }
    }

    private void resetFilterIndicators() {
        // Runs when the popup is dismissed, so whichever tab was highlighted goes back to the
        // normal arrow and text colour.
        sortArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        genreArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        pubArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        countryArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        typeArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.codeprovidebfor));
        sortText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        genreText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        pubText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        countryText.setTextColor(getResources().getColor(R.color.fl_aKZ));
        typeText.setTextColor(getResources().getColor(R.color.fl_aKZ));
    }

    /**
     * Wraps one page of results into HomeSectionBean rows of type 7 that carry SearchData. A first
     * page of 30 gives three rows: type 7 with results 0–8, type 2, then type 7 with results 9–29.
     * A first page of 5 gives type 7 with all five, then type 2. Any later page gives a single
     * type 7 row. For null, nothing is added, but the adapters are still notified.
     */
    private void addMovieItems(List<SearchMovieBean.SearchMovieDetailBean2> movieList) {
        if (movieList != null) {
            if (page == 1) {
                // On the first page an item of type 2 follows the first nine results
                if (movieList.size() >= 9) {
                    HomeSectionBean adItem = new HomeSectionBean();
                    adItem.type = 7;
                    adItem.SearchData = new ArrayList<>();
                    adItem.SearchData.addAll(movieList.subList(0, 9));
                    items.add(adItem);

                    HomeSectionBean moreItem = new HomeSectionBean();
                    moreItem.type = 2;
                    items.add(moreItem);

                    HomeSectionBean remainingItem = new HomeSectionBean();
                    remainingItem.type = 7;
                    remainingItem.SearchData = new ArrayList<>();
                    remainingItem.SearchData.addAll(movieList.subList(9, movieList.size()));
                    items.add(remainingItem);
                } else {
                    HomeSectionBean adItem = new HomeSectionBean();
                    adItem.type = 7;
                    adItem.SearchData = new ArrayList<>();
                    adItem.SearchData.addAll(movieList);
                    items.add(adItem);

                    HomeSectionBean moreItem = new HomeSectionBean();
                    moreItem.type = 2;
                    items.add(moreItem);
                }
            } else {
                HomeSectionBean adItem = new HomeSectionBean();
                adItem.type = 7;
                adItem.SearchData = new ArrayList<>();
                adItem.SearchData.addAll(movieList);
                items.add(adItem);
            }
        }
        // Notifying the five filter adapters redraws their tags with the isselect flags that
        // applyFilterSelection has just set.
        movieAdapter.setItems(items);
        movieAdapter.notifyDataSetChanged();
        countryAdapter.notifyDataSetChanged();
        sortAdapter.notifyDataSetChanged();
        pubAdapter.notifyDataSetChanged();
        genreAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * For each filter list, finds the first tag whose id matches the current id, sets its isselect
     * flag and updates the label. If no tag matches, that label and those flags stay as they were.
     * It reads screenData.filter, so it runs only after the callback has assigned screenData.
     */
    private void applyFilterSelection() {
        MovieOrTVScreenResponse.MovieOrTVScreenBean2 screenFilter = screenData.filter;
        for (TagBean country : screenFilter.country) {
            if (country.id.equals(countryId)) {
                if (TextUtils.equals(country.id, "100")) {
                    countryText.setText(ConfigHelper.getInstance().getStringByIndex(678));
                } else {
                    countryText.setText(country.title);
                }
                country.isselect = true;
                break;
            }
        }
        for (TagBean type : screenFilter.type) {
            if (type.id.equals(typeId)) {
                if (TextUtils.equals(type.id, "100")) {
                    typeText.setText(ConfigHelper.getInstance().getStringByIndex(768));
                } else {
                    typeText.setText(type.title);
                }
                type.isselect = true;
                break;
            }
        }
        // The sort label always uses the tag title, because sort has no "100" case.
        for (TagBean sort : screenFilter.orderby) {
            if (sort.id.equals(sortId)) {
                sort.isselect = true;
                sortText.setText(sort.title);
                break;
            }
        }
        for (TagBean pub : screenFilter.pub) {
            if (pub.id.equals(pubId)) {
                pub.isselect = true;
                if (TextUtils.equals(pub.id, "100")) {
                    pubText.setText(ConfigHelper.getInstance().getStringByIndex(576));
                } else {
                    pubText.setText(pub.title);
                }
                break;
            }
        }
        for (TagBean genre : screenFilter.genre) {
            if (genre.id.equals(genreId)) {
                genre.isselect = true;
                if (TextUtils.equals(genre.id, "100")) {
                    genreText.setText(ConfigHelper.getInstance().getStringByIndex(432));
                } else {
                    genreText.setText(genre.title);
                }
                break;
            }
        }
        // Handing the lists over after marking them means the adapters see the selected tags.
        countryAdapter.setItems(screenFilter.country);
        sortAdapter.setTags(screenFilter.orderby);
        pubAdapter.setItems(screenFilter.pub);
        genreAdapter.setItems(screenFilter.genre);
        typeAdapter.setTags(screenFilter.type);
    }

    /**
     * Ends the refresh animation. With atEnd true, setNoMoreData(false) allows further load-more.
     * With false, setNoMoreData(true) stops it. The callback first calls it with true, then with
     * false when the page came back empty.
     */
    private void finishLoading(boolean atEnd) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (atEnd) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Ends only the load-more animation, whether the page that followed succeeded or not.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Must run before any loadMovies call, because it creates items, movieAdapter and the filter
     * adapters that the callback uses. The type tab is made visible only when genreId is still
     * "100".
     */
    private void initViews() {
        subscribeItemRemoval();
        if (TextUtils.equals(genreId, "100")) {
            typeLayout.setVisibility(View.VISIBLE);
        }
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.evenconsistslry, null);
        popupList = filterView.findViewById(R.id.rv_aKH0);
        popupGrid = filterView.findViewById(R.id.rl_aCM0);
        sortText.setText(ConfigHelper.getInstance().getStringByIndex(406));
        genreText.setText(ConfigHelper.getInstance().getStringByIndex(432));
        pubText.setText(ConfigHelper.getInstance().getStringByIndex(576));
        countryText.setText(ConfigHelper.getInstance().getStringByIndex(678));
        typeText.setText(ConfigHelper.getInstance().getStringByIndex(768));
        // Example: entryType 3 gives typeId "1", and entryType 0 gives "100".
        if (entryType == 1 || entryType == 3) {
            typeId = "1";
        } else if (entryType == 2) {
            typeId = "2";
        } else {
            typeId = "100";
        }
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        movieList.setLayoutManager(layoutManager);
        // movieAdapter receives typeId as it is at this moment. Changing the field later reassigns
        // the reference and does not reach the adapter's copy of the String.
        movieAdapter = new HomeAdapter(getActivity(), typeId, statId, pageSource);
        movieAdapter.setItems(items);
        movieList.setAdapter(movieAdapter);
        countryAdapter = new FilterTabAdapter2(getContext());
        sortAdapter = new TagAdapter(getContext());
        typeAdapter = new TagAdapter(getContext());
        pubAdapter = new FilterTabAdapter2(getContext());
        genreAdapter = new FilterTabAdapter2(getContext());
        popupList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        popupGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The popup is created only if none exists, and its dismissal resets the tab highlights.
        if (filterPopup == null) {
            filterPopup = new DropDownPopup(filterView, filterBar);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetFilterIndicators();
                }
            });
        }
        // Each tab click highlights its own label and arrow, shows the matching container with its
        // adapter and opens the popup. The popup stays open until loadMovies dismisses it or the
        // user dismisses it.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setTextColor(getResources().getColor(R.color.fl_ajg));
                typeArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                popupList.setVisibility(View.VISIBLE);
                popupGrid.setVisibility(View.GONE);
                popupList.setAdapter(typeAdapter);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setTextColor(getResources().getColor(R.color.fl_ajg));
                sortArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                popupList.setVisibility(View.VISIBLE);
                popupGrid.setVisibility(View.GONE);
                popupList.setAdapter(sortAdapter);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });
        genreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genreText.setTextColor(getResources().getColor(R.color.fl_ajg));
                genreArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                popupGrid.setAdapter(genreAdapter);
                popupGrid.setVisibility(View.VISIBLE);
                popupList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });
        pubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pubText.setTextColor(getResources().getColor(R.color.fl_ajg));
                pubArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                popupGrid.setAdapter(pubAdapter);
                popupGrid.setVisibility(View.VISIBLE);
                popupList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryText.setTextColor(getResources().getColor(R.color.fl_ajg));
                countryArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                popupGrid.setAdapter(countryAdapter);
                popupGrid.setVisibility(View.VISIBLE);
                popupList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });
        // Tapping the popup content outside the lists hides both containers but leaves the popup
        // open.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupList.setVisibility(View.GONE);
                popupGrid.setVisibility(View.GONE);
            }
        });
        // Each selection stores the chosen id and resets page to 1. It then loads with resetPage
        // true, which scrolls to the top when the new page has results.
        countryAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean item) {
                page = 1;
                countryId = item.id;
                loadMovies(true, false);
            }
        });
        typeAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(TagBean item) {
                typeId = item.id;
                page = 1;
                loadMovies(true, false);
            }
        });
        sortAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(TagBean item) {
                sortId = item.id;
                page = 1;
                loadMovies(true, false);
            }
        });
        pubAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean item) {
                pubId = item.id;
                page = 1;
                loadMovies(true, false);
            }
        });
        genreAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean item) {
                genreId = item.id;
                page = 1;
                loadMovies(true, false);
            }
        });
        filterBar.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the fragment as loaded and copies the current ids into static fields of
     * MovieListAdapter2. It then shows the loading view, hides retry, closes the popup and posts
     * the request. resetPage controls scrolling to the top, and isInitialLoad controls timing
     * reports.
     */
    private void loadMovies(boolean resetPage, boolean isInitialLoad) {
        final long startTime = System.currentTimeMillis();
        hasLoaded = true;
        loadOnStart = false;
        // These fields are static, so the last load made by any instance decides their values.
        MovieListAdapter2.diff5pt7 = sortId;
        MovieListAdapter2.diff5pt6 = countryId;
        MovieListAdapter2.diff5pt5 = pubId;
        MovieListAdapter2.diff5pt4 = genreId;
        MovieListAdapter2.trackingCode = typeId;

        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        RequestApi.postEightParams(sortId, typeId, genreId, pubId, page, pageSize, countryId, 0, new ResultCallback() {
            @Override
            public void onError(int status, String response) {
                long elapsed = System.currentTimeMillis() - startTime;
                loadingView.setVisibility(View.GONE);
                stopRefreshing();
                finishLoading(true);
                // Clearing on page 1 makes refresh, reload and filter changes replace the list,
                // while later pages append to it.
                if (page == 1) {
                    items.clear();
                }
                // If parsing gives no data, the rows stay unchanged and only the loading state
                // ends. An initial load with a statId reports code "3".
                MovieOrTVScreenResponse result = JsonUtils.fromJson(response, MovieOrTVScreenResponse.class);
                if (result != null && result.data != null) {
                    if (isInitialLoad && !TextUtils.isEmpty(statId)) {
                        EventReporter.reportAppState("1", "", statId, elapsed + "");
                    }
                    screenData = result.data;
                    applyFilterSelection();
                    List<SearchMovieBean.SearchMovieDetailBean2> list = result.data.minfo;
                    // An empty page shows the empty view only on page 1 and turns off further
                    // load-more. addMovieItems(null) still refreshes the adapters, so a cleared
                    // page 1 is redrawn as empty.
                    if (list == null || list.size() <= 0) {
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        finishLoading(false);
                        addMovieItems(null);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        addMovieItems(result.data.minfo);
                        if (resetPage) {
                            movieList.scrollToPosition(0);
                        }
                    }
                } else if (isInitialLoad && !TextUtils.isEmpty(statId)) {
                    EventReporter.reportAppState("3", "", statId, elapsed + "");
                }
            }

            @Override
            public void onSuccess(int status, String error) {
                // Reports code "2" for status -2 and code "4" with the error text otherwise, then
                // shows retry. The rows and page number are left untouched.
                if (isInitialLoad && !TextUtils.isEmpty(statId)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (status == -2) {
                        EventReporter.reportAppState("2", "", statId, elapsed + "");
                    } else {
                        EventReporter.reportAppState("4", error, statId, elapsed + "");
                    }
                }
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * On the main thread, removes the row at the position carried by each BitmapLoader event. The
     * size check skips positions past the end of the list. Each call to initViews adds one more
     * subscription through addSubscription.
     */
    public void subscribeItemRemoval() {
        addSubscription(RxBus.getInstance()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event != null && event instanceof BitmapLoader) {
                            BitmapLoader loader = (BitmapLoader) event;
                            if (items != null && items.size() > loader.position) {
                                items.remove(loader.position);
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber()));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering is guarded so a second onActivityCreated does not register twice.
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            entryType = getArguments().getInt(ConfigHelper.decryptAesEcb("", ""));
            // genreId keeps "100" unless the argument is non-empty.
            if (!TextUtils.isEmpty(getArguments().getString(ConfigHelper.decryptAesEcb("", "")))) {
                genreId = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            }
            statId = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            pageSource = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            loadOnStart = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
        }
        // isPrepared is set before initViews so that a later loadData can load. When loadOnStart
        // is set, the first load happens right here and counts as initial.
        isPrepared = true;
        initViews();
        if (loadOnStart) {
            loadMovies(false, true);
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
        // Acts only when both this fragment and its parent report visible and the event equals the
        // constant, and it needs a non-null parent fragment. autoRefresh goes through onRefresh,
        // so the list restarts at page 1.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint() && TextUtils.equals(event, StringConstants.encodedText72) && movieList != null) {
            movieList.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is appended. Page stays incremented even if the request fails.
        page = page + 1;
        loadMovies(false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Unlike onRefresh, this scrolls to the top when results arrive and counts as an initial load
     * for reporting.
     */
    public void reloadMovies() {
        page = 1;
        loadMovies(true, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 without scrolling and without timing reports.
        page = 1;
        loadMovies(false, false);
    }
}
