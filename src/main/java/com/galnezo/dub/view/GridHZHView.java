/*
 * A home-page card that shows up to four content sections, one at a time, behind a row of tabs: a
 * horizontal auto-playing banner list, two paged cover grids and a carousel. setData binds only
 * once. It keeps each section whose list is non-empty, sizes the tab row from the largest section
 * order, and writes each section's tab title at its order minus one. Choosing a tab calls bindTab
 * with the 1-based order. bindTab shows the matching section and hides the others, pauses or
 * resumes grid scrolling, refills the shared icon, subtitle, description and button, and stores an
 * integer tag on the button. Clicks on the button or the surrounding more layout read that tag to
 * open the banner detail, refresh a grid or open section B's link, and each click reports an
 * event. Banner playback runs through AutoPlayManager: it starts at item 0 on bind and moves when
 * snapping changes the first fully visible item.
 */
package com.galnezo.dub.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.data.bean.HomeInfoSectionBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.ui.adapter.ContentCardAdapter;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.AutoPlayManager;

import java.util.ArrayList;
import java.util.List;

public class GridHZHView extends FrameLayout {

    private TextView titleView;

    /**
     * Horizontal tab row; its click callback goes through selectTab, which ignores a tap on the
     * tab already selected.
     */
    private RecyclerView tabList;
    private TabAdapter tabAdapter;

    /**
     * Banner list played by bannerHelper; it is visible only while the tab whose order equals
     * bannerInfo.order is selected.
     */
    private RecyclerView bannerList;
    private ContentCardAdapter bannerAdapter;

    /**
     * gridPagerA shows section A, carouselSection shows section B and gridPagerB shows section C,
     * so the pager letters do not follow the section letters.
     */
    private SnapRecyclerView gridPagerA;
    private CardListView carouselSection;
    private SnapRecyclerView gridPagerB;

    private LinearLayout moreLayout;

    private TextView descView;
    private TextView subtitleView;
    private ImageCardView iconView;
    private TextView actionButton;

    /**
     * indicatorA pairs with section A, indicatorB with section B and indicatorC with section C.
     */
    private DotIndicator indicatorA;
    private DotIndicator indicatorB;
    private DotIndicator indicatorC;

    /**
     * Measured once at construction and used only for the banner's left margin.
     */
    private int screenWidth;
    /**
     * Each section is null unless setData found a non-empty list for it; setData binds only while
     * all four are null, so these fields also block a second bind.
     */
    private TabConfigBean gridSectionA;
    private TabConfigBean gridSectionB;
    private TabConfigBean gridSectionC;
    private SectionItemBean bannerInfo;

    /**
     * Created only when the context is an AppCompatActivity, and bound to that activity's
     * lifecycle.
     */
    private AutoPlayManager bannerHelper;

    /**
     * Zero-based tab index; bindTab receives it plus one because section orders start at 1.
     */
    private int currentTab = 0;
    private String pageSource;
    private String pageTag;
    /**
     * setupBanner reads this during construction, so covers and click navigation start enabled
     * until setEnableAutoPlay changes them.
     */
    private boolean autoPlayEnabled = true;

    public GridHZHView(Context context) {
        super(context);
        initViews(context);
    }

    public GridHZHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GridHZHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and wires the listeners; those listeners read state that
     * only setData and bindTab fill later.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.taskconstantsplt, this, true);

        screenWidth = DeviceUtils.getScreenWidth(context);

        titleView = findViewById(R.id.iv_abW2);
        tabList = findViewById(R.id.fl_act3);
        moreLayout = findViewById(R.id.rl_aAx0);
        iconView = findViewById(R.id.ll_aBy2);
        subtitleView = findViewById(R.id.sp_acj9);
        descView = findViewById(R.id.rl_acw5);
        actionButton = findViewById(R.id.btn_aCk9);
        bannerList = findViewById(R.id.rl_aCf7);
        gridPagerA = findViewById(R.id.rv_aBc3);
        carouselSection = findViewById(R.id.rl_aBC3);
        gridPagerB = findViewById(R.id.ll_acI5);
        indicatorA = findViewById(R.id.rl_aCO1);
        indicatorB = findViewById(R.id.sp_aCp4);
        indicatorC = findViewById(R.id.ll_aCM4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabList.setLayoutManager(linearLayoutManager);

        tabAdapter = new TabAdapter();
        tabList.setAdapter(tabAdapter);
        tabAdapter.setOnTabClickListener((position) -> {
            selectTab(position, true);
        });

        // Precondition: the context must be an AppCompatActivity, because setupBanner creates
        // bannerHelper only for that type, uses it at once and casts the context to Activity.
        setupBanner(context);

        moreLayout.setOnClickListener(view -> {
            // Expects bindTab to have run, since bindTab is the only place the tag is set: 0 for
            // the banner, 1 for section A, 2 for section B, 3 for section C.
            int tag = (Integer) actionButton.getTag();
            // Events from this layout carry "12" as the first field, and the button handler below
            // carries "1"; the second field is 4, 5, 2 or 3 for tags 0 to 3.
            if (tag == 0) {
                openBannerDetail();
                EventReporter.reportFiveFields("12", "4", "", "", pageSource);
            }
            if (tag == 1) {
                refreshSectionA();
                EventReporter.reportFiveFields("12", "5", "", "", pageSource);
            }
            if (tag == 2) {
                openSectionBLink(context);
                EventReporter.reportFiveFields("12", "2", "", "", pageSource);
            }
            if (tag == 3){
                refreshSectionC();
                EventReporter.reportFiveFields("12", "3", "", "", pageSource);
            }
        });

        // Same dispatch as the more layout; only the first event field differs.
        actionButton.setOnClickListener(view -> {
            int tag = (Integer) actionButton.getTag();
            if (tag == 0) {
                openBannerDetail();
                EventReporter.reportFiveFields("1", "4", "", "", pageSource);
            }
            if (tag == 1) {
                refreshSectionA();
                EventReporter.reportFiveFields("1", "5", "", "", pageSource);
            }
            if (tag == 2) {
                openSectionBLink(context);
                EventReporter.reportFiveFields("1", "2", "", "", pageSource);
            }
            if (tag == 3){
                refreshSectionC();
                EventReporter.reportFiveFields("1", "3", "", "", pageSource);
            }
        });

    }

    // 数据刷新
    private void refreshSectionC() {
        // This adapter exists only after setupSectionC, which runs only when gridSectionC is
        // non-null, so the instanceof check also covers the dereference of gridSectionC below.
        RecyclerView.Adapter adapter = gridPagerB.getAdapter();
        if (adapter != null && adapter instanceof CoverGridAdapter) {
            CoverGridAdapter coverGridAdapter = (CoverGridAdapter) adapter;
            coverGridAdapter.onSongClick(2 , gridSectionC.list , gridSectionC);
        }
    }

    /**
     * Mirrors refreshSectionC for the first grid and is guarded the same way through
     * setupSectionA.
     */
    private void refreshSectionA() {
        RecyclerView.Adapter adapter = gridPagerA.getAdapter();
        if(adapter != null && adapter instanceof CoverGridAdapter) {
            CoverGridAdapter coverGridAdapter = (CoverGridAdapter) adapter;
            coverGridAdapter.onSongClick(2 , gridSectionA.list , gridSectionA);
        }
    }

    /**
     * Reached only with tag 0, which bindTab sets only when bannerInfo is non-null. Copies the
     * banner's fields into a fresh AppConfigBean, fixes guide_type to 1 and hands the bean to
     * AppUtils.handleLink.
     */
    private void openBannerDetail() {
        AppConfigBean recyclerBeanInfo = new AppConfigBean();
        SectionItemBean info1 = bannerInfo;
        recyclerBeanInfo.bgcovers = info1.bgcovers;
        recyclerBeanInfo.icon1 = info1.icon1;
        recyclerBeanInfo.link1 = info1.link1;
        recyclerBeanInfo.text1 = info1.text1;
        recyclerBeanInfo.text2 = info1.text2;
        recyclerBeanInfo.text3 = info1.text3;
        recyclerBeanInfo.text4 = info1.text4;
        recyclerBeanInfo.app_name = info1.app_name;
        recyclerBeanInfo.guide_type = 1;
        recyclerBeanInfo.desc = info1.desc;
        recyclerBeanInfo.text12 = info1.text12;
        recyclerBeanInfo.text6 = info1.text6;
        recyclerBeanInfo.bttext1 = info1.bttext1;
        recyclerBeanInfo.text7 = info1.text7;
        recyclerBeanInfo.text8 = info1.text8;
        recyclerBeanInfo.k5 = info1.k5;
        recyclerBeanInfo.k3 = info1.k3;
        recyclerBeanInfo.text9 = info1.text9;
        recyclerBeanInfo.text10 = info1.text10;
        recyclerBeanInfo.text11 = info1.text11;
        recyclerBeanInfo.bttext2 = info1.bttext2;
        recyclerBeanInfo.k4 = info1.k4;
        recyclerBeanInfo.bttext3 = info1.bttext3;
        recyclerBeanInfo.k6 = info1.k6;
        recyclerBeanInfo.btt4 = info1.btt4;
        recyclerBeanInfo.d1 = info1.d1;
        recyclerBeanInfo.text17 = info1.text17;
        recyclerBeanInfo.text18 = info1.text18;
        recyclerBeanInfo.text19 = info1.text19;
        recyclerBeanInfo.text20 = info1.text20;
        recyclerBeanInfo.text21 = info1.text21;
        recyclerBeanInfo.text22 = info1.text22;
        recyclerBeanInfo.text23 = info1.text23;
        recyclerBeanInfo.text24 = info1.text24;
        recyclerBeanInfo.text25 = info1.text25;
        recyclerBeanInfo.tglink = info1.tglink;
        recyclerBeanInfo.h_event = info1.h_event;
        recyclerBeanInfo.ctxt = info1.ctxt;
        recyclerBeanInfo.wgif = info1.wgif;
        recyclerBeanInfo.ibtn = info1.ibtn;
        recyclerBeanInfo.cbtn = info1.cbtn;
        recyclerBeanInfo.icon2 = info1.icon2;
        recyclerBeanInfo.k9 = info1.k9;
        recyclerBeanInfo.ibtn1 = info1.ibtn1;
        recyclerBeanInfo.cbtn1 = info1.cbtn1;
        recyclerBeanInfo.ztext = info1.ztext;

        AppUtils.handleLink(getContext(), recyclerBeanInfo);
    }

    /**
     * Does nothing when section B or its cldata is missing; otherwise builds a URL from the glink
     * value with AppUtils.buildUrl5 and opens it.
     */
    private void openSectionBLink(Context context) {
        if (gridSectionB != null && gridSectionB.cldata != null) {
            String link = gridSectionB.cldata.getGlink();
            AppUtils.openUrl(context, AppUtils.buildUrl5(link, "", "", "4", ""));
            gridSectionB.gdef.getClass();
        }
    }

    /**
     * Returns the largest order among the present sections, and setData uses it as the tab count.
     * For example, banner order "1" and section C order "3" give 3 tabs, and tab index 1 stays an
     * empty title. Integer.parseInt throws NumberFormatException on a non-numeric order, and
     * nothing here or in setData catches it.
     */
    private int getPosTotal() {
        int pos = 0;
        if (bannerInfo != null) {
            pos = Math.max(Integer.parseInt(bannerInfo.order), pos);
        }
        if (gridSectionA != null) {
            pos = Math.max(Integer.parseInt(gridSectionA.order), pos);
        }
        if (gridSectionB != null) {
            pos = Math.max(Integer.parseInt(gridSectionB.order), pos);
        }
        if (gridSectionC != null) {
            pos = Math.max(Integer.parseInt(gridSectionC.order), pos);
        }
        return pos;
    }

    /**
     * With needRefresh true, re-selecting the current tab does nothing. setData passes false so
     * that the first bind happens even though currentTab already starts at 0.
     */
    private void selectTab(int position, boolean needRefresh) {
        if (currentTab == position && needRefresh) return;
        currentTab = position;
        tabAdapter.setSelectedPosition(position);
        // Orders are 1-based, so tab index 0 binds order "1".
        bindTab(position + 1);
    }

    /**
     * 绑定当前tab
     *
     * @param position
     */
    private void bindTab(int position) {
        // Each block compares the order as a string, so an order of "01" counts toward the tab
        // total but never matches position 1. If two sections share an order, the later block sets
        // the shared views last. Any exception stops the remaining updates and is dropped.
        try {
            if (bannerInfo != null && TextUtils.equals("" + position, bannerInfo.order)) {
                // 隐藏其他的
                bannerList.setVisibility(View.VISIBLE);

                gridPagerA.setVisibility(View.GONE);
                // A hidden grid stops auto-scrolling; only the grid being shown resumes.
                gridPagerA.pauseScroll();
                carouselSection.setVisibility(View.GONE);

                gridPagerB.setVisibility(View.GONE);
                gridPagerB.pauseScroll();

                indicatorA.setVisibility(View.GONE);
                indicatorB.setVisibility(View.GONE);
                indicatorC.setVisibility(View.GONE);
                // 刷新数据
                String bannerIconUrl = TextUtils.isEmpty(bannerInfo.l) ? "" : bannerInfo.l;
                BitmapLoader.loadUrlNoFade(getContext(), iconView, bannerIconUrl, R.mipmap.gainrefreshpln);

                String bannerOrderNumber = TextUtils.isEmpty(bannerInfo.n) ? "" : bannerInfo.n;
                subtitleView.setText(bannerOrderNumber);

                String bannerDescription = TextUtils.isEmpty(bannerInfo.t) ? "" : bannerInfo.t;
                descView.setText(bannerDescription);

                String bannerButtonText = TextUtils.isEmpty(bannerInfo.ibtn2) ? "" : bannerInfo.ibtn2;
                actionButton.setText(bannerButtonText);
                // Both click handlers read this tag to choose the banner action.
                actionButton.setTag(0);
            }

            if (gridSectionA != null && TextUtils.equals("" + position, gridSectionA.order)) {
                bannerList.setVisibility(View.GONE);
                // Leaving the banner tab resets the helper's current playing item.
                bannerHelper.resetPlayingItem();

                gridPagerA.setVisibility(View.VISIBLE);
                gridPagerA.resumeScroll();

                carouselSection.setVisibility(View.GONE);
                gridPagerB.setVisibility(View.GONE);

                indicatorA.setVisibility(View.VISIBLE);
                indicatorB.setVisibility(View.GONE);
                indicatorC.setVisibility(View.GONE);
                String iconUrlA = TextUtils.isEmpty(gridSectionA.l) ? "" : gridSectionA.l;
                BitmapLoader.loadUrlNoFade(getContext(), iconView, iconUrlA, R.mipmap.gainrefreshpln);
                String descA = TextUtils.isEmpty(gridSectionA.n) ? "" : gridSectionA.n;
                subtitleView.setText(descA);
                String tagA = TextUtils.isEmpty(gridSectionA.t) ? "" : gridSectionA.t;
                descView.setText(tagA);
                String labelA = TextUtils.isEmpty(gridSectionA.ibtn2) ? "" : gridSectionA.ibtn2;
                actionButton.setText(labelA);
                actionButton.setTag(1);
            }

            if (gridSectionB != null && TextUtils.equals("" + position, gridSectionB.order)) {
                bannerList.setVisibility(View.GONE);
                bannerHelper.resetPlayingItem();

                gridPagerA.setVisibility(View.GONE);
                gridPagerA.pauseScroll();

                // Section B is a carousel, so no pager resumes here and every indicator stays
                // hidden.
                carouselSection.setVisibility(View.VISIBLE);

                gridPagerB.setVisibility(View.GONE);
                gridPagerB.pauseScroll();

                indicatorA.setVisibility(View.GONE);
                indicatorB.setVisibility(View.GONE);
                indicatorC.setVisibility(View.GONE);
                String iconUrlB = TextUtils.isEmpty(gridSectionB.l) ? "" : gridSectionB.l;
                BitmapLoader.loadUrlNoFade(getContext(), iconView, iconUrlB, R.mipmap.gainrefreshpln);
                String descB = TextUtils.isEmpty(gridSectionB.n) ? "" : gridSectionB.n;
                subtitleView.setText(descB);
                String tagB = TextUtils.isEmpty(gridSectionB.t) ? "" : gridSectionB.t;
                descView.setText(tagB);
                String labelB = TextUtils.isEmpty(gridSectionB.ibtn2) ? "" : gridSectionB.ibtn2;
                actionButton.setText(labelB);
                actionButton.setTag(2);
            }
            if (gridSectionC != null && TextUtils.equals("" + position, gridSectionC.order)) {
                bannerList.setVisibility(View.GONE);
                bannerHelper.resetPlayingItem();

                gridPagerA.setVisibility(View.GONE);
                gridPagerA.pauseScroll();

                carouselSection.setVisibility(View.GONE);

                gridPagerB.setVisibility(View.VISIBLE);
                gridPagerB.resumeScroll();

                indicatorA.setVisibility(View.GONE);
                indicatorB.setVisibility(View.GONE);
                indicatorC.setVisibility(View.VISIBLE);
                String iconUrlC = TextUtils.isEmpty(gridSectionC.l) ? "" : gridSectionC.l;
                BitmapLoader.loadUrlNoFade(getContext(), iconView, iconUrlC, R.mipmap.gainrefreshpln);
                String descC = TextUtils.isEmpty(gridSectionC.n) ? "" : gridSectionC.n;
                subtitleView.setText(descC);
                String tagC = TextUtils.isEmpty(gridSectionC.t) ? "" : gridSectionC.t;
                descView.setText(tagC);
                String labelC = TextUtils.isEmpty(gridSectionC.ibtn2) ? "" : gridSectionC.ibtn2;
                actionButton.setText(labelC);
                actionButton.setTag(3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否启用自动播放
     *
     * @param enable
     */
    public void setEnableAutoPlay(boolean enable) {
        // Stores the flag for later setData calls and page changes, and applies it now to the
        // helper's covers and to the adapter's click navigation; notifyDataSetChanged rebinds the
        // items so they pick up the change.
        autoPlayEnabled = enable;
        if (bannerHelper != null) {
            bannerHelper.setCoverEnabled(enable);
        }
        if (bannerAdapter != null) {
            bannerAdapter.setNavigateOnClick(enable);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setData(HomeInfoSectionBean info, String pageSource, String pageTag) {
        // Binds only once: if any section is already set, the call returns at once. pageSource and
        // pageTag are stored before the null check on info, so a null info records them, leaves
        // the view unbound and still allows a later call to bind.
        boolean isEmptyNow = bannerInfo == null && gridSectionA == null && gridSectionB == null && gridSectionC == null;
        if (!isEmptyNow) return; // 首次添加为空的情况才进行绑定,如果非空不进行二次绑定

        this.pageSource = pageSource;
        this.pageTag = pageTag;
        if (info == null) return;

        EventReporter.reportTypeSource("0", pageSource);
        setTitle(info.gTitle);

        // The banner comes from info1 and is checked through its data list. Section B comes from
        // info3, section C from info4 and section A from info5, each checked through its list. An
        // empty or missing list leaves the section null, so it gets no tab title.
        bannerInfo = info.info1 != null && (info.info1.data != null && !info.info1.data.isEmpty()) ? info.info1 : null;
        gridSectionB = info.info3 != null && (info.info3.list != null && !info.info3.list.isEmpty()) ? info.info3 : null;
        gridSectionC = info.info4 != null && (info.info4.list != null && !info.info4.list.isEmpty()) ? info.info4 : null;
        gridSectionA = info.info5 != null && (info.info5.list != null && !info.info5.list.isEmpty()) ? info.info5 : null;

        // Blank titles fill every slot up to the largest order, and each present section
        // overwrites its slot at order minus one; an order of 0 would give index -1 and throw.
        List<String> tabTitles = new ArrayList<>();
        int totalTabs = getPosTotal();
        for (int i = 0; i < totalTabs; i++) {
            tabTitles.add("");
        }

        if (bannerInfo != null) {
            bannerInfo.k6 = "1";
            tabTitles.set(Integer.parseInt(bannerInfo.order) - 1, bannerInfo.tabN);
            bannerAdapter.updateData(bannerInfo.data, bannerInfo);
            bannerAdapter.notifyDataSetChanged();

            // Playback starts only when the adapter holds items. d1, when present, is parsed as a
            // long delay for the helper, and a non-numeric value throws NumberFormatException.
            if (bannerHelper != null && bannerAdapter.getItems() != null && bannerAdapter.getItems().size() > 0) {
                if (!TextUtils.isEmpty(bannerInfo.d1)) {
                    bannerHelper.setAutoPlayDelay(Long.parseLong(bannerInfo.d1));
                }
                if (autoPlayEnabled) {
                    // Item 0 matches the initial lastVisiblePosition, so the snap listener does
                    // not start it a second time.
                    bannerHelper.playItem(0, (PageDataBean.DataBeanX.DataBean) bannerAdapter.getItems().get(0));
                }
            }
        }

        if (gridSectionA != null) {
            tabTitles.set(Integer.parseInt(gridSectionA.order) - 1, gridSectionA.tabN);
            setupSectionA(getContext());
        }

        if (gridSectionB != null) {
            tabTitles.set(Integer.parseInt(gridSectionB.order) - 1, gridSectionB.tabN);
            setupSectionB(getContext());
        }

        if (gridSectionC != null) {
            tabTitles.set(Integer.parseInt(gridSectionC.order) - 1, gridSectionC.tabN);
            setupSectionC(getContext());
        }

        tabAdapter.setTabTitles(tabTitles);
        selectTab(0, false);
    }

    /**
     * The position last handled by the snap listener. It starts at 0 to match the item setData
     * plays first.
     */
    private int lastVisiblePosition = 0;

    private void setupBanner(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bannerList.setLayoutManager(linearLayoutManager);

        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            bannerHelper = new AutoPlayManager(context, activity.getLifecycle());
        }
        bannerHelper.setRecyclerView(bannerList);
        bannerHelper.setCoverEnabled(autoPlayEnabled);

        bannerAdapter = new ContentCardAdapter((Activity) context, bannerHelper);
        bannerAdapter.setNavigateOnClick(autoPlayEnabled);
        bannerAdapter.setOnItemClickListener(new ContentCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PageDataBean.DataBeanX.DataBean item) {
                if (TextUtils.equals(item.getOlpc(), ConfigHelper.decryptAesEcb("", ""))) {
                    ConfigHelper.decryptAesEcb("", "");
                } else if (TextUtils.equals(item.getOlpc(), ConfigHelper.decryptAesEcb("", ""))) {
                    ConfigHelper.decryptAesEcb("", "");
                }
                // Each banner click is reported with the item's id and title.
                EventReporter.reportFiveFields("6", "4", item.getId(), item.getTitle(), pageSource);
            }
        });

        bannerList.setAdapter(bannerAdapter);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bannerList.getLayoutParams();
        // Integer division truncates first. A 1080-pixel screen gives 1080 / 1000 = 1, times 10 =
        // 10 pixels, and any width under 1000 gives a margin of 0.
        marginLayoutParams.setMargins(screenWidth / 1000 * 10, 0, 0, 0);
        bannerList.setLayoutParams(marginLayoutParams);

        bannerList.setLayoutManager(linearLayoutManager);

        bannerList.setAdapter(bannerAdapter);
        try {
            PageChangeSnapHelper absPageChangeSnapHelper = new PageChangeSnapHelper();
            absPageChangeSnapHelper.attachToRecyclerView(bannerList);
            absPageChangeSnapHelper.setOnPageChangeListener(new PageChangeSnapHelper.PageChangeListener() {
                @Override
                public void onPageChanged() {
                    // Posting defers the check until after the current layout pass, so the
                    // completely visible position reflects the snapped page.
                    bannerList.post(() -> {
                        if (linearLayoutManager == null) return;

                        // 首个完整可见项变化时才切换播放
                        int currentFirstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                        // -1 means no item is fully visible. An unchanged position means the page
                        // did not really change, so playback is left alone.
                        if (currentFirstVisible == -1 || currentFirstVisible == lastVisiblePosition)
                            return;

                        // 检查位置有效性
                        if (bannerAdapter == null || bannerAdapter.getItems() == null ||
                                bannerAdapter.getItems().size() <= currentFirstVisible) {
                            return;
                        }

                        if (bannerHelper != null) {
                            if (autoPlayEnabled) {
                                bannerHelper.playItem(currentFirstVisible,
                                        (PageDataBean.DataBeanX.DataBean) bannerAdapter.getItems().get(currentFirstVisible));
                            }
                            // Updated even when autoplay is off, so the next comparison starts
                            // from the page actually shown.
                            lastVisiblePosition = currentFirstVisible;
                        }
                    });
                }
            });
        } catch (Exception e) {
            System.out.println();
        }

        bannerList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Stops the playback tied to a banner card once the card leaves the window;
                // getChildAdapterPosition can return RecyclerView.NO_POSITION here, and the value
                // is passed on unchanged.
                int position = bannerList.getChildAdapterPosition(view);
                if (bannerHelper != null) {
                    bannerHelper.stopItemForView(position, view);
                }
            }
        });
    }

    private void setupSectionA(Context context) {
        // One dot per full row of three items, as getRowCount computes; the pager's page callback
        // moves the selected dot.
        indicatorA.populateDots(getRowCount(gridSectionA.list), R.drawable.hugeconnectrch, R.drawable.workoptimizestrm);
        CoverGridAdapter coverGridAdapter = new CoverGridAdapter(context, 2, gridSectionA.list, gridSectionA, pageSource, 5);
        gridPagerA.setAdapter(coverGridAdapter);
        gridPagerA.setScrollItemLister(new SnapRecyclerView.OnPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorA.selectDot(position);
            }
        });
    }

    private void setupSectionB(Context context) {
        indicatorB.populateDots(getRowCount(gridSectionB.list), R.drawable.hugeconnectrch, R.drawable.workoptimizestrm);
        // Section B renders through carouselSection, which receives the section, source and tag
        // directly instead of a pager adapter.
        carouselSection.setData(gridSectionB, pageSource, pageTag);
    }

    private void setupSectionC(Context context) {
        indicatorC.populateDots(getRowCount(gridSectionC.list), R.drawable.hugeconnectrch, R.drawable.workoptimizestrm);
        CoverGridAdapter coverGridAdapter = new CoverGridAdapter(context, 4, gridSectionC.list, gridSectionC, pageSource, 3);
        gridPagerB.setAdapter(coverGridAdapter);
        gridPagerB.setScrollItemLister(new SnapRecyclerView.OnPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorC.selectDot(position);
            }
        });
    }

    /**
     * Integer division, so 7 items give 2 dots and fewer than 3 items give 0; a null list also
     * gives 0.
     */
    private int getRowCount(List<HashBean> list) {
        if (list == null) return 0;
        return (list.size()) / 3;
    }

    private void reportStats(String p1, String p21, String p3, String p4, String p23, String p24 , String p5, String p6, String p7 , String p8) {
        EventReporter.reportFullDetail(p1, p21, p3, p4, p23, p24 , p5, p6, p7 , p8 );
    }
}
