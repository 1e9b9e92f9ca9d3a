/*
 * Shows a playlist-style detail screen with a header (poster, description, counts, share and
 * collect rows), a row of five type tabs, and a paged list of items fetched from the server.
 * onCreate reads the extras that start writes, builds the views through initViews, then calls
 * reloadData, which shows the loading overlay and hands off to loadData. The request callback
 * stops the refresh animations, binds the header on the first page and adds items to the shared
 * items list that backs the adapter. The page, episodeType and items fields are shared state: tab
 * switches and retry reset page to 1 before reloading, and load-more increments it.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.ListPageResponse;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.EpisodeAdapter2;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class PlaylistDetailActivity extends AaaActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Replaced in onCreate by the "source" extra; shareMovie parses it with Integer.valueOf, so
     * callers of start must pass a numeric string there or sharing throws NumberFormatException.
     */
    private String sourceCode = "1";

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment happens before the request, so the new page number is the one sent: a
        // second load-more moves page from 2 to 3, and the response items are added after the
        // existing ones.
        page++;
        reloadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh is switched off in initViews, so the user's pull gesture does not reach
        // this path; a page-1 reload clears items when its response arrives.
        page = 1;
        reloadData(false);
    }

    private TextView tvToolbarTitle;
    private MyImageView ivMore;
    private MyImageView ivCollect;
    private MyImageView ivShare;
    private AppBarLayout appBar;
    private TextView tabAll;
    private TextView tabMovie;
    private TextView tabSeries;
    private TextView tabVariety;
    private TextView tabOther;

    private View headerView;
    private ImageView ivPoster, ivBadge, ivBack;
    private TextView tvTitle, tvDesc, tvBrowser, tvTotal;
    private View shareLayout, collectLayout;
    private TextView tvShare, tvCollect;
    private ImageView ivIconTop, ivIconDown;
    private View layoutPrimary, viewDivider, layoutSeries, layoutOthers;
    private TextView tvMoviesCount, tvSeriesCount, tvOthersCount;
    private View filterPanel;
    RecyclerView rvFilterTop, rvFilterGrid;

    private Button btnRetry;
    private LinearLayout layoutLoading;
    private SmartRefreshLayout refreshLayout;

    /**
     * Receives the full accumulated items list on every update, together with the current filter
     * fields.
     */
    private EpisodeAdapter2 adapter;

    private String title;
    /**
     * sortType, orderCode and filterCode are not changed anywhere in this class; they are passed
     * unchanged to every adapter update.
     */
    private String sortType = "1";
    private String orderCode = "100";
    private String filterCode = "100";
    private String movieId;
    private String infoType;
    private String dataType;
    private String referrer;

    public static final String typeDefault = ConfigHelper.decryptAesEcb("", "");
    public static final String typeStarred = ConfigHelper.decryptAesEcb("", "");
    public static final String typeChart = ConfigHelper.decryptAesEcb("", "");
    public static final String VIDEO_TYPE_LIST = ConfigHelper.decryptAesEcb("", "");
    public static final String VIDEO_TYPE_PLAYLIST = ConfigHelper.decryptAesEcb("", "");
    public static final String VIDEO_TYPE_COLLECTION = ConfigHelper.decryptAesEcb("", "");

    /**
     * Becomes "7" in onCreate when the source is "25"; it is read by event reports and adapter
     * updates.
     */
    private String channelId = "6";
    /**
     * One-based page index sent with each request; pageSize is the number of items asked for per
     * page.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Accumulates items across pages; it is cleared only when a response for page 1 arrives, so a
     * tab switch or retry replaces the list while load-more extends it.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    /**
     * Set from each parsed response; collectMovie sums its counts and relies on the tvTotal tag
     * check, set in the same callback, to know it is no longer null.
     */
    private ListPageResponse.DataBean movieData;
    /**
     * Starts at "2", the value switchTab assigns for the first (All) tab.
     */
    private String episodeType = "2";
    private RecyclerView rvList;
    private LinearLayout adContainer;
    private FrameLayout headerContainer;


    private boolean hasLoaded;


    /**
     * finishRefresh and finishLoadMore end SmartRefreshLayout's header and footer animations; the
     * response callbacks call both so that whichever gesture started the load is closed.
     */
    private void stopRefresh() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    private void stopLoadMore() {
        if (refreshLayout != null) refreshLayout.finishLoadMore();
    }

    /**
     * 按当前分类和页码请求数据，请求结束后停止刷新动画
     */
    private void loadData(final boolean b) {
        // The request reads movieId, episodeType, page and pageSize when it is sent, so switchTab,
        // onRefresh, onLoadMore and the retry button all set page (and the tab its type) before
        // calling reloadData.
        RequestApi.postMixedParams(movieId, episodeType,
                page, pageSize, new ResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String msg) {
                        // This branch ends the animations, hides the loading overlay and shows the
                        // retry button without touching the list.
                        stopLoadMore();
                        stopRefresh();
                        layoutLoading.setVisibility(View.GONE);
                        if (btnRetry != null) btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int resultCode, String json) {
                        stopLoadMore();
                        stopRefresh();
                        // For page 1 the old rows are dropped before the new ones are added; for
                        // page 3 the response is added to rows from pages 1 and 2.
                        if (page == 1) {
                            items.clear();
                        }
                        layoutLoading.setVisibility(View.GONE);
                        // If the body cannot be parsed or has no data object, the list is hidden
                        // and the retry button shown instead.
                        ListPageResponse screeningResp = JsonUtils
                                .fromJson(json, ListPageResponse.class);
                        if (screeningResp != null
                                && screeningResp.getData() != null) {
                            movieData = screeningResp.getData();
                            // bindHeader ignores every page after the first, so later pages do not
                            // reset the header.
                            bindHeader(screeningResp.getData());
                            bindFilter(screeningResp.getData().getAlist_filter());
                            List<PageDataBean.DataBeanX.DataBean.ItemBean> ainfo = screeningResp.getData().getAinfo();
                            // A non-empty page is added through appendItems; an empty page still
                            // pushes the current list, which may have just been cleared, so rows
                            // from a previous tab disappear.
                            if (ainfo != null &&
                                    ainfo.size() > 0) {
                                appendItems(ainfo, b);
                            } else {//刷新列表
                                adapter.updateEpisodes(items,
                                        infoType, dataType, movieId,
                                        sortType, episodeType, filterCode, orderCode, "",
                                        channelId,sourceCode);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            rvList.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void shareMovie() {
        // Event code 6 is reported for sharing, even when there is nothing to share; collectMovie
        // reports 7 or 8 depending on the resulting favourite state.
        EventReporter.reportStatusEvent(sourceCode, movieId, 6, "", "", "4", channelId, 2);
        // With no items loaded, no share sheet opens.
        if (items != null && items.size() > 0) {
            final String subtitle;
            // The subtitle joins the first two titles with "@": items titled A and B give "A@B",
            // and a single item titled A gives "A@A".
            if (items.size() == 1) {
                PageDataBean.DataBeanX.DataBean.ItemBean episode = items.get(0);
                subtitle = episode.getTitle() + "@" + episode.getTitle();
            } else {
                PageDataBean.DataBeanX.DataBean.ItemBean first = items.get(0);
                PageDataBean.DataBeanX.DataBean.ItemBean second = items.get(1);
                subtitle = first.getTitle() + "@" + second.getTitle();
            }

            // Integer.valueOf throws if sourceCode is null or not numeric.
            ShareHelper.shareTemplate(PlaylistDetailActivity.this,
                    ConfigHelper.decryptAesEcb( "","" ),
                    movieId, subtitle, Integer.valueOf(sourceCode));
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerViews() {
        // 初始化筛选面板
        filterPanel = LayoutInflater.from(this).inflate(R.layout.evenconsistslry, null);
        // The panel is inflated without a parent; its two lists are configured here and the panel
        // itself hides them when tapped.
        rvFilterTop = filterPanel.findViewById(R.id.rv_aKH0);
        rvFilterGrid = filterPanel.findViewById(R.id.rl_aCM0);

        rvFilterTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Three-column grid for the lower filter list.
        rvFilterGrid.setLayoutManager(new GridLayoutManager(this, 3));

        filterPanel.setOnClickListener(v -> {
            rvFilterTop.setVisibility(View.GONE);
            rvFilterGrid.setVisibility(View.GONE);
        });
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        // headerView must already be inflated; initViews inflates it just before calling this
        // method.
        ivBack = headerView.findViewById(R.id.rl_acy7);
        ivBadge = headerView.findViewById(R.id.rl_aBa3);
        ivPoster = headerView.findViewById(R.id.ll_aHW2);
        tvTitle = headerView.findViewById(R.id.ll_aIM4);
        tvDesc = headerView.findViewById(R.id.ll_aDT1);
        tvBrowser = headerView.findViewById(R.id.btn_aDP7);
        tvTotal = headerView.findViewById(R.id.sa_aDW0);

        layoutPrimary = headerView.findViewById(R.id.fl_aej7);
        viewDivider = headerView.findViewById(R.id.iv_air6);
        shareLayout = headerView.findViewById(R.id.ll_afF0);
        collectLayout = headerView.findViewById(R.id.fl_aFA8);
        tvShare = headerView.findViewById(R.id.fl_aax1);
        tvCollect = headerView.findViewById(R.id.rv_aFR7);
        ivIconTop = headerView.findViewById(R.id.fl_anq9);
        ivIconDown = headerView.findViewById(R.id.sp_aDy3);


        layoutSeries = headerView.findViewById(R.id.btn_aik6);
        layoutOthers = headerView.findViewById(R.id.btn_aBw8);
        tvMoviesCount = headerView.findViewById(R.id.fl_alE2);
        tvSeriesCount = headerView.findViewById(R.id.btn_ale5);
        tvOthersCount = headerView.findViewById(R.id.sa_ale1);

        // Starting visibility: the back arrow, badge, primary block and divider are hidden and the
        // series block shown; bindHeader later turns on each count label that is above zero.
        ivBack.setVisibility(View.GONE);
        layoutSeries.setVisibility(View.VISIBLE);
        layoutOthers.setVisibility(View.GONE);
        ivBadge.setVisibility(View.GONE);
        layoutPrimary.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
        ivBack.setOnClickListener(v -> onBackPressed());

        // Label 237 with drawable 300 marks a saved favourite, and label 410 with drawable 273 an
        // unsaved one; collectMovie uses the same pairs so both places show the same state.
        // ivCollect is a toolbar view assigned in initView and must be non-null here.
        if (MovieRecordManager.getInstance().hasFavoriteRecord(movieId)) {
            tvCollect.setText(ConfigHelper.getInstance().getStringByIndex(237));
            ivCollect.setMyImageDrawable(300);
        } else {
            tvCollect.setText(ConfigHelper.getInstance().getStringByIndex(410));
            ivCollect.setMyImageDrawable(273);
        }
        tvShare.setText(ConfigHelper.getInstance().getStringByIndex(331));
        // The header goes into headerContainer, whose alpha the app bar listener changes while
        // scrolling.
        headerContainer.addView(headerView);
        // The header's share and collect rows run the same methods as the toolbar icons.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMovie();
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectMovie();
            }
        });
    }

    private void initViews() {
        // The toolbar title starts invisible and fades in as the app bar collapses.
        tvToolbarTitle.setAlpha(0);
        tvToolbarTitle.setText(title);
        // 初始化RecyclerView
        initRecyclerViews();


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is disabled while load-more stays enabled, so paging is the only
        // gesture-driven reload.
        refreshLayout.setEnableRefresh(false);
        // 初始化Header
        headerView = LayoutInflater.from(this).inflate(R.layout.nullasterisksl, null);
        final MyImageView ivShadow = headerView.findViewById(R.id.iv_aDJ2);
        ivShadow.setMyImageDrawable(178);
        initHeaderView();


        // The adapter is created after the header, and the list uses a single-column linear
        // layout.
        LinearLayoutManager glm = new LinearLayoutManager(this);
        rvList.setLayoutManager(glm);
        adapter = new EpisodeAdapter2(this, referrer);
        rvList.setAdapter(adapter);
        // 随滚动淡出头部、淡入标题
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // progress is the collapsed fraction: with a scroll range of 600 and an
                        // offset of -150 it is 0.25, giving the header alpha 0.75 and the title
                        // alpha 0.25.
                        final float progress = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                        headerContainer.setAlpha(1 - progress);
                        tvToolbarTitle.setAlpha(progress);
                    }
                }
        );
    }

    /**
     * 加载新数据
     */
    private void reloadData(boolean b) {
        // The overlay is shown and the retry button hidden before the request; the callbacks hide
        // the overlay again.
        layoutLoading.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        loadData(b);
    }

    //收藏
    private void collectMovie() {
        // The tvTotal tag is set by bindHeader on a first-page response; until then, tapping
        // collect saves nothing.
        if (tvTotal.getTag() == null) return;
        // The poster URL comes from the tag bindHeader stored, not from the loaded image.
        String posterUrl = (String) ivPoster.getTag();
        // The stored total is the sum of the three counts, e.g. 10 movies, 2 others and 3 series
        // give 15, rather than data.getTotal().
        int total = movieData.movies + movieData.others + movieData.series;
        String desc = (String) tvDesc.getTag();
        String browser = (String) tvDesc.getTag();

        SavedMovieBean collectBean = new SavedMovieBean();
        collectBean.movieId = movieId;
        collectBean.title = title;
        collectBean.info_type_2 = infoType;
        collectBean.data_type = dataType;
        collectBean.total = total;
        collectBean.desc = desc;
        collectBean.browser = browser;
        collectBean.postUrl = posterUrl;
        collectBean.videofrom = 4;
        // 切换收藏
        MovieRecordManager.getInstance().saveFavorite(collectBean, true, false);
        if (MovieRecordManager.getInstance().hasFavoriteRecord(movieId)) {
            EventReporter.reportStatusEvent(sourceCode, movieId, 7, "", "", "4", channelId, 2);
            tvCollect.setText(ConfigHelper.getInstance().getStringByIndex(237));
            ivCollect.setMyImageDrawable(300);
            // When the movie becomes a favourite, a boolean flag is stored under a StringConstants
            // key and an event is posted on RxBus so that subscribers can react.
            ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText30, true);

            RxBus.getInstance().post(StringConstants.encodedText38);
        } else {
            EventReporter.reportStatusEvent(sourceCode, movieId, 8, "", "", "4", channelId, 2);
            tvCollect.setText(ConfigHelper.getInstance().getStringByIndex(410));
            ivCollect.setMyImageDrawable(273);
        }
    }

    /**
     * All five tabs are reset to the hint colour first, then the chosen tab is highlighted.
     */
    private void switchTab(int index) {
        tabAll.setBackground(null);
        tabMovie.setBackground(null);
        tabSeries.setBackground(null);
        tabVariety.setBackground(null);
        tabOther.setBackground(null);
        tabAll.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color_hint));
        tabMovie.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color_hint));
        tabSeries.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color_hint));
        tabVariety.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color_hint));
        tabOther.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color_hint));

        // Index to episodeType mapping: 1→"2", 2→"1", 3→"4", 4→"3", 5→"5". An index outside 1–5
        // keeps the old episodeType but still reloads page 1.
        switch (index) {
            case 1:
                tabAll.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color3));
                episodeType = "2";
                break;
            case 2:
                tabMovie.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color3));
                episodeType = "1";
                break;
            case 3:
                tabSeries.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color3));
                episodeType = "4";
                break;
            case 4:
                tabVariety.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color3));
                episodeType = "3";
                break;
            case 5:
                tabOther.setTextColor(AppContext.resolveThemeColor(this,R.attr.theme_m_text_color3));
                episodeType = "5";
                break;
        }
        // Resetting to page 1 makes the response clear the previous tab's items before adding the
        // new ones.
        page = 1;
        reloadData(false);
    }

    /**
     * The parameter shadows the field; this.items is the accumulated list that the adapter
     * receives in full with the current filter values.
     */
    private void appendItems(List<PageDataBean.DataBeanX.DataBean.ItemBean> items, boolean b) {
        this.items.addAll(items);
        adapter.updateEpisodes(this.items, infoType,
                dataType, movieId,  sortType, episodeType, filterCode, orderCode, "",
                channelId,sourceCode);
        rvList.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
        // When b is true, the list jumps back to the first row after the update.
        if (b) rvList.scrollToPosition(0);
    }

    private void bindHeader(ListPageResponse.DataBean data) {
        // The header data repeats on every page, so it is bound only for the first page.
        if (page == 1) {
            // 面板数据
            ivPoster.setTag(data.cover4);
            tvTotal.setTag(data.getTotal());
            tvBrowser.setTag(data.getBrowser());

            BitmapLoader.loadUrlStatic(this, ivPoster, data.cover4, R.drawable.pageinitiatexst);
            tvTitle.setText(title);
            // The description is hidden when it is null or empty.
            if (TextUtils.isEmpty(data.getDesc()))
                tvDesc.setVisibility(View.GONE);
            else
                tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(data.getDesc());
            tvTotal.setText(data.getTotal() + " " + ConfigHelper.getInstance().getStringByIndex(124));
            tvBrowser.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(338), data.getBrowser()));

            // Each count label is shown and filled only when its count is above zero; for example,
            // movies = 12 shows "12 " followed by string 740.
            if (data.movies > 0) {
                tvMoviesCount.setVisibility(View.VISIBLE);
                tvMoviesCount.setText(data.movies + " " + ConfigHelper.getInstance().getStringByIndex(740));
            }
            if (data.series > 0) {
                tvSeriesCount.setVisibility(View.VISIBLE);
                tvSeriesCount.setText(data.series + ConfigHelper.decryptAesEcb( "","" ));
            }
            if (data.others > 0) {
                tvOthersCount.setVisibility(View.VISIBLE);
                tvOthersCount.setText(data.others + " " + ConfigHelper.getInstance().getStringByIndex(1046));
            }
        }
    }

    private void bindFilter(MovieOrTVScreenResponse.MovieOrTVScreenBean2 filter) {

    }


    /**
     * 页面启动入口
     */
    public static void start(Context context, String movieId,
                             String title, String infoTypeBeans,
                             String dataTypeBeans, String sourceCode, String refer) {
        // onCreate reads each extra with the same key expression, so any key changed here must be
        // changed there too; the source code uses the plain key "source".
        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb( "","" ), title);
        intent.putExtra(ConfigHelper.decryptAesEcb( "","" ) + 1, movieId); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decryptAesEcb( "","" ) + 2, infoTypeBeans);
        intent.putExtra(ConfigHelper.decryptAesEcb( "","" ) + 3, dataTypeBeans);
        intent.putExtra("source", sourceCode);
        intent.putExtra(ConfigHelper.decryptAesEcb( "","" ) + 4, refer);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fallsubjectqck;
    }

    @Override
    protected void initListeners() {
        // All ten clickable views share onClick2, which dispatches by view id; iv_aca9 is the same
        // view as btnRetry.
        findViewById(R.id.iv_aca9).setOnClickListener(this::onClick2);
        findViewById(R.id.sa_aeZ6).setOnClickListener(this::onClick2);
        findViewById(R.id.btn_aCX2).setOnClickListener(this::onClick2);
        findViewById(R.id.sp_aFI8).setOnClickListener(this::onClick2);
        findViewById(R.id.fl_aFg1).setOnClickListener(this::onClick2);
        findViewById(R.id.rv_abf0).setOnClickListener(this::onClick2);
        findViewById(R.id.btn_abh0).setOnClickListener(this::onClick2);
        findViewById(R.id.fl_abG6).setOnClickListener(this::onClick2);
        findViewById(R.id.sa_abf1).setOnClickListener(this::onClick2);
        findViewById(R.id.sp_aeb8).setOnClickListener(this::onClick2);
    }

    @Override
    protected void initView() {
        rvList = findViewById(R.id.fl_aAN6);
        btnRetry = findViewById(R.id.iv_aca9);
        layoutLoading = findViewById(R.id.iv_aJq8);
        refreshLayout = findViewById(R.id.iv_aet6);
        adContainer = findViewById(R.id.sp_aeg5);
        headerContainer = findViewById(R.id.rv_aEw6);
        tvToolbarTitle = findViewById(R.id.rv_aBf2);
        ivMore = findViewById(R.id.btn_aCX2);
        ivCollect = findViewById(R.id.sp_aFI8);
        ivShare = findViewById(R.id.fl_aFg1);
        appBar = findViewById(R.id.sa_aGh3);
        tabAll = findViewById(R.id.rv_abf0);
        tabMovie = findViewById(R.id.btn_abh0);
        tabSeries = findViewById(R.id.fl_abG6);
        tabVariety = findViewById(R.id.sa_abf1);
        tabOther = findViewById(R.id.sp_aeb8);
    }

    @Nullable
    @Override
    protected String getTitleText() {
        return null;
    }

    public void onClick2(View v) {
        if (v.getId() == R.id.iv_aca9) {
            // Retry starts again from page 1, so the response replaces the list.
            page = 1;
            reloadData(false);
        } else if (v.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (v.getId() == R.id.btn_aCX2) {
            // The more icon opens AlbumDetailActivity with this screen's identifiers, referrer and
            // a true flag.
            AlbumDetailActivity.startWithFlag(this, movieId,
                    title, infoType, dataType, sourceCode, true, referrer);
        } else if (v.getId() == R.id.sp_aFI8) {
            collectMovie();
        } else if (v.getId() == R.id.fl_aFg1) {
            shareMovie();
        } else if (v.getId() == R.id.rv_abf0) {
            switchTab(1);
        } else if (v.getId() == R.id.btn_abh0) {
            switchTab(2);
        } else if (v.getId() == R.id.fl_abG6) {
            switchTab(3);
        } else if (v.getId() == R.id.sa_abf1) {
            switchTab(4);
        } else if (v.getId() == R.id.sp_aeb8) {
            switchTab(5);
        }

    }

    @Override
    protected void setupListeners() {
        // Icons are set by drawable index and the tab labels come from ConfigHelper's string
        // table; the movie tab uses string 740, the same suffix used for the movie count.
        ivShare.setMyImageDrawable(295);
        ivMore.setMyImageDrawable(311);
        tabAll.setText(ConfigHelper.getInstance().getStringByIndex(1334));
        tabMovie.setText(ConfigHelper.getInstance().getStringByIndex(740));
        tabSeries.setText(ConfigHelper.getInstance().getStringByIndex(1335));
        tabVariety.setText(ConfigHelper.getInstance().getStringByIndex(1336));
        tabOther.setText(ConfigHelper.getInstance().getStringByIndex(1337));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window.requestFeature must run before any content view is set, so these window calls
        // come before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect, and the layout-fullscreen flags let the header draw
        // beneath the transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置布局全屏可见
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // 让内容延伸到状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // The extras are read before initViews because initViews sets the toolbar title and
        // initHeaderView checks the favourite state by movieId.
        title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb( "","" ));
        movieId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb( "","" ) + 1);
        infoType = getIntent().getStringExtra(ConfigHelper.decryptAesEcb( "","" ) + 2);
        dataType = getIntent().getStringExtra(ConfigHelper.decryptAesEcb( "","" ) + 3);
        sourceCode = getIntent().getStringExtra("source");
        referrer = getIntent().getStringExtra(ConfigHelper.decryptAesEcb( "","" ) + 4);

        initViews();
        // First load, for page 1 of the default All tab.
        reloadData(false);

        // Source "25" switches channelId to "7" before the source event is reported.
        if (TextUtils.equals(sourceCode, "25"))
            channelId = "7";
        EventReporter.reportSourceTextEvent(channelId, sourceCode, movieId, referrer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's views are removed and the container reference dropped when the activity is
        // destroyed.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showBanner is called on every resume with the same container, so the banner is requested
        // each time the screen comes back to the front.
        BannerAdManager.getInstance().showBanner(adContainer, this);
    }
}
