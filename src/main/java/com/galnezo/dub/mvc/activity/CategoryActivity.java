/*
 * Shows a paged grid of series or movies that can be narrowed by filter tags, with a rotating
 * title that also opens search. onCreate reads the intent extras into the filter strings, gathers
 * watched ids from playback history, wires the views and popup, then requests the first page and
 * the title list. isSeriesType picks one of two request paths, adapters and tag sources for the
 * whole screen. Both paths parse the list response, add it to movieList and build selectedTags
 * once, on the first response. Choosing a value in the popup rewrites one filter string and its
 * tag, resets pageIndex to 1 and reloads.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.FilterListBean;
import com.galnezo.dub.data.bean.TypedTagBean;
import com.galnezo.dub.data.bean.IdTitleBean;
import com.galnezo.dub.data.bean.HotWordListBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.SearchActivity;
import com.galnezo.dub.ui.adapter.FilterTabAdapter;
import com.galnezo.dub.ui.adapter.FilterValueAdapter;
import com.galnezo.dub.ui.adapter.MovieGridAdapter;
import com.galnezo.dub.ui.adapter.HistoryListAdapter;
import com.galnezo.dub.ui.popwindow.DropDownPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.AppContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Category page listing series or movies, narrowed down by filter tags.
 */
public class CategoryActivity extends AaaActivity implements OnRefreshListener, OnLoadMoreListener {
    // ==================== Intent Extras ====================
    private String type;
    /**
     * Optional ids from the intent; a non-empty value replaces a filter default in onCreate and
     * picks which tag starts out selected when the first response builds the tags.
     */
    private String uncId;
    private String popId;
    private String genreId;

    // ==================== Views ====================
    private TextView titleView;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private SmartRefreshLayout refreshLayout;
    /**
     * Uses a 3-column grid on series pages and a 2-column grid otherwise; initViews decides.
     */
    private RecyclerView movieRecycler;
    private RecyclerView tagRecycler;
    private LinearLayout emptyLayout;
    private MyImageView backButton;
    private TextView typeLabel;
    private LinearLayout filterButton;

    // ==================== Adapters ====================
    private MovieGridAdapter wideGridAdapter;
    /**
     * Only one of the two grid adapters is created, depending on isSeriesType, and only that
     * path's response callback uses it; the other stays null.
     */
    private HistoryListAdapter narrowGridAdapter;
    /**
     * Shows selectedTags as a row of tabs; tapping one opens the popup of values for that tag's
     * group.
     */
    private FilterTabAdapter filterTagAdapter;

    // ==================== Data ====================
    private List<TypedTagBean> selectedTags = new ArrayList<>();
    /**
     * Copied once from the first movie-path response, then reused. Its show flags mark which group
     * the open popup is listing.
     */
    private List<FilterListBean.DataDTO.Filter2DTO> filterGroups = new ArrayList<>();
    /**
     * Holds every loaded page in order; a response that arrives while pageIndex is 1 clears it
     * before appending.
     */
    private List<FilterListBean.DataDTO.ListDTO> movieList = new ArrayList<>();
    /**
     * Null until loadTitleList gets a non-empty result; rotateTitle and the search button read it
     * and treat null as no titles.
     */
    private ArrayList<IdTitleBean> titleList;

    // ==================== Pagination ====================
    private int pageIndex = 1;
    /**
     * Built once in onCreate and sent unchanged with every list request, page after page.
     */
    private String watchedIds = "";

    // ==================== Filter Params ====================
    private String genreFilter = "1000";
    /**
     * With genreFilter above, regionFilter, popularityFilter and ratingFilter are what
     * loadGenreData sends; uncFilter, releaseFilter, popFilter and sortFilter are what
     * loadFilteredData sends. Each keeps its default until an intent extra or a popup choice
     * overwrites it.
     */
    private String regionFilter = "1000";
    private String popularityFilter = "1";
    private String ratingFilter = "1000";
    private String uncFilter = "1000";
    private String releaseFilter = "1000";
    private String popFilter = "1";
    private String sortFilter = "1000";

    // ==================== Popup ====================
    DropDownPopup popupWindow;
    private View popupView;
    RecyclerView popupRecycler;
    private FilterValueAdapter popupAdapter;
    /**
     * Index of the next title that rotateTitle will show; it moves forward on every load.
     */
    private int titleIndex;
    /**
     * Filter lists from the latest series-path response; showFilterOptions reads it on series
     * pages to list the popup values.
     */
    FilterListBean.DataDTO.FilterDTO filterData;

    /**
     * The extra keys come from StringUtils.decryptAesEcb calls that onCreate repeats when reading
     * them, so both sides must keep producing the same keys for the ids to arrive.
     */
    public static void start(Context context, String type, String uncId, String popId, String genreId) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), uncId);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), popId);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), genreId);
        context.startActivity(intent);
    }

    /**
     * Same as the five-argument start, with a source string and a page string added as extras.
     */
    public static void start(Context context, String type, String uncId, String popId, String genreId, String source, String page) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), uncId);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), popId);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), genreId);
        intent.putExtra("source", source);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quitoccpy;
    }

    @Override
    protected void initView() {
        // Views are bound in initData()
    }

    /**
     * Binds the views here. initViews dereferences every one of these fields, so they must be
     * bound before onCreate gets to initViews.
     */
    @Override
    protected void initData() {
        loadingText = findViewById(R.id.iv_aCH9);
        loadingLayout = findViewById(R.id.sa_aLj2);
        refreshLayout = findViewById(R.id.iv_aet6);
        movieRecycler = findViewById(R.id.iv_aDm8);
        tagRecycler = findViewById(R.id.sp_ant9);
        emptyLayout = findViewById(R.id.ll_ajj4);
        backButton = findViewById(R.id.sa_aeZ6);
        typeLabel = findViewById(R.id.sa_aiK1);
        filterButton = findViewById(R.id.rl_aFg8);
        titleView = findViewById(R.id.iv_afD4);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Together with the full-screen layout flag above, lets the page draw behind a see-through
        // status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Any of these extras may be missing; a null or empty id leaves its filter at the default.
        type = getIntent().getStringExtra("type");
        uncId = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        popId = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        genreId = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));

        // popId feeds both request paths: popularityFilter for movies and popFilter for series.
        // genreId feeds genreFilter and uncId feeds ratingFilter, so an intent with popId "5"
        // sends "5" on either path.
        if (!TextUtils.isEmpty(popId)) {
            popularityFilter = popId;
        }
        if (!TextUtils.isEmpty(genreId)) {
            genreFilter = genreId;
        }
        if (!TextUtils.isEmpty(uncId)) {
            ratingFilter = uncId;
        }
        if (!TextUtils.isEmpty(popId)) {
            popFilter = popId;
        }

        // Order matters: watchedIds must be set before the first request sends it, and initViews
        // must create the adapters and popup before a response callback uses them.
        collectWatchedIds();
        initViews();
        loadData();
        loadTitleList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared lists once the page is gone, so the adapters no longer reference the
        // old entries.
        if (selectedTags.size() != 0) {
            selectedTags.clear();
        }
        if (filterGroups.size() != 0) {
            filterGroups.clear();
        }
        if (movieList.size() != 0) {
            movieList.clear();
        }
    }

    /**
     * Asks for the title list with "0" on series pages and "1" otherwise. Only onError handles the
     * reply: it parses the text as a HotWordListBean and, when the data is not empty, stores it
     * and shows the first title at once.
     */
    private void loadTitleList() {
        RequestApi.postSingleParamSix(StringUtils.identity(isSeriesType() ? "0" : "1"), new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {

            }

            @Override
            public void onError(int code, String error) {
                HotWordListBean bean = JsonUtils.fromJson(error, HotWordListBean.class);
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                    titleList = bean.getData();
                    rotateTitle();
                }
            }
        });
    }

    /**
     * Picks the history entries that belong to this page type: stringSpare1 "0" on series pages,
     * "1" otherwise. The ids of entries with both progress values nonzero and a progress ratio
     * above 0.7 are joined into watchedIds; with no such entries it ends up empty.
     */
    private void collectWatchedIds() {
        // 获取观看历史
        ArrayList<PlayHistoryBean> watchHistory = PlaybackTaskManager.getInstance().getWatchHistory();
        ArrayList<PlayHistoryBean> seriesHistory = new ArrayList<>();
        ArrayList<PlayHistoryBean> movieHistory = new ArrayList<>();
        StringBuffer watchedSeriesIds = new StringBuffer();
        StringBuffer watchedMovieIds = new StringBuffer();

        for (PlayHistoryBean bean : watchHistory) {
            if (isSeriesType()) {
                if (isEqual("0", bean.stringSpare1)) {
                    seriesHistory.add(bean);
                }
            } else {
                if (isEqual("1", bean.stringSpare1)) {
                    movieHistory.add(bean);
                }
            }
        }

        for (int i = 0; i < seriesHistory.size(); i++) {
            // Checking for zero first keeps the division from running on a zero total.
            if ((seriesHistory.get(i).playProgress != 0 && seriesHistory.get(i).totalPlayProgress != 0) && seriesHistory.get(i).playProgress / seriesHistory.get(i).totalPlayProgress > 0.7) {
                watchedSeriesIds.append(seriesHistory.get(i).getMovieId());
                watchedSeriesIds.append(StringUtils.decryptAesEcb("", ""));
            }
        }
        if (watchedSeriesIds.equals(StringUtils.decryptAesEcb("", ""))) {
            watchedSeriesIds.delete(watchedSeriesIds.length() - 2, watchedSeriesIds.length() - 1);
        }

        for (int i = 0; i < movieHistory.size(); i++) {
            if ((movieHistory.get(i).playProgress != 0 && movieHistory.get(i).totalPlayProgress != 0) && movieHistory.get(i).playProgress / movieHistory.get(i).totalPlayProgress > 0.7) {
                watchedMovieIds.append(movieHistory.get(i).getMovieId());
                watchedMovieIds.append(StringUtils.decryptAesEcb("", ""));
            }
        }
        if (watchedMovieIds.equals(StringUtils.decryptAesEcb("", ""))) {
            watchedMovieIds.delete(watchedMovieIds.length() - 2, watchedMovieIds.length() - 1);
        }
        // Only the buffer for the current page type is used; the other one stays empty because the
        // first loop never fills its list.
        if (isSeriesType()) {
            watchedIds = watchedSeriesIds.toString().length() > 0 ? watchedSeriesIds.toString() : "";
        } else {
            watchedIds = watchedMovieIds.toString().length() > 0 ? watchedMovieIds.toString() : "";
        }
    }

    private void initViews() {
        // The loading text is set here, but the overlay only shows when loadData makes it visible.
        loadingText.setText(AppContext.getString(R.string.text_loading));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Picks one of two labels by comparing type with a key; the same kind of comparison
        // decides isSeriesType.
        typeLabel.setText(isEqual(type, StringUtils.decryptAesEcb("", "")) ? StringUtils.decryptAesEcb(
                "", "") : StringUtils.decryptAesEcb(
                "", ""));
        emptyLayout.setVisibility(View.GONE);

        // Setup movie recycler
        if (isSeriesType()) {
            // Series pages get a 3-column MovieGridAdapter; movies get a 2-column
            // HistoryListAdapter. setData in the matching load method relies on this choice.
            movieRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            wideGridAdapter = new MovieGridAdapter(this);
            movieRecycler.setAdapter(wideGridAdapter);
        } else {
            movieRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            narrowGridAdapter = new HistoryListAdapter(this);
            movieRecycler.setAdapter(narrowGridAdapter);
        }

        // Setup tag recycler
        filterTagAdapter = new FilterTabAdapter(this);
        tagRecycler.setAdapter(filterTagAdapter);

        // Search entry click
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the title now on screen as its starting text and every loaded
                // title as suggestions. Series use request code 20 and string-table entries 2310
                // and 2308; movies use 21, 2311 and 2309.
                String ty = isSeriesType() ? "0" : "1";
                ArrayList<String> titles = new ArrayList<>();
                if (titleList != null && titleList.size() != 0) {
                    for (IdTitleBean bean : titleList) {
                        titles.add(bean.getTitle());
                    }
                }
                int requestCode = isEqual("0", ty) ? 20 : 21;
                String headLabel = isEqual("0", ty) ? StringUtils.getInstance().getStringByIndex(2310) : StringUtils.getInstance().getStringByIndex(2311);
                String sourceName = isEqual("0", ty) ? StringUtils.getInstance().getStringByIndex(2308) : StringUtils.getInstance().getStringByIndex(2309);
                SearchActivity.start(CategoryActivity.this, titleView.getText().toString(), headLabel, sourceName, ty, requestCode, titles);
            }
        });

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setup popup
        popupView = LayoutInflater.from(this).inflate(R.layout.nearpreviouslvl, null);
        // The popup holds one 3-column grid of values, filled again by showFilterOptions each time
        // a tag is tapped.
        popupRecycler = popupView.findViewById(R.id.rl_aCM0);
        popupRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        popupAdapter = new FilterValueAdapter(this);
        popupRecycler.setAdapter(popupAdapter);

        // The popup hangs from the tag row, so it opens just under the tabs. The null check keeps
        // a second call from building a second popup.
        if (popupWindow == null) {
            popupWindow = new DropDownPopup(popupView, tagRecycler);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // Tag selection listener
        filterTagAdapter.setTabSelectListener(new FilterTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(TypedTagBean tag) {
                // The tapped tag's title decides which group of values the popup lists.
                showFilterOptions(tag);
            }
        });

        // Popup value selection listener
        popupAdapter.setOnValueClickListener(new FilterValueAdapter.OnValueClickListener() {
            @Override
            public void onValueSelected(FilterListBean.DataDTO.Filter2DTO.ValueDTO value) {
                // Finds which selected tag belongs to the open group by matching its current title
                // with one of the popup's values. That tag's type picks the filter string to
                // overwrite with the chosen id, and the tag takes the chosen title and id so the
                // tab shows the new choice.
                String id = value.getId();
                String title = value.getTitle();
                for (int i = 0; i < selectedTags.size(); i++) {
                    String tagTitle = selectedTags.get(i).getTitle();
                    for (int k = 0; k < popupAdapter.getValues().size(); k++) {
                        if (isEqual(tagTitle, popupAdapter.getValues().get(k).getTitle())) {
                            String type = selectedTags.get(i).getType();
                            if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                genreFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                regionFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                popularityFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                ratingFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                uncFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                popFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            } else if (isEqual(type, StringUtils.decryptAesEcb(
                                    "", ""))) {
                                releaseFilter = id;
                                selectedTags.get(i).setTitle(title);
                                selectedTags.get(i).setId(id);
                                selectedTags.get(i).setSelect(true);
                            }

                        }
                    }
                }
                // Going back to page 1 makes the next response clear movieList instead of
                // appending to the old results.
                pageIndex = 1;
                loadData();
                popupWindow.dismiss();
                // Redraws the popup grid so the select flags changed above show the next time it
                // opens.
                popupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * TextUtils.equals accepts null, so two nulls count as equal and a null never matches a
     * non-null string.
     */
    private boolean isEqual(String s, String s1) {
        return TextUtils.equals(s, s1);
    }

    /**
     * Each branch between the series and movie paths (request, adapter, tag source, popup values)
     * goes through this test of type.
     */
    private boolean isSeriesType() {
        return isEqual(type, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Shows the overlay, sends the request for the current pageIndex, then moves the title on; the
     * callbacks hide the overlay again.
     */
    private void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        if (isSeriesType()) {
            loadFilteredData();
        } else {
            loadGenreData();
        }
        rotateTitle();
    }

    /**
     * Shows the title at titleIndex, then moves on. The reset happens when the index reaches the
     * last position, so with three titles the shown indexes go 0, 1, 0, 1.
     */
    private void rotateTitle() {
        if (titleList != null && !titleList.isEmpty()) {
            if (titleIndex >= titleList.size() - 1) {
                titleIndex = 0;
            }
            String title = titleList.get(titleIndex).getTitle();
            titleIndex++;
            // An empty title is skipped by trying the next one.
            if (TextUtils.isEmpty(title)) {
                rotateTitle();
            } else {
                titleView.setText(title);
            }
        }
    }

    /**
     * Series request with the page number, the unc, release, pop and sort filters, and watchedIds.
     * onSuccess only stops the loading indicators; onError also parses the text as a
     * FilterListBean and fills the page.
     */
    private void loadFilteredData() {
        RequestApi.postEncodedSixParams(Integer.toString(pageIndex), uncFilter, releaseFilter, popFilter, sortFilter, watchedIds, new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore();
            }

            @Override
            public void onError(int code, String error) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore();
                // Page 1 means a refresh or a new filter, so old results are dropped before this
                // page is added.
                if (pageIndex == 1) {
                    movieList.clear();
                }
                FilterListBean bean = JsonUtils.fromJson(error, FilterListBean.class);
                FilterListBean.DataDTO beanData = bean.getData();
                // Stored each time so showFilterOptions lists values from the latest response.
                filterData = beanData.getFilter();
                // Tags are built only once, in the order unc, pop, genres. unc and genres take the
                // first value of their lists; pop takes the value whose id equals popId, or the
                // first one when popId is empty.
                if (selectedTags.size() == 0) {
                    TypedTagBean uncTag = new TypedTagBean();
                    TypedTagBean popTag = new TypedTagBean();
                    TypedTagBean genresTag = new TypedTagBean();
                    // When no pop value matches popId, popTag is still added, with no fields set.
                    if (!TextUtils.isEmpty(popId)) {
                        for (int i = 0; i < filterData.getPop().size(); i++) {
                            String id = filterData.getPop().get(i).getId();
                            if (isEqual(popId, id)) {
                                popTag.setType(StringUtils.decryptAesEcb("", ""));
                                popTag.setTitle(filterData.getPop().get(i).getTitle());
                                popTag.setId(id);
                                popTag.setSelect(true);
                            }
                        }
                    } else {
                        popTag.setType(StringUtils.decryptAesEcb("", ""));
                        popTag.setTitle(filterData.getPop().get(0).getTitle());
                        popTag.setId(filterData.getPop().get(0).getId());
                    }
                    uncTag.setType(StringUtils.decryptAesEcb(
                            "", ""));
                    uncTag.setTitle(filterData.getUnc().get(0).getTitle());
                    uncTag.setId(filterData.getUnc().get(0).getId());
                    genresTag.setType(StringUtils.decryptAesEcb(
                            "", ""));
                    genresTag.setTitle(filterData.getGenres().get(0).getTitle());
                    genresTag.setId(filterData.getGenres().get(0).getId());
                    selectedTags.add(uncTag);
                    selectedTags.add(popTag);
                    selectedTags.add(genresTag);
                }
                // The same list object is passed on each response, so later edits to selectedTags
                // reach the tabs after a notify.
                filterTagAdapter.setTabs(selectedTags);
                filterTagAdapter.notifyDataSetChanged();
                // Appends this page and hands the whole list to the grid, so it shows every page
                // loaded since the last page-1 response.
                movieList.addAll(beanData.getList());
                wideGridAdapter.setData(movieList);
                wideGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Movie request with the page number, the genre, region, popularity and rating filters, and
     * watchedIds. As on the series path, onError does the parsing and list updates.
     */
    private void loadGenreData() {
        RequestApi.postEncodedSixParamsAlt(Integer.toString(pageIndex), genreFilter, regionFilter, popularityFilter, ratingFilter, watchedIds, new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore();
            }

            @Override
            public void onError(int code, String error) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore();
                if (pageIndex == 1) {
                    movieList.clear();
                }
                FilterListBean bean = JsonUtils.fromJson(error, FilterListBean.class);
                FilterListBean.DataDTO beanData = bean.getData();
                // Filter groups are copied only from the first response; later pages keep the
                // groups already stored.
                if (filterGroups.size() == 0) {
                    for (int i = 0; i < beanData.getFilter2().size(); i++) {
                        filterGroups.add(beanData.getFilter2().get(i));
                    }
                }
                // Builds one tag per known group type, in the group order of the response. For
                // three types the tag is the value whose id equals genreId, popId or uncId, or the
                // first value when that id is empty; if an id matches no value, that group gets no
                // tag. The fourth type always takes its first value.
                if (selectedTags.size() == 0) {
                    for (int i = 0; i < filterGroups.size(); i++) {
                        if (isEqual(filterGroups.get(i).getType(), StringUtils.decryptAesEcb(
                                "", ""))) {
                            List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> value = filterGroups.get(i).getValue();
                            if (TextUtils.isEmpty(genreId)) {
                                TypedTagBean bean1 = new TypedTagBean();
                                bean1.setTitle(value.get(0).getTitle());
                                bean1.setId(value.get(0).getId());
                                bean1.setType(filterGroups.get(i).getType());
                                selectedTags.add(bean1);
                            } else {
                                for (int k = 0; k < value.size(); k++) {
                                    if (isEqual(genreId, value.get(k).getId())) {
                                        TypedTagBean bean1 = new TypedTagBean();
                                        bean1.setTitle(value.get(k).getTitle());
                                        bean1.setId(value.get(k).getId());
                                        bean1.setType(filterGroups.get(i).getType());
                                        bean1.setSelect(true);
                                        selectedTags.add(bean1);
                                    }
                                }
                            }
                        } else if (isEqual(filterGroups.get(i).getType(), StringUtils.decryptAesEcb(
                                "", ""))) {
                            List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> value = filterGroups.get(i).getValue();
                            if (TextUtils.isEmpty(popId)) {
                                TypedTagBean bean1 = new TypedTagBean();
                                bean1.setTitle(value.get(0).getTitle());
                                bean1.setId(value.get(0).getId());
                                bean1.setType(filterGroups.get(i).getType());
                                selectedTags.add(bean1);
                            } else {
                                for (int k = 0; k < value.size(); k++) {
                                    if (isEqual(popId, value.get(k).getId())) {
                                        TypedTagBean bean1 = new TypedTagBean();
                                        bean1.setTitle(value.get(k).getTitle());
                                        bean1.setId(value.get(k).getId());
                                        bean1.setType(filterGroups.get(i).getType());
                                        bean1.setSelect(true);
                                        selectedTags.add(bean1);
                                    }
                                }
                            }
                        } else if (isEqual(filterGroups.get(i).getType(), StringUtils.decryptAesEcb(
                                "", ""))) {
                            List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> value = filterGroups.get(i).getValue();
                            if (TextUtils.isEmpty(uncId)) {
                                TypedTagBean bean1 = new TypedTagBean();
                                bean1.setTitle(value.get(0).getTitle());
                                bean1.setId(value.get(0).getId());
                                bean1.setType(filterGroups.get(i).getType());
                                selectedTags.add(bean1);
                            } else {
                                for (int k = 0; k < value.size(); k++) {
                                    if (isEqual(uncId, value.get(k).getId())) {
                                        TypedTagBean bean1 = new TypedTagBean();
                                        bean1.setTitle(value.get(k).getTitle());
                                        bean1.setId(value.get(k).getId());
                                        bean1.setType(filterGroups.get(i).getType());
                                        bean1.setSelect(true);
                                        selectedTags.add(bean1);
                                    }
                                }
                            }
                        } else if (isEqual(filterGroups.get(i).getType(), StringUtils.decryptAesEcb(
                                "", ""))) {
                            TypedTagBean genreTag = new TypedTagBean();
                            genreTag.setTitle(filterGroups.get(i).getValue().get(0).getTitle());
                            genreTag.setId(filterGroups.get(i).getValue().get(0).getId());
                            genreTag.setType(filterGroups.get(i).getType());
                            selectedTags.add(genreTag);
                        }
                    }
                }
                for (int i = 0; i < filterGroups.size(); i++) {
                    String type = filterGroups.get(i).getType();
                }
                // Same list object as the series path; the tab row reflects any tags added above.
                filterTagAdapter.setTabs(selectedTags);
                filterTagAdapter.notifyDataSetChanged();
                movieList.addAll(beanData.getList());
                narrowGridAdapter.setData(movieList);
                narrowGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the popup with the values of the group that the tapped tag belongs to, worked out by
     * looking for the tag's title among each group's values.
     */
    private void showFilterOptions(TypedTagBean tag) {
        String tagTitle = tag.getTitle();
        List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> values = new ArrayList<>();
        // On series pages the group is the first of pop, genres and unc whose list holds the tag
        // title. Each value is copied into a new ValueDTO and marked selected when its id equals
        // popFilter, releaseFilter or uncFilter in that order. If no list holds the title, the
        // popup opens empty.
        if (isSeriesType()) {
            List<FilterListBean.DataDTO.FilterDTO.PopDTO> popValues = filterData.getPop();
            List<FilterListBean.DataDTO.FilterDTO.GenresDTO> genreValues = filterData.getGenres();
            List<FilterListBean.DataDTO.FilterDTO.UncDTO> ratingValues = filterData.getUnc();
            boolean hasPop = false;
            for (int i = 0; i < popValues.size(); i++) {
                if (isEqual(tagTitle, popValues.get(i).getTitle())) {
                    hasPop = true;
                }
            }
            boolean hasGenre = false;
            for (int i = 0; i < genreValues.size(); i++) {
                if (isEqual(tagTitle, genreValues.get(i).getTitle())) {
                    hasGenre = true;
                }
            }
            boolean hasRating = false;
            for (int i = 0; i < ratingValues.size(); i++) {
                if (isEqual(tagTitle, ratingValues.get(i).getTitle())) {
                    hasRating = true;
                }
            }
            if (hasPop) {
                for (int i = 0; i < popValues.size(); i++) {
                    FilterListBean.DataDTO.Filter2DTO.ValueDTO option = new FilterListBean.DataDTO.Filter2DTO.ValueDTO();
                    option.setTitle(popValues.get(i).getTitle());
                    option.setId(popValues.get(i).getId());
                    if (isEqual(popFilter, popValues.get(i).getId())) {
                        option.setSelect(true);
                    }
                    values.add(option);
                }
            } else if (hasGenre) {
                for (int i = 0; i < genreValues.size(); i++) {
                    FilterListBean.DataDTO.Filter2DTO.ValueDTO option = new FilterListBean.DataDTO.Filter2DTO.ValueDTO();
                    option.setTitle(genreValues.get(i).getTitle());
                    option.setId(genreValues.get(i).getId());
                    if (isEqual(releaseFilter, genreValues.get(i).getId())) {
                        option.setSelect(true);
                    }
                    values.add(option);
                }
            } else if (hasRating) {
                for (int i = 0; i < ratingValues.size(); i++) {
                    FilterListBean.DataDTO.Filter2DTO.ValueDTO option = new FilterListBean.DataDTO.Filter2DTO.ValueDTO();
                    option.setTitle(ratingValues.get(i).getTitle());
                    option.setId(ratingValues.get(i).getId());
                    if (isEqual(uncFilter, ratingValues.get(i).getId())) {
                        option.setSelect(true);
                    }
                    values.add(option);
                }
            }
        } else {
            // On movie pages each group holding the title is flagged shown. Its values have their
            // select flags cleared, then set where a selected tag has the same type and id. These
            // ValueDTO objects are the ones stored in filterGroups, so the flags change there too.
            for (int i = 0; i < filterGroups.size(); i++) {
                filterGroups.get(i).setShow(false);
            }
            for (int i = 0; i < filterGroups.size(); i++) {
                List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> value = filterGroups.get(i).getValue();
                for (int k = 0; k < value.size(); k++) {
                    if (isEqual(tagTitle, value.get(k).getTitle())) {
                        filterGroups.get(i).setShow(true);
                    }
                }
            }
            for (int i = 0; i < filterGroups.size(); i++) {
                if (filterGroups.get(i).isShow()) {
                    List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> value = filterGroups.get(i).getValue();
                    for (int k = 0; k < value.size(); k++) {
                        value.get(k).setSelect(false);
                    }
                    for (int k = 0; k < value.size(); k++) {
                        for (int j = 0; j < selectedTags.size(); j++) {
                            if (isEqual(selectedTags.get(j).getType(), filterGroups.get(i).getType()) && isEqual(selectedTags.get(j).getId(), filterGroups.get(i).getValue().get(k).getId())) {
                                value.get(k).setSelect(true);
                            }
                        }
                        values.add(value.get(k));
                    }
                }
            }
        }
        // Replaces the popup's values each time before showing it, so no options from the previous
        // tag remain.
        popupAdapter.setValues(values);
        popupAdapter.notifyDataSetChanged();
        if (popupWindow != null) {
            popupWindow.showDropDown();
        }
    }

    /**
     * Each response callback calls this and finishRefresh together, so the refresh and the
     * load-more indicators both stop whichever one started the request.
     */
    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    // Loads the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next response is appended, since pageIndex is no longer 1.
        pageIndex++;
        loadData();
    }

    // Reloads from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace movieList. The tags and filter strings stay as
        // they are.
        pageIndex = 1;
        loadData();
    }
}
