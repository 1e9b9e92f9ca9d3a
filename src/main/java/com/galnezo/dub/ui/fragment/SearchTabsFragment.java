/*
 * Shows search results for a keyword on a single-page pager. newInstance packs the keyword, type
 * and an extra id into the arguments, and onCreate reads them back. onViewCreated reads the
 * hosting activity's "source" intent extra and then calls setupTabs, which builds one
 * SearchResultFragment3 page. The query text comes from a search box in the activity's layout, not
 * this fragment's, so the fragment must sit in an activity that has that view. The listener from
 * setListener is passed to the result page inside setupTabs, so it has to be set before the view
 * is created.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.adapter.TabPagerAdapter2;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.TextHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * create an instance of this fragment.
 */
public class SearchTabsFragment extends SubscriptionFragment {
    /**
     * These three keys are shared by newInstance and onCreate; they must stay distinct, or one
     * argument would overwrite another in the Bundle.
     */
    public static final String ARG_KEYWORD = ConfigHelper.decryptAesEcb("", "");
    public static final String ARG_TYPE = ConfigHelper.decryptAesEcb("", "");
    public static final String ARG_SOURCE_ID = ConfigHelper.decryptAesEcb("", "");
    public String keyword;
    public SearchFragment2 listener;
    public SearchResultFragment3 currentFragment;
    /**
     * These are the pages handed to the adapter; each call to setupTabs appends one more.
     */
    ArrayList<Fragment> fragments = new ArrayList<>(4);
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout searchBar;
    private TextView hintText;
    private MyClearEditText searchEdit;
    /**
     * Starts at 1, but onCreate replaces it whenever arguments exist, and Bundle.getInt yields 0
     * if the key is absent.
     */
    private int type = 1;
    private String[] tabTitles;
    /**
     * Taken from the activity's intent in onViewCreated; it is 0 when the extra is missing.
     */
    private int sourceType;
    private int extraId;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static SearchTabsFragment newInstance(String keyword, int type, int extraId) {
        SearchTabsFragment fragment = new SearchTabsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_SOURCE_ID, extraId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.highrespectsprd;
    }

    @Override
    protected void onBindView(View view) {
    }

    @Override
    protected void initViews(View view) {
        tabLayout = view.findViewById(R.id.rv_afg7);
        viewPager = view.findViewById(R.id.rv_ait3);
        searchBar = view.findViewById(R.id.ll_afo5);
        hintText = view.findViewById(R.id.fl_ajS4);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTexts() {
        // 文本已在 onViewCreated 中设置
    }

    protected void setupTabs() {
        // Only one page is built below, so the tab strip is hidden.
        tabLayout.setVisibility(View.GONE);
        // Looked up in the activity's view tree, so the hint reflects whatever the activity's
        // search box holds at this moment.
        searchEdit = getActivity().findViewById(R.id.rv_ain2);
        // Config string 145 is used as a format template, and the current query text is its single
        // argument.
        String hint = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(145),
                new Object[]{searchEdit.getText().toString()});
        hintText.setText(hint);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the search bar only reports event code 9 with the current keyword and
                // type; it does not navigate anywhere.
                EventReporter.reportPlayback(9,
                        "", "", keyword, type);
            }
        });
        // A single title means the adapter and the tab strip both have exactly one page.
        tabTitles = new String[]{ConfigHelper.getInstance().getStringByIndex(30)};
        // sourceType is turned into a string by concatenation; for example, 3 becomes "3".
        currentFragment = SearchResultFragment3.newInstance("" + sourceType, keyword, type);
        fragments.add(currentFragment);
        currentFragment.setListener(listener);
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getChildFragmentManager(), fragments, tabTitles);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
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

    public void setListener(SearchFragment2 callback) {
        this.listener = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, keyword stays null and type keeps its default of 1.
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_KEYWORD);
            type = getArguments().getInt(ARG_TYPE);
            extraId = getArguments().getInt(ARG_SOURCE_ID);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is read here, before setupTabs, because setupTabs passes it to the result page.
        sourceType = getActivity().getIntent().getIntExtra("source", 0);
        setupTabs();
    }
}
