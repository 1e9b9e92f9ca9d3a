/*
 * Shows a four-tab pager of TypedFragment pages (types 0 to 3) under a TabLayout, reports watch
 * and collection counts once at creation, and requests a banner ad on every resume. onCreate hides
 * the top layout, builds the tabs through initTabs and then calls reportCounts, so the views bound
 * by the base class must already be in place. Selecting a page reports an event for the first
 * three positions. start and launchWithId are the entry points that build the intent.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.CollectionBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.adapter.TabPagerAdapter2;
import com.galnezo.dub.ui.fragment.TypedFragment;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CollectionActivity extends AaaActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout topLayout;
    private TextView titleText;
    private LinearLayout bannerContainer;
    /**
     * The order of this list is the tab order and must line up index by index with titles in the
     * adapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    private TypedFragment firstTabFragment;
    private TypedFragment secondTabFragment;
    private TypedFragment thirdTabFragment;
    private TypedFragment fourthTabFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.kilopracticechng;
    }

    @Override
    protected void initView() {
        findViewById(R.id.sa_aeZ6).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
        topLayout = findViewById(R.id.ll_ajj4);
        tabLayout = findViewById(R.id.iv_ada9);
        viewPager = findViewById(R.id.rl_aeh1);
        titleText = findViewById(R.id.sa_aiK1);
        bannerContainer = findViewById(R.id.sp_aeg5);

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    public void onViewClicked(View view) {

        if (view.getId() == R.id.sa_aeZ6) {
            // 关闭
            EventReporter.reportTypedCode(1, 2, "");
            // The close event is reported before the back press so that it is sent before the
            // activity finishes.
            this.onBackPressed();
        }

    }

    @Override
    protected void setupListeners() {
        titleText.setText(StringUtils.getInstance().getStringByIndex(805));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top layout is hidden on every creation and nothing here shows it again.
        topLayout.setVisibility(View.GONE);
        initTabs();
        reportCounts();
    }

    private void initTabs() {

        //初始化标题集合
        String titlesArray[] = {
                StringUtils.getInstance().getStringByIndex(802),
                StringUtils.decryptAesEcb("",""),
                StringUtils.decryptAesEcb("",""),
                StringUtils.getInstance().getStringByIndex(706)
        };
        // Each fragment's type argument equals its tab position, from 0 to 3.
        firstTabFragment = TypedFragment.newInstance(0);
        secondTabFragment = TypedFragment.newInstance(1);
        thirdTabFragment = TypedFragment.newInstance(2);
        fourthTabFragment = TypedFragment.newInstance(3);

        titles = titlesArray;
        //初始化展示的Fragment集合
        fragments.add(firstTabFragment);
        fragments.add(secondTabFragment);
        fragments.add(thirdTabFragment);
        fragments.add(fourthTabFragment);

        //创建ViewPager适配器
        TabPagerAdapter2 myPagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), fragments, titles);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs added
        // here are replaced once the pager is attached.
        for (int i = 0; i < titles.length; i++) {
            //为TabLayout添加tab名称
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        // The adapter must be set before setupWithViewPager so the TabLayout can read its pages
        // and titles.
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 report codes 5, 6 and 7, so selecting the third tab sends
                // code 7; the fourth tab (position 3) reports nothing.
                if (position == 0) {
                    EventReporter.reportCodeDetail(5, "", "");
                } else if (position == 1) {
                    EventReporter.reportCodeDetail(6, "", "");
                } else if (position == 2) {
                    EventReporter.reportCodeDetail(7, "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void reportCounts() {

        // LRC counts history entries whose videofrom is 0 and LTS counts all others; for videofrom
        // values 0, 1, 0 this gives LRC 2 and LTS 1.
        int LRC = 0;
        int LTS = 0;
        ArrayList<PlayHistoryBean> WatchHistory = MovieRecordManager.getInstance().getWatchHistory();
        for (int i = 0; i < WatchHistory.size(); i++) {
            if (WatchHistory.get(i).videofrom == 0) {
                LRC++;
            } else {
                LTS++;
            }
        }

        ArrayList<CollectionBean> WatchLaterList = MovieRecordManager.getInstance().getFavoriteVideos();
        ArrayList<SavedMovieBean> favorites = MovieRecordManager.getInstance().getFavorites();

        // The four counts are passed in this order: history split LRC and LTS, then the
        // favorite-videos size, then the favorites size.
        EventReporter.reportFourCodes(LRC, LTS, WatchLaterList.size(), favorites.size());
    }

    /**
     * 启动该页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CollectionActivity.class);
        context.startActivity(starter);
    }

    public static void launchWithId(Context context, int id) {
        Intent starter = new Intent(context, CollectionActivity.class);
        // The id goes under a key built by the same decrypt helper that the other activities use
        // for their extras.
        starter.putExtra(StringUtils.decryptAesEcb("", ""), id);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume into bannerContainer, so it also comes
        // back after returning from another screen.
        BannerAdManager.getInstance().showBanner(bannerContainer, this);
    }
}
