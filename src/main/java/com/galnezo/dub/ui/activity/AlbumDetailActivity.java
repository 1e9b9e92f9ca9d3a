/*
 * Shows one album: a header with cover, description, item count and view count, favorite and share
 * actions, and a paged list of items that can be filtered by order, genre, publisher and category.
 * Each load goes through loadData, which picks a plain or a filtered request by mediaType. The
 * callback clears the list on page 1, fills the header and filter menus, and appends the new
 * items. The header values are also stored as view tags, and toggleFavorite reads them back, so
 * favoriting does nothing until a first page has been parsed.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.ListPageResponse;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.EpisodeAdapter2;
import com.galnezo.dub.ui.adapter.FilterTabAdapter2;
import com.galnezo.dub.ui.adapter.TagAdapter;
import com.galnezo.dub.ui.popwindow.DropDownPopup;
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

/**
 * 合集详情页：头部信息、收藏、分享及可筛选的条目列表
 */
public class AlbumDetailActivity extends AaaActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Holds the activity itself and is used only as the context for theme color lookups in the
     * filter code.
     */
    private Context appContext = this;
    private String title;
    private String movieId;
    private String infoType;
    private String dataType;
    private String mediaType;
    /**
     * Default source code, but onCreate overwrites it with the "source" extra, which is null when
     * the launching intent did not set it.
     */
    private String sourceCode = "1";
    /**
     * Constant source type passed to every event report and to the item adapter.
     */
    private String sourceType = "5";

    /**
     * 1-based page number: onLoadMore increments it, while retry, refresh and every filter
     * selection reset it to 1, and the callbacks clear itemList only when it is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String categoryId = "100";
    private String orderById = "1";
    private String pubId = "100";
    /**
     * Filter ids start at "100" for category, publisher and genre and at "1" for ordering;
     * bindFilters treats id "100" as the default and shows the generic label for it.
     */
    private String genreId = "100";

    /**
     * All items loaded so far across pages, in the order they were appended; the adapter is always
     * handed this list, and shareMovie reads its first two entries.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> itemList = new ArrayList<>();

    // ========== 视图组件 ==========
    private RecyclerView mainList;
    private EpisodeAdapter2 itemAdapter;
    private View headerView;
    private ImageView backButton;
    private ImageView topLeftIcon;
    private ImageView coverImage;
    private TextView titleText;
    private TextView descText;
    private TextView browserText;
    private TextView totalText;
    private View shareLayout;
    private View emptyView;
    private View favoriteLayout;
    private View loadingView;
    private TextView actionTitleText;
    private TextView collectText;
    private ImageView actionIcon;
    private ImageView loadingImage;
    private View downloadView;
    private View playView;
    private Button retryButton;
    private LinearLayout loadingLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout adContainer;
    private FrameLayout headerContainer;
    private TextView collapsedTitle;
    private TextView orderByText;
    private TextView genreText;
    private TextView pubText;
    private TextView categoryText;
    private ImageView orderByArrow;
    private ImageView genreArrow;
    private ImageView pubArrow;
    private ImageView categoryArrow;
    private ImageView backIcon;
    private MyImageView collapsedCover;
    private MyImageView collectIcon;
    private MyImageView shareIcon;
    private MyImageView moreIcon;
    private MyImageView playIcon;
    private MyImageView collectIconAlt;
    private MyImageView shareIconAlt;

    // ========== 筛选相关 ==========
    private LinearLayout orderByFilter;
    private LinearLayout genreFilter;
    private LinearLayout pubFilter;
    private LinearLayout categoryFilter;
    /**
     * Two lists inside the filter popup: orderByList shows the ordering tags as a vertical list,
     * and gridList shows genre, publisher or category in three columns; only one is visible at a
     * time.
     */
    RecyclerView orderByList;
    RecyclerView gridList;

    private AppBarLayout appBar;
    /**
     * Created once in initFilterViews; loadData dismisses it before each request, and its dismiss
     * listener restores the filter bar styling.
     */
    private DropDownPopup filterPopup;
    private View filterPopupView;
    private LinearLayout filterPopupContainer;

    private TagAdapter orderByAdapter;
    private FilterTabAdapter2 genreAdapter;
    private FilterTabAdapter2 regionAdapter;
    private FilterTabAdapter2 pubAdapter;
    private boolean pendingRefresh;

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.monomagneticchrg;
    }

    /**
     * Routes all nine clickable views to onViewClicked, which tells them apart by view id.
     */
    @Override
    protected void initView() {
        findViewById(R.id.iv_aca9).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.sa_aeZ6).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.sa_afN2).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btn_aCX2).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btn_aBy3).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.sp_aFI8).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.rl_aKu3).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.fl_aFg1).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.fl_akp4).setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Assigns the view fields from the activity layout; initUi and later methods use these fields,
     * so these lookups must have run before them.
     */
    @Override
    protected void initData() {
        mainList = findViewById(R.id.fl_aAN6);
        retryButton = findViewById(R.id.iv_aca9);
        loadingLayout = findViewById(R.id.iv_aJq8);
        refreshLayout = findViewById(R.id.iv_aet6);
        adContainer = findViewById(R.id.sp_aeg5);
        headerContainer = findViewById(R.id.rv_aEw6);
        collapsedTitle = findViewById(R.id.rv_aBf2);
        orderByText = findViewById(R.id.ll_aJc1);
        genreText = findViewById(R.id.rl_ais3);
        pubText = findViewById(R.id.btn_aFb7);
        categoryText = findViewById(R.id.sp_anU3);
        orderByArrow = findViewById(R.id.fl_aLA2);
        genreArrow = findViewById(R.id.rl_akP2);
        pubArrow = findViewById(R.id.fl_alP8);
        categoryArrow = findViewById(R.id.ll_aIx0);
        backIcon = findViewById(R.id.sa_aeZ6);
        collapsedCover = findViewById(R.id.sa_afN2);
        shareIcon = findViewById(R.id.btn_aCX2);
        collectIcon = findViewById(R.id.sp_aFI8);
        moreIcon = findViewById(R.id.fl_aFg1);
        playIcon = findViewById(R.id.btn_aBy3);
        collectIconAlt = findViewById(R.id.rl_aKu3);
        shareIconAlt = findViewById(R.id.fl_akp4);
        orderByFilter = findViewById(R.id.fl_aCZ9);
        genreFilter = findViewById(R.id.sp_aaI8);
        pubFilter = findViewById(R.id.rv_adD2);
        categoryFilter = findViewById(R.id.sa_ans8);
        filterPopupContainer = findViewById(R.id.btn_aDf8);
        appBar = findViewById(R.id.sa_aGh3);
    }

    /**
     * Launches this screen with the given album data. Each value goes under its own extra key, and
     * onCreate reads title, movieId, infoType, dataType, "source" and mediaType back with the same
     * key expressions, so a key changed here must also change there.
     */
    public static void startWithFlag(Context context, String movieId, String title, String infoType,
                                     String dataType, String sourceCode, boolean flag, String mediaType) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), title);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, movieId); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 2, infoType);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 3, dataType);
        intent.putExtra("source", sourceCode);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 4, mediaType);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 5, flag);
        context.startActivity(intent);
    }

    /**
     * Returns no title text to the base activity; the screen draws its own title in collapsedTitle
     * and the header.
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Dispatches the clicks wired in initView: the retry button reloads from page 1; the back icon
     * or collapsed cover finish the activity; the share icon or play icon launch this activity
     * again with flag true; the collect icons toggle the favorite; the more icon or alternate
     * share icon share the album.
     */
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_aca9) {
            pageIndex = 1;
            // Retry resets to the first page and passes false, so the list is not scrolled back to
            // the top afterward.
            loadData(false);
            return;
        }

        if (v.getId() == R.id.sa_aeZ6 || v.getId() == R.id.sa_afN2) {
            finish();
            return;
        }

        if (v.getId() == R.id.btn_aCX2 || v.getId() == R.id.btn_aBy3) {
            // Starts a new instance of this same screen with the current extras and the flag set
            // to true, instead of finishing this one.
            AlbumDetailActivity.startWithFlag(this, movieId, title, infoType, dataType,
                    sourceCode, true, mediaType);
            return;
        }

        if (v.getId() == R.id.sp_aFI8 || v.getId() == R.id.rl_aKu3) {
            toggleFavorite();
            return;
        }

        if (v.getId() == R.id.fl_aFg1 || v.getId() == R.id.fl_akp4) {
            shareMovie();
            return;
        }
    }

    /**
     * Sets the icon images of four toolbar buttons by numeric drawable index through MyImageView.
     */
    @Override
    protected void setupListeners() {
        moreIcon.setMyImageDrawable(295);
        shareIcon.setMyImageDrawable(311);
        shareIconAlt.setMyImageDrawable(298);
        playIcon.setMyImageDrawable(314);
    }

    /**
     * Window setup runs before super.onCreate because requestFeature has to be called before any
     * content view is set. The layout flags let content draw under a transparent status bar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 沉浸式状态栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

        // Reads the extras under the same keys startWithFlag wrote; any missing extra leaves its
        // field null.
        title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        movieId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        infoType = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 2);
        dataType = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 3);
        sourceCode = getIntent().getStringExtra("source");
        mediaType = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 4);

        // initUi has to finish first, because loadData touches the loading layout, popup and icons
        // that it prepares.
        initUi();
        loadData(false);
        // Reports the screen open once with sourceType, the source code from the intent, the album
        // id and the media type.
        EventReporter.reportSourceTextEvent(sourceType, sourceCode, movieId, mediaType);
    }

    /**
     * Builds the filter popup, the refresh listeners, the inflated header and the list adapter. It
     * also links the collapse of the app bar to a crossfade between the expanded header and the
     * collapsed toolbar.
     */
    private void initUi() {
        // The collapsed title starts invisible and is faded in by the offset listener below as the
        // app bar collapses.
        collapsedTitle.setAlpha(0f);
        collapsedTitle.setText(title);

        // 初始化筛选视图
        initFilterViews();

        // 下拉刷新
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is switched off here, leaving only load-more as a gesture; onRefresh is
        // still implemented and resets to page 1.
        refreshLayout.setEnableRefresh(false);

        // 头部视图
        headerView = LayoutInflater.from(this).inflate(R.layout.callsummarywht, null);
        MyImageView topCover = headerView.findViewById(R.id.iv_aDJ2);
        topCover.setMyImageDrawable(178);

        // 初始化头部
        initHeaderView();

        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainList.setLayoutManager(layoutManager);
        // The adapter gets mediaType at creation, and each updateEpisodes call later passes the
        // current filter ids and source values along with the list.
        itemAdapter = new EpisodeAdapter2(this, mediaType);
        mainList.setAdapter(itemAdapter);

        // AppBar偏移监听
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Progress runs from 0 when expanded to 1 when fully collapsed: for example, an
                // offset of -150 with a scroll range of 300 gives 0.5, so both sets of views sit
                // at half opacity.
                float progress = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                headerContainer.setAlpha(1.0f - progress);
                collapsedTitle.setAlpha(progress);

                moreIcon.setAlpha(1.0f - progress);
                collectIcon.setAlpha(1.0f - progress);
                shareIcon.setAlpha(1.0f - progress);
                shareIconAlt.setAlpha(progress);
                collectIconAlt.setAlpha(progress);
                playIcon.setAlpha(progress);
                backIcon.setAlpha(1.0f - progress);
                collapsedCover.setAlpha(progress);
            }
        });
    }

    /**
     * Creates one adapter for each filter dimension and one shared popup. Each filter button
     * points the popup's list at its adapter, and each selection stores the chosen id, resets to
     * page 1 and reloads with scroll-to-top.
     */
    private void initFilterViews() {
        regionAdapter = new FilterTabAdapter2(this);
        orderByAdapter = new TagAdapter(this);
        pubAdapter = new FilterTabAdapter2(this);
        genreAdapter = new FilterTabAdapter2(this);

        // A single popup view holds both lists; each filter button decides which list is visible
        // and which adapter it shows.
        filterPopupView = LayoutInflater.from(this).inflate(R.layout.evenconsistslry, null);
        orderByList = filterPopupView.findViewById(R.id.rv_aKH0);
        gridList = filterPopupView.findViewById(R.id.rl_aCM0);

        // Sets the default labels by string index; bindFilters later replaces them with the titles
        // of the selected tags.
        orderByText.setText(ConfigHelper.getInstance().getStringByIndex(406));
        genreText.setText(ConfigHelper.getInstance().getStringByIndex(432));
        pubText.setText(ConfigHelper.getInstance().getStringByIndex(576));
        categoryText.setText(ConfigHelper.getInstance().getStringByIndex(430));

        // Ordering options are a single vertical column, while the other three filters use a
        // three-column grid.
        orderByList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gridList.setLayoutManager(new GridLayoutManager(this, 3));

        // The null check keeps the popup and its dismiss listener from being created twice if this
        // method runs again.
        if (filterPopup == null) {
            filterPopup = new DropDownPopup(filterPopupView, filterPopupContainer);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetFilterColors();
                }
            });
        }

        // Opening a filter highlights its label and arrow; the dismiss listener undoes this
        // through resetFilterColors.
        orderByFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color3));
                orderByArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                orderByList.setVisibility(View.VISIBLE);
                gridList.setVisibility(View.GONE);
                orderByList.setAdapter(orderByAdapter);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });

        // Genre, publisher and category all share gridList and only swap its adapter, so the grid
        // shows whichever of them was opened last.
        genreFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genreText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color3));
                genreArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                gridList.setAdapter(genreAdapter);
                gridList.setVisibility(View.VISIBLE);
                orderByList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });

        pubFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pubText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color3));
                pubArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                gridList.setAdapter(pubAdapter);
                gridList.setVisibility(View.VISIBLE);
                orderByList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });

        categoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color3));
                categoryArrow.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.pastfailuresld));
                gridList.setAdapter(regionAdapter);
                gridList.setVisibility(View.VISIBLE);
                orderByList.setVisibility(View.GONE);
                if (filterPopup != null) {
                    filterPopup.showDropDown();
                }
            }
        });

        // A tap on the popup background hides both lists without dismissing the popup itself.
        filterPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByList.setVisibility(View.GONE);
                gridList.setVisibility(View.GONE);
            }
        });

        // 筛选事件
        regionAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean bean) {
                // Category selections come from regionAdapter, which bindFilters fills with
                // filters.g2. Passing true scrolls the list to the top once the new first page is
                // appended.
                pageIndex = 1;
                categoryId = bean.id;
                loadData(true);
            }
        });

        // Ordering selections store the tag id and reload from page 1 like the grid filters, but
        // through TagAdapter's own listener type.
        orderByAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(TagBean bean) {
                orderById = bean.id;
                pageIndex = 1;
                loadData(true);
            }
        });

        pubAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean bean) {
                pubId = bean.id;
                pageIndex = 1;
                loadData(true);
            }
        });

        genreAdapter.setSelectListener(new FilterTabAdapter2.FilterSelectListener() {
            @Override
            public void onSelect(TagBean bean) {
                genreId = bean.id;
                pageIndex = 1;
                loadData(true);
            }
        });
    }

    /**
     * Binds the inflated header's views, hides the parts this screen does not use, and sets the
     * starting favorite state from the stored records. It also wires favoriteLayout to sharing and
     * loadingView to toggling the favorite.
     */
    private void initHeaderView() {
        backButton = headerView.findViewById(R.id.rl_acy7);
        topLeftIcon = headerView.findViewById(R.id.rl_aBa3);
        coverImage = headerView.findViewById(R.id.ll_aHW2);
        titleText = headerView.findViewById(R.id.ll_aIM4);
        descText = headerView.findViewById(R.id.ll_aDT1);
        browserText = headerView.findViewById(R.id.btn_aDP7);
        totalText = headerView.findViewById(R.id.sa_aDW0);
        shareLayout = headerView.findViewById(R.id.fl_aej7);
        emptyView = headerView.findViewById(R.id.iv_air6);
        favoriteLayout = headerView.findViewById(R.id.ll_afF0);
        loadingView = headerView.findViewById(R.id.fl_aFA8);
        actionTitleText = headerView.findViewById(R.id.fl_aax1);
        collectText = headerView.findViewById(R.id.rv_aFR7);
        actionIcon = headerView.findViewById(R.id.fl_anq9);
        loadingImage = headerView.findViewById(R.id.sp_aDy3);
        downloadView = headerView.findViewById(R.id.btn_aik6);
        playView = headerView.findViewById(R.id.btn_aBw8);

        // Back, download, top-left icon, share layout and empty view are hidden; only the play
        // view stays visible in the header.
        backButton.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
        topLeftIcon.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        backButton.setOnClickListener(v -> onBackPressed());

        // 设置收藏状态
        if (MovieRecordManager.getInstance().hasFavoriteRecord(movieId)) {
            collectText.setText(ConfigHelper.getInstance().getStringByIndex(237));
            collectIcon.setMyImageDrawable(300);
            collectIconAlt.setMyImageDrawable(300);
        } else {
            collectText.setText(ConfigHelper.getInstance().getStringByIndex(410));
            collectIcon.setMyImageDrawable(273);
            collectIconAlt.setMyImageDrawable(278);
        }
        actionTitleText.setText(ConfigHelper.getInstance().getStringByIndex(331));

        // Added only after all lookups and visibility changes are done, so the header appears in
        // its final state.
        headerContainer.addView(headerView);

        // 头部分享、收藏按钮
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMovie();
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    /**
     * Requests one page of the album by id, page and page size with no filter parameters. loadData
     * uses it when mediaType matches the decoded configuration string.
     */
    private void loadList(boolean isRefresh) {
        // In this callback, onSuccess only closes the indicators and shows the retry button.
        // onError parses the response string and fills the header, filter menus and list.
        RequestApi.postStringIntInt(movieId, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, String message) {
                stopRefresh();
                stopLoadMore();
                loadingLayout.setVisibility(View.GONE);
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int requestCode, String response) {
                stopRefresh();
                stopLoadMore();

                // Page 1 replaces the list, so earlier pages are dropped here before the response
                // is parsed.
                if (pageIndex == 1) {
                    itemList.clear();
                }

                loadingLayout.setVisibility(View.GONE);

                // If the response does not parse or has no data, the list is hidden and retry is
                // offered; itemList may already have been cleared for page 1.
                ListPageResponse detail = JsonUtils.fromJson(response, ListPageResponse.class);
                if (detail == null || detail.getData() == null) {
                    mainList.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    return;
                }

                // 绑定头部数据
                bindHeader(detail.getData());
                // Header and filters are bound on every page, but bindHeader only writes on page
                // 1, while bindFilters redoes the selection marks each time.
                bindFilters(detail.getData().getAlist_filter());

                // The plain request reads its items from getAinfo, while the filtered request
                // reads them from getFilter_ainfo.
                List<PageDataBean.DataBeanX.DataBean.ItemBean> newList = detail.getData().getAinfo();
                if (newList != null && newList.size() > 0) {
                    appendList(newList, isRefresh);
                    return;
                }

                // With no new items the adapter is still refreshed with the current list: on page
                // 1 it is now empty, and on later pages it stays as it was.
                itemAdapter.updateEpisodes(itemList, infoType, dataType, movieId,
                        orderById, genreId, pubId, categoryId, "", sourceType, sourceCode);
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as loadList, but the request also sends the order, genre, publisher and category
     * ids, and items come from getFilter_ainfo.
     */
    private void loadFilteredList(boolean isRefresh) {
        RequestApi.postFiveMixed(movieId, orderById, genreId, pubId, categoryId, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, String message) {
                stopRefresh();
                stopLoadMore();
                loadingLayout.setVisibility(View.GONE);
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int requestCode, String response) {
                stopRefresh();
                stopLoadMore();

                if (pageIndex == 1) {
                    itemList.clear();
                }

                loadingLayout.setVisibility(View.GONE);

                ListPageResponse detail = JsonUtils.fromJson(response, ListPageResponse.class);
                if (detail == null || detail.getData() == null) {
                    mainList.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    return;
                }

                // 绑定头部数据
                bindHeader(detail.getData());
                bindFilters(detail.getData().getAlist_filter());

                // A filter that matches nothing on page 1 leaves itemList empty, so the adapter is
                // handed an empty list below.
                List<PageDataBean.DataBeanX.DataBean.ItemBean> newList = detail.getData().getFilter_ainfo();
                if (newList != null && newList.size() > 0) {
                    appendList(newList, isRefresh);
                    return;
                }

                itemAdapter.updateEpisodes(itemList, infoType, dataType, movieId,
                        orderById, genreId, pubId, categoryId, "", sourceType, sourceCode);
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the header text and image, and stores cover, total, description and browser count as
     * view tags, which toggleFavorite later reads back to build the saved record.
     */
    private void bindHeader(ListPageResponse.DataBean data) {
        // Only the first page carries the header update, so load-more pages do not rewrite it.
        if (pageIndex == 1) {
            coverImage.setTag(data.getCover());
            totalText.setTag(data.getTotal());
            descText.setTag(data.getDesc());
            browserText.setTag(data.getBrowser());
            BitmapLoader.loadUrlStatic(this, coverImage, data.getCover(), R.drawable.pageinitiatexst);
            titleText.setText(title);
            descText.setText(data.getDesc());
            // The total is shown followed by a space and a localized suffix, for example 12
            // becomes "12 " plus the suffix string.
            totalText.setText(data.getTotal() + " " + ConfigHelper.getInstance().getStringByIndex(124));
            browserText.setText(TextHelper.formatText(
                    ConfigHelper.getInstance().getStringByIndex(338),
                    data.getBrowser()));
        }
    }

    /**
     * For each of the four filter lists, marks the first tag whose id equals the current selection
     * and shows its title on the matching filter label; id "100" shows the generic label instead.
     * The lists are then handed to their adapters.
     */
    private void bindFilters(MovieOrTVScreenResponse.MovieOrTVScreenBean2 filters) {
        // If the response has no filter block, labels and adapters keep their previous contents.
        if (filters == null) return;

        // The category label is driven by filters.g2, which regionAdapter displays.
        for (TagBean b : filters.g2) {
            if (b.id.equals(categoryId)) {
                if (TextUtils.equals(b.id, "100")) {
                    categoryText.setText(ConfigHelper.getInstance().getStringByIndex(430));
                } else {
                    categoryText.setText(b.title);
                }
                b.isselect = true;
                break;
            }
        }

        // Ordering has no "100" special case, so its label always shows the matched tag's title.
        for (TagBean b : filters.orderby) {
            if (b.id.equals(orderById)) {
                b.isselect = true;
                orderByText.setText(b.title);
                break;
            }
        }

        for (TagBean b : filters.pub) {
            if (b.id.equals(pubId)) {
                b.isselect = true;
                if (TextUtils.equals(b.id, "100")) {
                    pubText.setText(ConfigHelper.getInstance().getStringByIndex(576));
                } else {
                    pubText.setText(b.title);
                }
                break;
            }
        }

        for (TagBean b : filters.genre) {
            if (b.id.equals(genreId)) {
                b.isselect = true;
                if (TextUtils.equals(b.id, "100")) {
                    genreText.setText(ConfigHelper.getInstance().getStringByIndex(432));
                } else {
                    genreText.setText(b.title);
                }
                break;
            }
        }

        // The adapters get these lists after the selected flags are set, so the current choice
        // arrives already marked.
        regionAdapter.setItems(filters.g2);
        orderByAdapter.setTags(filters.orderby);
        pubAdapter.setItems(filters.pub);
        genreAdapter.setItems(filters.genre);
    }

    /**
     * Builds a favorite record from the album fields and the header tags and passes it to
     * saveFavorite. The label, icons and report then follow whatever hasFavoriteRecord reports
     * afterward.
     */
    private void toggleFavorite() {
        // The total tag is set only by bindHeader on page 1, so before the first page has been
        // parsed, taps here do nothing.
        if (totalText.getTag() == null) {
            return;
        }

        // The tags are read back with the types bindHeader stored: the cover, description and
        // browser count as String and the total as Integer.
        String postUrl = (String) coverImage.getTag();
        int total = (Integer) totalText.getTag();
        String desc = (String) descText.getTag();
        String browser = (String) browserText.getTag();

        SavedMovieBean record = new SavedMovieBean();
        record.movieId = movieId;
        record.title = title;
        record.info_type_2 = infoType;
        record.data_type = dataType;
        record.total = total;
        record.desc = desc;
        record.browser = browser;
        record.postUrl = postUrl;
        MovieRecordManager.getInstance().saveFavorite(record, true, false);

        // The favorite-on branch reports action 7, and the favorite-off branch reports action 8.
        if (MovieRecordManager.getInstance().hasFavoriteRecord(movieId)) {
            reportAction(7);
            collectText.setText(ConfigHelper.getInstance().getStringByIndex(237));
            collectIcon.setMyImageDrawable(300);
            collectIconAlt.setMyImageDrawable(300);
            // Only the favorite-on branch sets a stored boolean flag and posts an event on RxBus.
            ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText30, true);
            RxBus.getInstance().post(StringConstants.encodedText38);
        } else {
            reportAction(8);
            collectText.setText(ConfigHelper.getInstance().getStringByIndex(410));
            collectIcon.setMyImageDrawable(273);
            collectIconAlt.setMyImageDrawable(278);
        }
    }

    /**
     * Reports action 6 on every call, but shares only when at least one item is loaded. The share
     * text joins two item titles with "@", and with a single item its title is used twice.
     */
    private void shareMovie() {
        reportAction(6);

        if (itemList != null && itemList.size() > 0) {
            String text;
            if (itemList.size() == 1) {
                PageDataBean.DataBeanX.DataBean.ItemBean item = itemList.get(0);
                text = item.getTitle() + "@" + item.getTitle();
            } else {
                PageDataBean.DataBeanX.DataBean.ItemBean first = itemList.get(0);
                PageDataBean.DataBeanX.DataBean.ItemBean second = itemList.get(1);
                text = first.getTitle() + "@" + second.getTitle();
            }
            // sourceCode must be a decimal integer here: a null or non-numeric value makes
            // Integer.valueOf throw.
            int sc = Integer.valueOf(sourceCode);
            ShareHelper.shareTemplate(this, ConfigHelper.decryptAesEcb("", ""), movieId, text, sc);
        }
    }

    /**
     * 上报行为
     */
    private void reportAction(int action) {
        // The last argument is 1 when mediaType matches the decoded configuration string and 2
        // otherwise; every other argument is the same in both branches.
        if (TextUtils.equals(mediaType, ConfigHelper.decryptAesEcb("", ""))) {
            EventReporter.reportStatusEvent(sourceCode, movieId, action, "", "", "4", sourceType, 1);
        } else {
            EventReporter.reportStatusEvent(sourceCode, movieId, action, "", "", "4", sourceType, 2);
        }
    }

    /**
     * Common entry for every load: shows the loading layout, hides retry, closes the filter popup,
     * and picks the request by mediaType. isRefresh is passed through to appendList to decide
     * whether to scroll to the top.
     */
    private void loadData(boolean isRefresh) {
        loadingLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        // When mediaType matches the decoded configuration string, the filter bar and both collect
        // icons are hidden and the unfiltered request is used.
        if (TextUtils.equals(mediaType, ConfigHelper.decryptAesEcb("", ""))) {
            filterPopupContainer.setVisibility(View.GONE);
            collectIcon.setVisibility(View.GONE);
            collectIconAlt.setVisibility(View.GONE);
            loadList(isRefresh);
            return;
        }

        // Otherwise the filter bar and collectIcon are made visible and the request carries the
        // current filter ids.
        filterPopupContainer.setVisibility(View.VISIBLE);
        collectIcon.setVisibility(View.VISIBLE);
        loadFilteredList(isRefresh);
    }

    /**
     * Appends a non-empty page to itemList and hands the whole list, with the current filter ids
     * and source values, to the adapter.
     */
    private void appendList(List<PageDataBean.DataBeanX.DataBean.ItemBean> newList, boolean isRefresh) {
        itemList.addAll(newList);
        itemAdapter.updateEpisodes(itemList, infoType, dataType, movieId,
                orderById, genreId, pubId, categoryId, "", sourceType, sourceCode);
        // Nudges the list by one pixel before the data change is announced.
        mainList.scrollBy(0, 1);
        itemAdapter.notifyDataSetChanged();
        // Only filter selections pass true, so a new filter result starts at the top while
        // load-more keeps the scroll position.
        if (isRefresh) {
            mainList.scrollToPosition(0);
        }
    }

    /**
     * Runs when the filter popup is dismissed: resets all four arrows to the closed drawable and
     * all four labels to the hint color, whichever filter was open.
     */
    private void resetFilterColors() {
        orderByArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.codeprovidebfor));
        genreArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.codeprovidebfor));
        pubArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.codeprovidebfor));
        categoryArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.codeprovidebfor));
        orderByText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color_hint));
        genreText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color_hint));
        pubText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color_hint));
        categoryText.setTextColor(AppContext.getThemeColor(appContext, R.attr.theme_m_text_color_hint));
    }

    /**
     * Clears and drops the ad container after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    /**
     * Asks the banner manager to show an ad in adContainer each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BannerAdManager.getInstance().showBanner(adContainer, this);
    }


    /**
     * Calls finishLoadMore; the load callbacks call it together with stopLoadMore, which calls
     * finishRefresh, so between them both indicators are ended.
     */
    private void stopRefresh() {
        if (refreshLayout != null)
            refreshLayout.finishLoadMore();
    }

    /**
     * Calls finishRefresh; it is always called together with stopRefresh in the load callbacks.
     */
    private void stopLoadMore() {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }


    // 上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page and reloads with the current filters; the callbacks append rather
        // than clear because pageIndex is now above 1.
        pageIndex++;
        loadData(false);
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts from the first page, so the callback clears itemList before adding the new
        // items.
        pageIndex = 1;
        loadData(false);
    }
}
