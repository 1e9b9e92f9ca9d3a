/*
 * Builds the search start screen from three parts: keyword labels taken from MovieRecordManager's
 * stored history, a trending request, and a tab pager that holds one CategoryGridFragment.
 * onViewCreated runs the setup in order, using the views bound in initView and the source extra
 * from the activity intent, which later events report. Label taps and the grid's selections go to
 * the KeywordSelectListener. The grid receives that listener when it is created, so it must be set
 * before onViewCreated. History shows at most ten labels and folds to two lines, with an expand
 * button, when the labels need more.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SearchTextBean;
import com.galnezo.dub.data.bean.HotSearchResponse;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.ui.adapter.TabPagerAdapter2;
import com.galnezo.dub.ui.adapter.FlowTagAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.view.LabelsView;
import com.galnezo.dub.view.MyVView;
import com.galnezo.dub.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHomeFragment extends BaseFragment {

    private KeywordSelectListener keywordListener;

    private MyImageView searchIcon;
    private LinearLayout historyLayout, trendingLayout;
    private ImageView expandButton;
    private TabLayout tabLayout;
    private TextView titleText, subtitleText;
    private MyVView viewPager;
    private MyImageView bannerImage;
    /**
     * Pages for the pager. setupViewPager adds the grid fragment only on its first call, so the
     * list holds a single entry.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private CategoryGridFragment historyFragment;
    /**
     * Launch source taken from the activity intent's "source" extra, 0 when the extra is missing.
     * It is sent with each word-record event.
     */
    private int source;

    /**
     * Entries shown as labels, at most ten. Created in initHistory, then cleared and refilled by
     * refreshHistoryLabels.
     */
    List<SearchTextBean> historyItems;
    FlowTagAdapter historyAdapter;

    private LabelsView keywordLabels;

    /**
     * Clears the stored search texts and shows one of two configured messages depending on whether
     * that worked. It then rebuilds the labels, which hides the history block when nothing
     * remains.
     */
    private void showClearResult() {
        boolean success = MovieRecordManager.getInstance().clearSearchTexts();
        if (success) {
            ToastUtils.showToast(getActivity(), ConfigHelper.getInstance().getStringByIndex(398));
        } else {
            ToastUtils.showToast(getActivity(), ConfigHelper.getInstance().getStringByIndex(343));
        }
        refreshHistoryLabels();
    }

    /**
     * Deletes record from storage. If that works, it refills historyItems with the first ten
     * stored texts in stored order, without the reversal that refreshHistoryLabels applies. It
     * hides the block if none remain and shows a message only while the fragment is attached.
     */
    private void onHistoryAdded(SearchTextBean record) {
        if (MovieRecordManager.getInstance().deleteSearchText(record)) {
            List<SearchTextBean> records = MovieRecordManager.getInstance().getSearchTexts();
            if (historyItems != null && records != null && records.size() > 0) {
                setHistoryVisible(true);
                historyItems.clear();
                int la;
                // Caps the refill at ten. For example, 14 stored texts give la = 10 and 4 give la
                // = 4.
                if (records.size() >= 10) {
                    la = 10;
                } else {
                    la = records.size();
                }
                for (int i = 0; i < la; i++) {
                    historyItems.add(records.get(i));
                }

                historyAdapter.refresh();
            } else {

                setHistoryVisible(false);
            }
            if (isAdded()) {
                ToastUtils.showToast(getActivity(), ConfigHelper.getInstance().getStringByIndex(282));
            }
        }
    }

    /**
     * The onSuccess path only shows the message as a toast. The onError path parses the body as
     * HotSearchResponse and passes it to showTrending.
     */
    private void loadTrending() {
        RequestApi.postTrendingRequest(new ResultCallback() {
            @Override
            public void onSuccess(int result, String msgInfo) {
                showError(msgInfo);
            }

            @Override
            public void onError(int result, String msgInfo) {
                HotSearchResponse bean = JsonUtils.fromJson(msgInfo, HotSearchResponse.class);
                if (bean != null) {
                    showTrending(bean);
                }
            }
        });

    }

    private void refreshHistoryLabels() {
        // Reset to 0, the same value the expand button uses, before the new labels are set. The
        // delayed check below then counts lines against the full set.
        keywordLabels.setMaxLines(0);
        List<SearchTextBean> result = MovieRecordManager.getInstance().getSearchTexts();


        if (result != null && result.size() > 0) {
            setHistoryVisible(true);
            historyItems.clear();
            // Reverses the returned list in place, so the first ten kept are the ones stored last.
            Collections.reverse(result);

            // Example: 15 stored texts keep the first ten after reversal, and 6 keep all six.
            int count = result.size();
            int maxSize = 10;
            if (count >= maxSize) {
                for (int i = 0; i < maxSize; i++) {
                    historyItems.add(result.get(i));
                }
            } else {
                historyItems.addAll(result);
            }

        } else {

            // With empty storage, the block is hidden and historyItems is left unchanged.
            setHistoryVisible(false);
        }
        ArrayList<String> data2 = new ArrayList<>();
        for (int i = 0; i < historyItems.size(); i++) {
            data2.add(historyItems.get(i).getText());
        }
        keywordLabels.setLabels(data2);
        keywordLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object item, int position) {
                // The tapped label's text becomes the keyword. The event is always reported, but
                // the search goes out with type 5 only when a listener is set, after
                // SearchFragment2.searchMode is set to the same value.
                String textValue = label.getText().toString();
                EventReporter.reportWordRecord(6, source, "" + textValue, -1, 5);
                if (keywordListener != null) {
                    SearchFragment2.searchMode = 5;
                    keywordListener.onKeywordSelected(textValue, 5);
                }
            }
        });
        // collapse the labels to two lines and move the expand button below them
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 500 ms later so the labels have been laid out and getLines and the measured
                // heights are filled in. With more than two lines, the button takes the height of
                // one label and its top margin grows by that height.
                if (keywordLabels.getLines() > 2) {
                    keywordLabels.setMaxLines(2);
                    expandButton.setVisibility(View.VISIBLE);
                    expandButton.getLayoutParams();
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) expandButton.getLayoutParams();
                    // More than two lines means at least one label, so child 0 exists here.
                    margin.height = keywordLabels.getChildAt(0).getMeasuredHeight();
                    margin.setMargins(margin.leftMargin, margin.topMargin + margin.height, margin.rightMargin, margin.bottomMargin);
                    expandButton.setLayoutParams(margin);

                }
            }
        }, 500);
        // Expanding lifts the line limit and hides the button. INVISIBLE keeps the button's space
        // in the layout.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                keywordLabels.setMaxLines(0);
                expandButton.setVisibility(View.INVISIBLE);
                EventReporter.reportWordRecord(14, source, "", -1, 0);
            }
        });


    }

    /**
     * historyItems must exist before refreshHistoryLabels clears and reads it.
     */
    private void initHistory() {

        historyItems = new ArrayList<>();

        refreshHistoryLabels();
    }


    /**
     * The grid fragment, the titles and the fragments entry are created only on the first call,
     * and later calls reuse them. The grid receives keywordListener as it is at that moment. Every
     * call reloads the grid and binds a new adapter to the pager.
     */
    private void setupViewPager() {

        if (historyFragment == null) {
            String[] titles = {
                    ConfigHelper.decryptAesEcb("", ""),
                    ConfigHelper.decryptAesEcb("", ""),
                    ConfigHelper.decryptAesEcb("", "")
            };
            historyFragment = new CategoryGridFragment(keywordListener, ConfigHelper.decryptAesEcb("", ""));
            fragments.add(historyFragment);
            tabTitles = titles;
        }
        TabPagerAdapter2 pagerAdapter = new TabPagerAdapter2(
                getChildFragmentManager(),
                fragments,
                tabTitles
        );

        historyFragment.reload();

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the first tab reloads the grid and reports event 15 with the source.
                if (i == 0) {
                    historyFragment.reload();
                    EventReporter.reportWordRecord(15, source, "", -1, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    public static SearchHomeFragment newInstance() {
        return new SearchHomeFragment();
    }

    /**
     * Shows the toast only while the fragment is attached, because the request callback can arrive
     * when it is not.
     */
    private void showError(String msg) {
        if (isAdded())
            ToastUtils.showToast(getActivity(), "" + msg);
    }

    /**
     * Lists with fewer than three items are ignored. Otherwise up to ten keywords are collected in
     * order.
     */
    private void showTrending(HotSearchResponse bean) {
        if (bean != null) {
            List<HotSearchResponse.HotSearchItem> list = bean.data.trending;
            if (list != null && list.size() >= 3) {
                ArrayList<String> data = new ArrayList<>();
                int size = list.size();
                int la;
                if (size >= 10) {
                    la = 10;
                } else {
                    la = list.size();
                }
                for (int i = 0; i < la; i++) {
                    data.add(list.get(i).key_word);
                }


            }
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.editinstantffct;
    }

    @Override
    protected void initData(View view) {
        // A click on the view bound as searchIcon runs onSearchIconClick, which clears the stored
        // history.
        view.findViewById(R.id.sp_anq6).setOnClickListener(this::onSearchIconClick);
    }

    @Override
    protected void initView(View v) {
        keywordLabels = v.findViewById(R.id.iv_aEk1);
        historyLayout = v.findViewById(R.id.ll_aBd2);
        trendingLayout = v.findViewById(R.id.rv_aDr5);
        titleText = v.findViewById(R.id.btn_aHj0);
        subtitleText = v.findViewById(R.id.sp_adW4);
        expandButton = v.findViewById(R.id.btn_aaM9);
        tabLayout = v.findViewById(R.id.rv_afg7);
        searchIcon = v.findViewById(R.id.sp_anq6);
        bannerImage = v.findViewById(R.id.rl_aIE3);
        viewPager = v.findViewById(R.id.rv_ait3);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        searchIcon.setMyImageDrawable(118);
        // Texts are looked up by index from ConfigHelper's string table.
        titleText.setText(ConfigHelper.getInstance().getStringByIndex(330));
        subtitleText.setText(ConfigHelper.getInstance().getStringByIndex(284));
        bannerImage.setMyImageDrawable(358);
        bannerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the id, so only the view this handler was attached to clears history. The expand
     * button is hidden before the labels are rebuilt.
     */
    public void onSearchIconClick(View view) {
        if (view.getId() == R.id.sp_anq6) {
            expandButton.setVisibility(View.GONE);
            showClearResult();
        }
    }



    /**
     * Must be called before onViewCreated. setupViewPager hands the listener to the grid fragment
     * once, while label taps read this field each time one happens.
     */
    public void setKeywordListener(KeywordSelectListener listener) {
        this.keywordListener = listener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing extra gives 0.
        source = getActivity().getIntent().getIntExtra("source", 0);

        // Order matters: initHistory creates historyItems before anything reads it, and
        // setupViewPager needs keywordListener to be set already.
        initHistory();
        loadTrending();
        setupViewPager();
        // A source of 0 is reported as 1.
        if (source != 0) {
            EventReporter.reportIdEvent(source, "");
        } else {
            EventReporter.reportIdEvent(1, "");
        }
    }

    /**
     * Shows or hides the history and trending sections together. On show, the expand button starts
     * INVISIBLE until the delayed check in refreshHistoryLabels finds more than two lines.
     */
    private void setHistoryVisible(boolean visible) {
        if (visible) {
            historyLayout.setVisibility(View.VISIBLE);
            keywordLabels.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.INVISIBLE);
            trendingLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            keywordLabels.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            trendingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * type carries how the keyword was chosen. History label taps send 5.
     */
    public interface KeywordSelectListener {
        void onKeywordSelected(String text, int type);
    }
}
