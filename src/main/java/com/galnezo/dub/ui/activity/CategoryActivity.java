/*
 * Shows a category screen with a collapsing cover header and one pager tab per configured
 * sub-category. onCreate reads the category id, name and source from the launching intent, wires
 * the header buttons and calls loadConfig. loadConfig posts a request whose callback parses the
 * returned string into a CategoryBean, loads the cover image and hands the conf list to setupTabs.
 * setupTabs builds one CategoryTabFragment per conf entry, selects the entry whose id matches the
 * requested category, and records the visible tab in the static currentTabTitle and currentTabId.
 * The share button reports those statics, and onDestroy clears them.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.CategoryBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.TabPagerAdapter;
import com.galnezo.dub.ui.fragment.CategoryTabFragment;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.BitmapLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AaaActivity  {

    /**
     * Title and id of the selected tab, static so they can be read without an instance. setupTabs
     * and the page-change listener set them, the share button reports them, and onDestroy resets
     * both to empty strings.
     */
    static public String currentTabTitle ;
    static public String currentTabId ;

    /**
     * These come from intent extras read in onCreate. categoryId picks which conf entry becomes
     * the default tab and is sent with categoryName in the request, and source is forwarded to
     * every tab fragment.
     */
    String categoryId;
    String categoryName;
    String source;


    private AppBarLayout appBarLayout;
    private ImageView coverImage;
    private ImageView backButton;
    private ImageView closeButton;
    private MyImageView shareButton;
    private TextView toolbarTitle;
    private MyImageView collapsedIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout loadingContainer;
    private LinearLayout errorContainer;
    private Button retryButton;

    /**
     * Parallel lists: fragments.get(i) belongs to the tab titled tabTitles.get(i). Only setupTabs
     * fills them, and it passes both to TabPagerAdapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.finendnt;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // onCreate wires click listeners on these views right after super.onCreate, so they must
        // already be set by then, or those setOnClickListener calls would fail on null.
        coverImage = findViewById(R.id.rv_acx4);
        backButton = findViewById(R.id.sa_aeZ6);
        closeButton = findViewById(R.id.sa_afN2);
        shareButton = findViewById(R.id.btn_aCX2);
        collapsedIcon = findViewById(R.id.btn_aBy3);
        toolbarTitle = findViewById(R.id.rv_aBf2);
        tabLayout = findViewById(R.id.btn_agk2);
        viewPager = findViewById(R.id.rv_ait3);
        appBarLayout = findViewById(R.id.sa_aGh3);
        loadingContainer = findViewById(R.id.iv_aer9);
        errorContainer = findViewById(R.id.iv_aJq8);
        retryButton = findViewById(R.id.iv_aca9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
        // shareButton sits in the expanded header and collapsedIcon in the collapsed one, matching
        // the opposite alpha fades set up in loadConfig.
        shareButton.setMyImageDrawable(311);
        collapsedIcon.setMyImageDrawable(314);
    }

    /**
     * Builds one tab per conf entry. Only the entry whose id equals categoryId gets the preloaded
     * data, the category name and a true flag; the others get null data, an empty name, and a true
     * flag only at index 0. For example, conf ids [a, b, c] with categoryId b give
     * defaultLoadingIndex 1, so tab b opens first with the data. If no id matches, index 0 stays
     * selected.
     */
    private void setupTabs(final List<CategoryBean.ConfBean> confList, ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> data) {
        int defaultLoadingIndex = 0;
        if (confList != null && confList.size() > 0) {
            for (int i = 0; i < confList.size(); i++) {
                tabTitles.add(confList.get(i).getTitle());
                // The requested category gets the preloaded data and becomes the selected tab
                if (TextUtils.equals(categoryId, confList.get(i).getId())) {
                    defaultLoadingIndex = i;
                    fragments.add(CategoryTabFragment.newInstance(source, confList.get(i).getTitle(), categoryId, categoryName, true, data, confList.get(i).getSub()));
                } else {
                    fragments.add(CategoryTabFragment.newInstance(source, confList.get(i).getTitle(), confList.get(i).getId(), "", i == 0, null, confList.get(i).getSub()));
                }
            }
        }

        // The adapter is given the same lists, so page order follows conf order.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        for(int i = 0;i < tabTitles.size(); i ++){

            tabLayout.addTab(
                    tabLayout.
                            newTab().
                            setText(tabTitles.get(i))
            );
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the tab count, so no page is destroyed while switching
        // between tabs.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // The initial tab is recorded here because setCurrentItem to the page already shown, such
        // as index 0, does not fire onPageSelected.
        currentTabTitle = confList.get(defaultLoadingIndex).getTitle();
        currentTabId = confList.get(defaultLoadingIndex).getId();
        viewPager.setCurrentItem(defaultLoadingIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // 检查边界条件
                    if (confList == null || confList.size() < i) {
                        return;
                    }

                    currentTabTitle = confList.get(i).getTitle();
                    currentTabId = confList.get(i).getId();
                    EventReporter.reportPayload("1",currentTabId,currentTabTitle,
                            confList.get(i).getSub().get(0).getSid(),confList.get(i).getSub().get(0).getTitle(),"");
                } catch (Exception e) {
                    // 捕获并忽略异常
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Sends the category id and name. The callback that receives the response string returns early
     * if the parsed bean lacks data or conf, leaving the screen as it is. Otherwise it hides the
     * loading view, loads the background cover with a placeholder and builds the tabs. The retry
     * button calls this method again.
     */
    private void loadConfig() {
        RequestApi.postWithDefaults(categoryId, categoryName,
            new ResultCallback() {
                @Override
                public void onSuccess(int i, String str) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(int i, String str) {
                    CategoryBean categoryBean = JsonUtils.fromJson(str, CategoryBean.class);
                    if (categoryBean == null || categoryBean.getData() == null || categoryBean.getConf() == null) {
                        return;
                    }
                    loadingContainer.setVisibility(View.GONE);
                    BitmapLoader.loadUrlStatic(CategoryActivity.this, coverImage, categoryBean.getBgcover(), R.drawable.pageinitiatexst);
                    setupTabs(categoryBean.getConf(), categoryBean.getData());
                }
            });
        // Cross-fade the expanded and collapsed header views while scrolling
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when collapsed, so progress runs from 0 to 1. For example, an offset of
                // -150 with a range of 300 gives 0.5, leaving both header sets half transparent.
                float scrollProgress = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                coverImage.setAlpha(1.0f - scrollProgress);
                toolbarTitle.setAlpha(scrollProgress);
                backButton.setAlpha(1.0f - scrollProgress);
                closeButton.setAlpha(scrollProgress);
                shareButton.setAlpha(1.0f - scrollProgress);
                collapsedIcon.setAlpha(scrollProgress);
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Both extras are keyed by decrypted constants and must match the keys written in start.
        // source uses a plain string key.
        categoryId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        categoryName = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        source = getIntent().getStringExtra("source");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports type "4" with the current tab's statics, then opens another screen
                // through IntentNavigator with code 11.
                EventReporter.reportPayload("4",currentTabId,currentTabTitle,
                        "","","");
                IntentNavigator.launchCategory(CategoryActivity.this, 11);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadConfig();
            }
        });
        loadConfig();
    }

    /**
     * Packs the three extras that onCreate reads back, then starts the activity from the given
     * context.
     */
    public static void start(Context context, String source, String category, String title) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), category);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), title);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics so no later reader sees the tab of a destroyed screen.
        currentTabTitle ="";
        currentTabId = "";
    }
}
