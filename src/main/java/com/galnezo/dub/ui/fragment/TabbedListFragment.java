/*
 * Builds a tab strip and pager whose pages come from a server list of subpages, each with a title
 * and an order code. loadTabs issues the request and toggles the container, loading and retry
 * views; the tabs are built from the error callback's message when it parses into a non-empty
 * subpage list, while the success callback only shows the retry button. When loading happens
 * depends on an argument flag: when set, the load runs in onViewCreated; when clear, it waits for
 * loadData once the view exists. setUserVisibleHint forwards visibility to the child pages and
 * reapplies theme colours to the tabs.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.GridListBean;
import com.galnezo.dub.data.bean.SubpageResponse;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.TabPagerAdapter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabbedListFragment extends BaseFragment {
    /**
     * Reruns loadTabs when tapped; setupRetryListener attaches it in onViewCreated.
     */
    private Button retryButton;

    private LinearLayout loadingView;

    private FrameLayout contentContainer;

    private GridListFragment recommendFragment;

    private MovieFilterFragment videoFragment;

    private DiscoverListFragment articleFragment;

    private PagedListFragment imageFragment;

    /**
     * Argument flag read in onViewCreated; true loads at once, false leaves loading to loadData.
     */
    private boolean autoLoad;

    /**
     * Set in onViewCreated so loadData does not touch views before they exist.
     */
    private boolean viewCreated = false;

    private boolean loadRequested = false;

    private TabLayout tabLayout;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private void setupRetryListener() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTabs();
            }
        });
    }

    /**
     * Maps each subpage order to a page: "1" a grid list that also gets the data r, "2" a movie
     * filter, "3" a discover list, "4" a paged list; only the page at index 0 is created with its
     * first flag true. A title is added for every entry, but a page only for these four codes, and
     * both lists are appended to rather than reset on each call.
     */
    private void buildTabs(List<SubpageResponse.SubpageBean> subpage, GridListBean.GridDataBean r) {
        for (int i=0;i<subpage.size();i++){
            tabTitles.add(subpage.get(i).title);

            switch (subpage.get(i).order){

                case "1":
                    recommendFragment = GridListFragment.newInstance(i==0,0,r);
                    fragments.add(recommendFragment);
                    break;
                case "2":
                    videoFragment = MovieFilterFragment.newInstance(i==0,"");
                    fragments.add(videoFragment);
                    break;
                case "3":
                    articleFragment = DiscoverListFragment.newInstance(i==0,"");
                    fragments.add(articleFragment);
                    break;
                case "4":
                    imageFragment = PagedListFragment.newInstance(i==0,"");
                    fragments.add(imageFragment);
                    break;
            }

        }

        // The adapter gets the page and title lists through the child fragment manager, so the
        // pages are owned by this fragment.
        TabPagerAdapter mTabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments,tabTitles);

        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }

        viewPager.setAdapter(mTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the tab count, so the pager keeps every page alive instead of
        // recreating pages on swipe; e.g. four tabs keep all four pages.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void loadTabs() {
        // The spinner is shown and retry hidden while the request runs.
        loadRequested = true;
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestApi.postBareRequestSeven(new ResultCallback() {
            private List<SubpageResponse.SubpageBean> subpages;

            @Override
            public void onSuccess(int code, String content) {
                // Success hides the spinner and shows retry; no tabs are built on this path.
                contentContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                System.out.println();
            }

            @Override
            public void onError(int code, String message) {
                contentContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                // The message is parsed as a SubpageResponse; tabs are built only when it holds at
                // least one subpage, otherwise the container stays hidden with no tabs.
                SubpageResponse r = JsonUtils.fromJson(message, SubpageResponse.class);
                if (r != null && r.data != null && r.data != null && r.data.subpage != null && r.data.subpage.size() > 0) {
                    subpages = r.data.subpage;
                    buildTabs(subpages, r.data.data);
                }
            }
        });
    }


    public static TabbedListFragment newInstance( int position, boolean isFirst) {
        Bundle args = new Bundle();
        TabbedListFragment tabFragment = new TabbedListFragment();
        // The key comes from the same ConfigHelper call that onViewCreated reads it with; only
        // isFirst is stored.
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), isFirst);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.datevld;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(R.id.rv_afg7);
        viewPager = view.findViewById(R.id.rv_ait3);

        contentContainer = view.findViewById(R.id.iv_aer9);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);

    }

    @Override
    protected void loadData() {
        // Skipped when autoLoad is set, because onViewCreated has already loaded in that case.
        if (viewCreated && !autoLoad)
            loadTabs();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must exist, as newInstance ensures; getArguments() is not null-checked here.
        autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
        viewCreated = true;
        setupRetryListener();
        if (autoLoad) {
            loadTabs();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible hint is handled, so hiding is not forwarded to the pages; the other three
        // pages get the hint only when the grid page exists.
        if (isVisibleToUser) {
            if (null != recommendFragment ) {
                recommendFragment.setUserVisibleHint(isVisibleToUser);
                if (null != videoFragment) videoFragment.setUserVisibleHint(isVisibleToUser);
                if (null != articleFragment) articleFragment.setUserVisibleHint(isVisibleToUser);
                if (null != imageFragment) imageFragment.setUserVisibleHint(isVisibleToUser);
            }
            if (null != tabLayout ) {
                // Colours are resolved from theme attributes each time, so a theme change shows
                // once the tab becomes visible again.
                tabLayout.setSelectedTabIndicatorColor(AppContext.getThemeColor(getActivity(), R.attr.theme_m_tab_indicator_color));
                tabLayout.setTabTextColors(AppContext.getThemeColor(getActivity(), R.attr.theme_m_text_color_hint),
                        AppContext.getThemeColor(getActivity(), R.attr.theme_m_text_color));
            }
        }
    }

}
