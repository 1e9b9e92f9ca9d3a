/*
 * Shows paged search results for one keyword in a pull-to-refresh list and reports search and
 * click analytics. The host builds it with newInstance, onCreateView finds the views, and
 * onActivityCreated then wires the listeners, builds the adapter and requests page one. Each
 * response is turned into SearchSectionBean rows held in items, which refreshAdapter hands to the
 * FeedAdapter. Refresh, retry and the fifth tab reset page to 1 and clear the rows, while
 * load-more increments page and appends. The shared fields keyword, type, itemKind, loadState,
 * resultType and topicId feed the EventReporter calls, and tipDismissed and a stored boolean
 * decide whether the bottom tip and the prompt view appear.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.HomeInfoSectionBean;
import com.galnezo.dub.data.bean.EpisodeListBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.data.bean.SearchSectionBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.adapter.FeedAdapter;
import com.galnezo.dub.ui.adapter.SearchResultAdapter4;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.ui.adapter.VideoClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Acts as its own listener for refresh, load-more, tab checks and adapter clicks, so every
 * callback reads and writes the same page, sort and reporting fields.
 */
public class SearchResultFragment3 extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        CompoundButton.OnCheckedChangeListener, SearchResultAdapter4.SearchItemListener, VideoClickListener {
    // RecyclerView and adapter
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    /**
     * Rows given to the adapter. The list is created in initViews, cleared whenever page 1 is
     * requested, and filled by appendResults, so loadData5 must not run before initViews.
     */
    private List<SearchSectionBean> items;

    // Pagination and keyword
    private int page = 1;                 // 当前页码，从1开始
    /**
     * Sort value sent with every request. The fifth tab sets it back to 4, and a page-one load
     * with 4 also reports a word click.
     */
    private int sortType = 4;
    private int pageSize = 30;
    private String keyword;
    /**
     * Set when a response brings no results, and cleared again only by onRefresh.
     */
    boolean noMore = false;

    // UI controls
    private Button retryButton;
    private View loadingView;
    private View promptView;
    private Animation  hideAnim;
    /**
     * Set by the feedback link or the close icon. Once true, the tip that a first load-more would
     * show stays hidden for this fragment instance.
     */
    private boolean tipDismissed = false;           // 是否已被手动关闭
    private int type;
    private SmartRefreshLayout refreshLayout;
    private View errorView;
    private TextView feedbackText;
    private TextView loadingText;
    private ImageView closeTip;
    private TextView tipText;
    private LinearLayout tipLayout;
    private Animation showAnim;
    private View tipBar;

    // 默认标签
    private RadioButton tabDefault;
    private RadioButton tabThird;
    private RadioButton tabSecond;
    private RadioButton tabFourth;
    private RadioButton tabFifth;

    /**
     * Only assigned here in the shown code, so reportSearchStats always sends "0" for the
     * searchMode == 3 check.
     */
    private int searchMode = 2;
    private int filterFlag = 0;
    List<SearchMovieBean.SearchMovieDetailBean2> extraList = new ArrayList<>();

    // 搜索结果标识
    private int resultType = 0;
    // 搜索总词条id
    private String topicId = "";
    private int sourceFrom;
    private String pageFrom;
    /**
     * 0 until the first response, 1 after a response with results, and 2 after an empty or
     * unparsable one. reportSearchStats sends it.
     */
    private int loadState;
    private SearchFragment2 listener;
    /**
     * Keyword and type go both into the arguments bundle and straight into fields. The fields are
     * lost if the system recreates the fragment, but onActivityCreated reads keyword and type back
     * from the arguments under the same keys. The pageFrom set here is replaced in
     * onActivityCreated by the activity's "source" extra.
     */
    public static SearchResultFragment3 newInstance(String from, String keyword, int type) {
        Bundle args = new Bundle();
        args.putString(ConfigHelper.decryptAesEcb("", ""), keyword);
        args.putInt(SearchTabsFragment.ARG_TYPE, type);
        SearchResultFragment3 fragment = new SearchResultFragment3();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.pageFrom = from;
        fragment.keyword = keyword;
        return fragment;
    }

    @Override
    protected void loadData() {
    }


    /**
     * Needs findViews to have run first, otherwise these TextView fields are still null.
     */
    @Override
    public void initData() {
        feedbackText.setText(ConfigHelper.getInstance().getStringByIndex(447));
        loadingText.setText(AppContext.getString(R.string.text_loading));
        retryButton.setText(AppContext.getString(R.string.retry));
    }



    /**
     * Reports a click on a topic card entry. With a null subItem, the id is empty and the VIP flag
     * comes from the topic saved by the last appendResults call: 1 when its vp is 1, else 2,
     * including when there is no topic. itemKind is not recomputed here, so it carries the value
     * left by the last movie or episode click, or 0 before any.
     */
    @Override
    public void onSubItemClick(SearchResponseBean.TopicItemBean subItem, int movieIndex) {
        clickState = 0;
        if (subItem == null) {
            int vipFlag = (topic != null && topic.vp == 1) ? 1 : 2;
            EventReporter.reportSearchResult(
                    movieIndex,
                    "",
                    type,
                    keyword,
                    1,
                    itemKind,
                    0,
                    "",
                    vipFlag
            );
        } else {
            int vipFlag = subItem.vp == 1 ? 1 : 2;
            String ss = subItem.id;
            EventReporter.reportSearchResult(
                    movieIndex,
                    ss,
                    type,
                    keyword,
                    1,
                    itemKind,
                    0,
                    "1",
                    vipFlag
            );
        }
    }

    private int clickState = 0;
    /**
     * Badge category of the last clicked movie, set by onMovieClick and onEpisodeClick and reused
     * by onSubItemClick.
     */
    private int itemKind;

    // 标题卡
    private SearchResponseBean.TopicBean topic;
    /**
     * Used by the retry button. Unlike onRefresh, it leaves noMore unchanged.
     */
    public void reloadFirstPage() {
        page = 1;
        loadData5();
    }

    /**
     * Derives itemKind from the movie's flags: best == 1 with a non-empty board gives 3; otherwise
     * best or medit == 1 gives 1; otherwise a non-empty board gives 2; else 0. For example, best
     * 0, medit 1 and a board text give 1, because the second test matches before the board-only
     * one.
     */
    @Override
    public void onMovieClick(SearchResponseBean.SearceAllSearchMovieDetail movie, int movieIndex, int itemType) {
        clickState = 0;
        if (movie.best == 1 && !TextUtils.isEmpty(movie.board)) {
            itemKind = 3;

        } else if (movie.best == 1 || movie.medit == 1) {
            itemKind = 1;

        } else if (!TextUtils.isEmpty(movie.board)) {
            itemKind = 2;
        }
        else {
            itemKind = 0;
        }
        // data_type 1 maps to "1", 3 to "2", 4 to "4" and 5 to "3". Any other value keeps the
        // default "1". The separate kw value is 5 only for data_type 5, and 1 otherwise.
        String mse = "1";
        int sw = movie.data_type;
        if (sw == 1)
            mse = "1";
        if (sw == 5)
            mse = "3";
        if (sw == 3)
            mse = "2";
        if (sw == 4)
            mse = "4";
        int kw = 1;
        if (sw == 5)
            kw = 5;
        int vipFlag = movie.vp == 1 ? 1 : 2;
        EventReporter.reportSearchResult(
                itemType,
                movie.id,
                type,
                keyword,
                kw,
                itemKind,
                movieIndex,
                mse,
                vipFlag
        );

    }
    /**
     * 上报搜索结果统计
     */
    public void reportSearchStats() {
        // Runs from appendResults on every page-one response with results, and once when the
        // fragment first becomes visible. loadData5 sets loadState only after appendResults
        // returns, so a page-one report carries the loadState of the previous request, which is 0
        // on the first load.
        EventReporter.reportFullPlayback(
                pageFrom,
                8,
                searchMode == 3 ? "1" : "0",
                loadState,
                keyword,
                "null",
                searchMode,
                type,
                filterFlag,
                resultType,
                topicId
        );
    }
    public void reportResume() {

    }

    /**
     * Runs after onCreateView, so every view field is already set when initViews binds listeners.
     * initViews must come before loadData5, because it creates items and the adapter that the
     * request callback fills.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 从参数中获取 keyword
        if (getArguments() != null) {
            keyword = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            type = getArguments().getInt(SearchTabsFragment.ARG_TYPE);
        }
        // getActivity() must be attached here. A missing "source" extra gives 0, so pageFrom
        // becomes "0".
        sourceFrom = getActivity().getIntent().getIntExtra("source", 0);
        pageFrom = "" + sourceFrom;
        // 初始化 RecyclerView 与监听
        initViews();
        // 首次加载第一页数据
        loadData5();

        bindOptionViews();
    }
    /**
     * Sets up the options inside promptView, which onError shows instead of the list when a
     * response asks for it.
     */
    private void bindOptionViews() {
        TextView mTxtYes = promptView.findViewById(R.id.sa_agd3);
        TextView mTxtRetry = promptView.findViewById(R.id.sa_aJi0);
        TextView mTxtTip = promptView.findViewById(R.id.fl_aJH6);
        TextView mTxtAlwaysAllow = promptView.findViewById(R.id.sa_aHX9);
        TextView mTxtYesAllow = promptView.findViewById(R.id.ll_aHX6);
        mTxtYes.setText(ConfigHelper.decryptAesEcb("", ""));
        mTxtRetry.setText(ConfigHelper.decryptAesEcb("", ""));
        mTxtTip.setText(ConfigHelper.decryptAesEcb("", ""));
        mTxtAlwaysAllow.setText(ConfigHelper.decryptAesEcb("", ""));

        // Stores the flag as true. From then on, responses that ask for the prompt keep it hidden,
        // because onError checks this flag. It also posts the home event and brings the list back
        // if it was hidden.
        mTxtAlwaysAllow.setOnClickListener(v -> {
            // 上报埋点
            EventReporter.reportAppStatus(
                    "1",
                    "1"
            );
            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText173, true);
            RxBus.getInstance().post(ApiConstants.homeEvent);
            promptView.setVisibility(View.GONE);
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

        });

        mTxtYesAllow.setText(ConfigHelper.decryptAesEcb("", ""));
        // Hides the prompt without storing the flag, so a later response can show it again. It
        // then posts the retry event.
        mTxtYesAllow.setOnClickListener(v -> {
            // 上报埋点
            EventReporter.reportAppStatus(
                    "1",
                    "2"
            );
            promptView.setVisibility(View.GONE);
            RxBus.getInstance().post(ApiConstants.retryEvent);
        });
    }
    /**
     * 停止刷新
     */
    private void finishRefresh(boolean result) {
        // Every call in the shown code passes true. A false result would also mark no more data,
        // which stays until onRefresh clears noMore.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            if (!result) {
                refreshLayout.setNoMoreData(true);
                // 直到重新搜索
                noMore = true;
            }
        }
    }

    /**
     * 停止载入
     */
    private void finishLoadMore() {
        // Null-safe, because request callbacks can arrive after the views are gone.
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 初始化 RecyclerView，并设置点击/滚动监听
     */
    private void initViews() {
        // Must run after findViews, because it dereferences the refresh layout, tabs, list and tip
        // views found there.
        items = new ArrayList<>();
        // 1. 绑定事件
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        tabDefault.setOnCheckedChangeListener(this);
        tabThird.setOnCheckedChangeListener(this);
        tabSecond.setOnCheckedChangeListener(this);
        tabFourth.setOnCheckedChangeListener(this);
        tabFifth.setOnCheckedChangeListener(this);
        // 2. 初始化 RecyclerView
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        // 禁用嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        // 缓存设置
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 3. 创建 Adapter & 设置点击监听器
        adapter = new FeedAdapter(activity);
        adapter.setSourceTag(keyword);
        // The fragment receives both movie and episode clicks (VideoClickListener) and topic entry
        // clicks (SearchItemListener) from the adapter.
        adapter.setMovieClickListener(this);
        adapter.setTopicClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Only acts when scrolling stops while the tip is visible. The earlier checks all
                // hide tipBar, so it ends up visible only when isNearBottom returns true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (tipLayout.getVisibility() == View.VISIBLE) {
                        if (recyclerView.canScrollVertically(-1)) {
                            tipBar.setVisibility(View.GONE);
                        } else {
                            tipBar.setVisibility(View.GONE);
                        }
                        if (recyclerView.canScrollVertically(1)) {
                            tipBar.setVisibility(View.GONE);
                        }
                        if (isNearBottom(rv)) {
                            tipBar.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback page with the current tip text, then dismisses the tip the
                // same way the close icon does.
                startTypedActivity(SettingPage.FEEDBACK);
                tipDismissed = true;
                tipLayout.setVisibility(View.GONE);
                tipLayout.startAnimation(hideAnim);
                tipBar.setVisibility(View.GONE);
            }
        });

        /** ==== 4. 绑定底部提示的关闭点击 ==== **/
        closeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal also sets tipDismissed, so the tip does not return on a later first
                // load-more.
                tipDismissed = true;
                tipLayout.setVisibility(View.GONE);
                tipLayout.startAnimation(hideAnim);
                tipBar.setVisibility(View.GONE);
            }
        });

        tabDefault.setText(ConfigHelper.getInstance().getStringByIndex(358));
        tabThird.setText(ConfigHelper.getInstance().getStringByIndex(204));
        tabSecond.setText(ConfigHelper.getInstance().getStringByIndex(124));
        tabFourth.setText(ConfigHelper.getInstance().getStringByIndex(736));
        tabFifth.setText(ConfigHelper.getInstance().getStringByIndex(802));
        // The animations are loaded last. hideAnim is only needed once the tip is dismissed, and
        // showAnim once page two arrives.
        loadAnimations();
    }

    private void loadAnimations() {
        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tinydelimitprompt);
        hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bootrequiremthod);
    }

    private void loadData5() {
        // A page-one request stops any running refresh or load-more animation and empties the rows
        // before the request, so the list restarts from scratch. A word click is reported only
        // when the sort is the default 4.
        if (page == 1) {
            // 停止刷新与载入
            finishLoadMore();
            finishRefresh(true);
            items.clear();
            if (sortType == 4) {
                EventReporter.reportWordClick(
                        9,
                        "",
                        keyword,
                        SearchFragment2.searchMode,
                        4,
                        "",
                        0,
                        0
                );
            }
        }

        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        // Sends keyword, page and sortType. The rows are built in the onError branch from its
        // message, while onSuccess only ends the loading state and shows the retry button.
        RequestApi.postStringIntTwo(
                keyword,
                page,
                sortType,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String body) {
                        loadingView.setVisibility(View.GONE);
                        finishLoadMore();
                        finishRefresh(true);
                        if (retryButton != null) {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error view stays hidden. On page one the rows are cleared again
                        // before the message is parsed as a SearchResponseBean.
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        finishLoadMore();
                        finishRefresh(true);
                        if (page == 1) {
                            items.clear();
                        }
                        SearchResponseBean bean = JsonUtils.parse(msg, SearchResponseBean.class);
                        if (bean != null && bean.data != null) {
                            // The prompt appears only when the response's an8 is "1" and the
                            // stored flag is false. The flag defaults to true when never written,
                            // and the list is hidden while the prompt shows.
                            if ("1".equals(bean.data.an8) && !ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText173, true)) {
                                EventReporter.reportLaunchSource("1");
                                promptView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                promptView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        if (bean != null && bean.data != null) {
                            List<SearchResponseBean.SearceAllSearchMovieDetail> newList = bean.data.list;
                            // A non-empty list is appended and shown, and sets loadState to 1. The
                            // early return skips the no-result handling below.
                            if (newList != null && newList.size() > 0) {
                                AnalyticsReporter.logSecondDayOnce();
                                appendResults(bean.data.list, bean.data.rltd_word, bean.data.topic, bean.data.zhguide);
                                refreshAdapter();
                                // Page 2 is the first load-more, so the tip shows once per search
                                // unless it was dismissed. Its text is the configured template
                                // formatted with the keyword.
                                if (page == 2 && !tipDismissed) {
                                    tipLayout.setVisibility(View.VISIBLE);
                                    tipLayout.startAnimation(showAnim);
                                    tipBar.setVisibility(View.VISIBLE);
                                    String tipContent = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(453), keyword);
                                    tipText.setText(tipContent);
                                }

                                loadState = 1;
                                return;
                            }
                        }
                        // 无结果
                        loadState = 2;
                        // Reached for a null bean, null data, or an empty or null list. It redraws
                        // the current rows, marks no more data so load-more stops triggering, and
                        // shows a toast.
                        refreshAdapter();
                        refreshLayout.setNoMoreData(true);
                        noMore = true;
                        ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                    }
                }
        );
    }

    /**
     * Saves the topic for onSubItemClick, which runs even on later pages. On page one, the rows
     * are ordered as: a topic card (type 3) if its list is non-empty, the first min(size, 2)
     * results (type 0), a combined section (type 5) if zuhe is present, a type 1 row with no data,
     * then the remaining results. For example, 5 results with a topic and zuhe give types
     * 3,0,0,5,1,0,0,0. resultType becomes 1 with the topic id, or 2 with an empty id.
     */
    private void appendResults(List<SearchResponseBean.SearceAllSearchMovieDetail> items2, List<String> mtt,
            SearchResponseBean.TopicBean topic1, HomeInfoSectionBean zuhe) {
        this.topic = topic1;
        if (items2 != null) {
            if (page == 1) {
                int alllen = items2.size();
                int secondLength = Math.min(alllen, 2);
                if (topic1 != null && topic1.list != null && topic1.list.size() > 0) {
                    SearchSectionBean itemController = new SearchSectionBean();
                    itemController.type = 3;
                    itemController.topicdata = topic1;
                    items.add(itemController);
                    resultType = 1;
                    topicId = topic1.id;
                    reportSearchStats();
                } else {
                    resultType = 2;
                    topicId = "";
                    reportSearchStats();
                }
                for (int k = 0; k < secondLength; k++) {
                    SearchSectionBean itemController = new SearchSectionBean();
                    itemController.type = 0;
                    itemController.mdData = items2.get(k);
                    items.add(itemController);
                }
                if (zuhe != null) {
                    SearchSectionBean itemController = new SearchSectionBean();
                    itemController.type = 5;
                    itemController.zuhe = zuhe;
                    items.add(itemController);
                }
                SearchSectionBean itemController = new SearchSectionBean();
                itemController.type = 1;
                items.add(itemController);
                for (int j = secondLength; j < alllen; j++) {
                    SearchSectionBean itemController2 = new SearchSectionBean();
                    itemController2.type = 0;
                    itemController2.mdData = items2.get(j);
                    items.add(itemController2);
                }
            } else {
                // Later pages add only plain result rows (type 0), starting from index 1 of the
                // returned list.
                for (int i = 1; i < items2.size(); i++) {
                    SearchSectionBean itemController = new SearchSectionBean();
                    itemController.type = 0;
                    itemController.mdData = items2.get(i);
                    items.add(itemController);
                }
            }
        }
    }

    private void refreshAdapter() {
        // Passes the same list instance each time, and notifyDataSetChanged rebinds every row
        // rather than just the added ones.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on one of up to six episode buttons under a result and reports it, then opens
     * either the full episode list or the player.
     */
    @Override
    public void onEpisodeClick(SearchResponseBean.SearceAllSearchMovieDetail movie,
            EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 eps, int episodeIndex, int itemType,
            boolean isHasMore, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> allEpisodes) {
        // Button indexes 0 to 5 map to click ids 13 to 18. Any other index reports 0.
        int clickId = 0;
        if (episodeIndex == 0) {
            clickId = 13;
        } else if (episodeIndex == 1) {
            clickId = 14;
        } else if (episodeIndex == 2) {
            clickId = 15;
        } else if (episodeIndex == 3) {
            clickId = 16;
        } else if (episodeIndex == 4) {
            clickId = 17;
        } else if (episodeIndex == 5) {
            clickId = 18;
        }
        clickState = 0;

        if (movie.best == 1 && !TextUtils.isEmpty(movie.board)) {
            itemKind = 3;

        } else if ((movie.best == 1 || movie.medit == 1)) {
            itemKind = 1;
        }
        else if (!TextUtils.isEmpty(movie.board)) {
            itemKind = 2;
        }
        else {
            itemKind = 0;
        }
        // This mapping differs from onMovieClick: only data_type 3 gives "2" and 4 gives "4", and
        // everything else, including 5, reports "1".
        String mse = "1";
        int sw = movie.data_type;
        if (sw == 3) {
            mse = "2";
        } else if (sw == 4) {
            mse = "4";
        }
        int vipFlag = movie.vp == 1 ? 1 : 2;
        EventReporter.reportSearchResult(clickId, movie.id, type, keyword, 1, itemKind, itemType, mse, vipFlag);

        // When the list has more episodes, index 2 is the button that opens the full episode list,
        // so no single episode is played.
        if (isHasMore && episodeIndex == 2) {
            IntentNavigator.launchEpisode(getActivity(), movie.id, movie.title, type, keyword);
            return;
        }

        // With more episodes, buttons 3 to 5 stand for the last three episodes. For example, with
        // 20 episodes, index 3 picks allEpisodes.get(17) and index 5 picks get(19). Otherwise the
        // index is used directly, so allEpisodes must hold more than episodeIndex entries, or get
        // throws IndexOutOfBoundsException.
        if (isHasMore && episodeIndex == 3) {
            eps = allEpisodes.get(allEpisodes.size() - 3);
        } else if (isHasMore && episodeIndex == 4) {
            eps = allEpisodes.get(allEpisodes.size() - 2);
        } else if (isHasMore && episodeIndex == 5) {
            eps = allEpisodes.get(allEpisodes.size() - 1);
        } else {
            eps = allEpisodes.get(episodeIndex);
        }

        // Plays the chosen episode by its season and episode ids, then finishes the current
        // activity, as the navigator's name indicates.
        IntentNavigator.launchVideoPlayerAndFinish(
                getActivity(),
                movie.id,
                "" + eps.ssn_id,
                "" + eps.id,
                4,
                2,
                movie.title,
                3,
                "",
                "",
                false
        );

    }

    /**
     * Only reacts to the view with id iv_afc6, which findViews binds to tabFifth, and only when it
     * becomes checked. Checks on the other four tabs reach this method but change nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.iv_afc6) {
            if (isChecked) {
                page = 1;
                sortType = 4;
                loadData5();
            }
        }
    }

    /**
     * noMore is not checked here. Further loads are stopped by the refresh layout's no-more-data
     * state, which the empty-result branch sets.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadData5();
    }

    /**
     * Clearing noMore here is the only place that undoes the no-result state. Page 1 then also
     * clears the rows in loadData5.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        noMore = false;
        page = 1;
        loadData5();
    }

    /**
     * 是否已滚动到列表的四分之三以下
     */
    protected boolean isNearBottom(RecyclerView recyclerViewMovie) {
        // Compares the bottom edge of the visible area with three quarters of the scroll range,
        // using integer division. For example, a range of 1000 gives a threshold of 750, and an
        // extent of 400 at an offset of 400 reaches 800, so the result is true.
        if (recyclerViewMovie == null) {
            return false;
        }
        int threshold = recyclerViewMovie.computeVerticalScrollRange() / 4 * 3;
        int currentPosition = recyclerViewMovie.computeVerticalScrollExtent() + recyclerViewMovie.computeVerticalScrollOffset();
        return currentPosition >= threshold;
    }

    /**
     * Maps position 0 to tabDefault, 1 to tabSecond, 2 to tabThird, 3 to tabFourth and 4 to
     * tabFifth. Other positions do nothing. Checking tabFifth reloads page one through
     * onCheckedChanged.
     */
    public void checkTab(int position) {
        if (position == 0) {
            tabDefault.setChecked(true);
        } else if (position == 1) {
            tabSecond.setChecked(true);
        } else if (position == 2) {
            tabThird.setChecked(true);
        } else if (position == 3) {
            tabFourth.setChecked(true);
        } else if (position == 4) {
            tabFifth.setChecked(true);
        }
    }

    public void setListener(SearchFragment2 listener) {
        this.listener = listener;
    }

    /**
     * Reports search statistics the first time the fragment becomes visible. Any exception is
     * caught and printed, so this hint callback never throws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint() && !hasLoadedVisible) {
                hasLoadedVisible = true;
                reportSearchStats();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Guards setUserVisibleHint, so the visibility report is sent at most once per fragment
     * instance.
     */
    boolean hasLoadedVisible = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // reportResume has an empty body, so resuming sends no report.
        reportResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and looks up views. Listener setup and loading wait for
        // onActivityCreated, and bindRetryClick runs after findViews.
        View root = inflater.inflate(R.layout.halfredirectcs, container, false);
        findViews(root);
        bindRetryClick(root);   // 绑定重试点击
        return root;
    }

    // 查找视图
    protected void findViews(View root) {
        // All ids must exist in the inflated layout. A missing one leaves its field null, and
        // initViews or bindOptionViews would then throw.
        refreshLayout = root.findViewById(R.id.iv_aet6);
        recyclerView = root.findViewById(R.id.iv_aHm1);
        loadingView = root.findViewById(R.id.iv_aJq8);
        retryButton = root.findViewById(R.id.iv_aca9);
        errorView = root.findViewById(R.id.ll_abk1);
        tipLayout = root.findViewById(R.id.iv_afE8);
        tipText = root.findViewById(R.id.sa_aEg3);
        feedbackText = root.findViewById(R.id.sp_aJu7);
        loadingText = root.findViewById(R.id.iv_aCH9);
        closeTip = root.findViewById(R.id.btn_aLu7);
        tabDefault = root.findViewById(R.id.ll_aAo3);
        tabThird = root.findViewById(R.id.sp_aCi2);
        tabSecond = root.findViewById(R.id.rl_aaY1);
        tabFourth = root.findViewById(R.id.iv_aIP5);
        tabFifth = root.findViewById(R.id.iv_afc6);
        tipBar = root.findViewById(R.id.sp_alT0);
        promptView = root.findViewById(R.id.sa_ahU2);
    }

    // 绑定重试按钮的点击
    protected void bindRetryClick(View root) {
        // Finds the same view as retryButton again and makes it reload page one.
        View retryBtn = root.findViewById(R.id.iv_aca9);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();
            }
        });
    }

    private void startTypedActivity(SettingPage page) {
        // Opens the container activity on the given page. It passes the tip's current text and the
        // integer 17 as extras.
        Intent intent = new Intent(getActivity(), PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, page.getValue());
        intent.putExtra("text", tipText.getText().toString());
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), 17);
        getActivity().startActivity(intent);
    }
}
