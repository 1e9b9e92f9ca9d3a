/*
 * Shows a two-column feed with pull-to-refresh and paged load-more, plus a rotating ticker text
 * and several shortcuts that open other screens. onActivityCreated reads the arguments, wires the
 * views in setupViews, starts loadFeed when autoLoad is set, and then calls loadTickerTitles.
 * loadFeed turns the local watch history and two stored id lists into four comma-joined strings,
 * posts them, and replaces the adapter contents. onLoadMore increments page and appends video
 * cards through loadMore. The fields page, isFirstPage, isLoading and tickerIndex are shared
 * across these paths.
 */
package com.galnezo.dub.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.mvc.activity.CategoryActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.FeedBean;
import com.galnezo.dub.data.bean.TickerBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.FieldListBean;
import com.galnezo.dub.data.bean.ItemPageBean;
import com.galnezo.dub.data.bean.ItemDataListBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.FieldItemBean;
import com.galnezo.dub.data.bean.TickerListBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.SearchActivity;
import com.galnezo.dub.ui.adapter.HomeSectionAdapter2;
import com.galnezo.dub.ui.dialogs.ChoiceDialog;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener  {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private Button errorButton;
    private LinearLayout backToTopLayout;
    private TextView titleView;
    private TextView moreView;
    private LinearLayout filterLayout;
    private TextView tickerText;
    /**
     * Filled by loadTickerTitles. rotateTickerText shows one entry at a time, and the filter tap
     * passes every title to SearchActivity.
     */
    public ArrayList<TickerBean> tickerTitles;
    /**
     * Position of the next ticker title to show; rotateTickerText wraps it back to 0.
     */
    private int tickerIndex;
    private ImageView searchIcon;
    private HomeSectionAdapter2 adapter;
    private List<SectionItemBean> items;
    /**
     * Set when loadFeed starts; loadData starts a feed load only while this is false.
     */
    private boolean isLoading = false;
    /**
     * Set in onActivityCreated once the arguments are read and setupViews can run, so loadData
     * cannot reach loadFeed before the adapter exists.
     */
    private boolean viewReady = false;
    /**
     * Read from the arguments; loadFeed clears it.
     */
    private boolean autoLoad;
    private String sourceId;
    /**
     * Stays true until loadMore appends its first nonempty page. While it is true, loadMore forces
     * page back to 1 and puts a header before the cards.
     */
    private boolean isFirstPage = true;

    /**
     * 1-based page number. onRefresh and refresh reset it to 1, and onLoadMore increments it
     * before calling loadMore.
     */
    private int page = 1;
    private int pageSize = 30;

    /**
     * Ends the refresh animation. Passing false also marks the list as having no more data, so the
     * footer stops offering load-more.
     */
    private void finishRefreshAndLoad(boolean isFinish) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();

            if(!isFinish) {
                refreshLayout.setNoMoreData(true);
            }

        }

    }

    private void stopLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Requests the ticker list with the single parameter "1". The reply is parsed in onError, and
     * only a nonempty list replaces tickerTitles and shows its first title right away; a null or
     * empty reply keeps the previous titles.
     */
    private void loadTickerTitles() {
        RequestApi.postSingleParamSix("1", new ResultCallback() {
            @Override
            public void onSuccess(int isoff, String data) {

            }

            @Override
            public void onError(int statusCode, String data) {
                TickerListBean result = JsonUtils.fromJson(data, TickerListBean.class);

                if (result != null && result.getData() != null && !result.getData().isEmpty())
                {
                    tickerTitles = result.getData();

                    rotateTickerText();
                }

            }

        });

    }

    /**
     * Fetches one page of pageSize items. Example: after setup, page is 1; the first pull-up makes
     * it 2, but isFirstPage forces it back to 1, so the reply is a header plus up to 30 cards; the
     * next pull-up then asks for page 2.
     */
    private void loadMore() {
        if (isFirstPage) {
            page = 1;
        }

        RequestApi.postListParamsAlt(ConfigHelper.decryptAesEcb("", ""), null, page, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(int isoff, String data) {
                // This branch only stops the refresh animation and appends nothing.
                finishRefreshAndLoad(true);

            }

            @Override
            public void onError(int isoff, String data) {
                // The page payload is read in this callback. A null parse, a null data object or a
                // null list leaves the adapter unchanged.
                ItemPageBean result = JsonUtils.fromJson(data, ItemPageBean.class);
                finishRefreshAndLoad(true);

                if (result != null) {
                    ItemDataListBean dbean = result.getData();

                    if (dbean != null) {
                        List<VideoItemBean> items1 = dbean.getList();

                        if (items1 != null && !items1.isEmpty()) {
                            List<SectionItemBean> items2 = new ArrayList<>();

                            // The first page starts with a section header
                            if (isFirstPage) {
                                SectionItemBean header = new SectionItemBean();
                                // The header uses type "2" and each card below uses type "3"; the
                                // adapter receives these values as they are.
                                header.setPType("2");
                                String headerTitle = ConfigHelper.decryptAesEcb("", "");
                                header.setTitle(headerTitle);
                                items2.add(header);
                            }

                            for (VideoItemBean item1 : items1) {
                                SectionItemBean item2 = new SectionItemBean();
                                item2.setPType("3");
                                item2.setItemData(item1);
                                items2.add(item2);
                            }

                            adapter.appendItems(items2);

                            // Cleared only after a nonempty page, so an empty first reply keeps
                            // the next request on page 1 with a header.
                            isFirstPage = false;

                        } else {
                            // An empty page marks the list as having no more data.
                            finishRefreshAndLoad(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after the arguments are read, because the adapter is built with sourceId. items
     * starts empty here and is replaced by loadFeed.
     */
    private void setupViews() {
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HomeSectionAdapter2(getActivity(), false, sourceId);

        recyclerView.setAdapter(adapter);
        // ORs the underline flag into the existing flags, so the other paint flags are kept.
        moreView.setPaintFlags(moreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String titleText = ConfigHelper.decryptAesEcb("", "");
        String moreText = ConfigHelper.decryptAesEcb("", "");

        titleView.setText(titleText);
        moreView.setText(moreText);

        // A click and a long click do the same thing: they report the event and open
        // CategoryActivity filtered by the item's tags, pop and genres.
        adapter.setListener(new com.galnezo.dub.ui.adapter.ClickCallbacks.ItemClickListener2<SectionItemBean>() {
            @Override
            public void onItemClick(SectionItemBean item) {
                EventReporter.reportEvent(sourceId, ConfigHelper.decryptAesEcb("", ""), "", "", "", "", "", "");
                String pageTitle = ConfigHelper.decryptAesEcb("", "");

                CategoryActivity.start(getContext(), pageTitle, item.getTags(), item.getPop(), item.getGenres());
            }

            @Override
            public void onItemLongClick(SectionItemBean item) {
                EventReporter.reportEvent(sourceId, ConfigHelper.decryptAesEcb("", ""), "", "", "", "", "", "");
                String pageTitle = ConfigHelper.decryptAesEcb("", "");

                CategoryActivity.start(getContext(), pageTitle, item.getTags(), item.getPop(), item.getGenres());
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportEvent(sourceId, ConfigHelper.decryptAesEcb("", ""), "", "", "", "", "", "");
                // The search icon opens CategoryActivity with empty tag, pop and genre filters.
                CategoryActivity.start(getContext(), ConfigHelper.decryptAesEcb("", ""), "", "", "");

            }

        });

        // The offset is checked only when the scroll state changes. Below 70 px the layout is
        // shown, otherwise it is hidden; for example, an offset of 40 shows it and 500 hides it.
        // Visibility is compared first so that setVisibility is not called again for the same
        // state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int verticalYY = recyclerView.computeVerticalScrollOffset();

                if (verticalYY < 70) {
                    if (backToTopLayout.getVisibility() != View.VISIBLE) {
                        backToTopLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (backToTopLayout.getVisibility() != View.GONE) {
                        backToTopLayout.setVisibility(View.GONE);
                    }

                }
            }

        });

        // Tapping this layout opens the settings screen through IntentNavigator; the list does not
        // scroll.
        backToTopLayout.setOnClickListener(e -> {
            IntentNavigator.launchSettingsFromActivity(this.getActivity());
        });

        // Passes the ticker's current text, two config strings, "1", 22 and all ticker titles in
        // order to SearchActivity. The list is empty when no titles have loaded.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportEvent(sourceId, ConfigHelper.decryptAesEcb("", ""), "", "", "", "", "", "");

                ArrayList<String> data = new ArrayList<>();

                if(tickerTitles != null && !tickerTitles.isEmpty()) {

                    for (TickerBean item : tickerTitles) {
                        data.add(item.getTitle());
                    }
                }

                SearchActivity.start( getContext(), tickerText.getText().toString(), ConfigHelper.getInstance().getStringByIndex(2311), ConfigHelper.getInstance().getStringByIndex(2309), "1", 22, data );
            }

        });

    }

    /**
     * Load-more stays disabled until one of the callbacks turns it back on. With refresh set, the
     * loading view is shown and the load time is reported; a pull-to-refresh passes false and does
     * neither.
     */
    private void loadFeed(boolean refresh) {
        refreshLayout.setEnableLoadMore(false);
        isLoading = true;
        autoLoad = false;

        if(refresh) {
            loadingView.setVisibility(View.VISIBLE);

        }

        errorButton.setVisibility(View.GONE);
        // Captured before the request so both callbacks can report the elapsed time.
        final long startTime = System.currentTimeMillis();
        List<PlayHistoryBean> mpas0 = new ArrayList<>();
        List<PlayHistoryBean> mpas1 = PlaybackTaskManager.getInstance().getWatchHistory();

        // Keeps only history entries whose stringSpare1 is "0" or "1".
        for (PlayHistoryBean mpa : mpas1) {
            String type = mpa.stringSpare1;

            if("0".equals(type) || "1".equals(type)) {
                mpas0.add(mpa);

            }

        }

        // At most 50 records are used
        int length = Math.min(mpas0.size(), 50);

        // poster1 feeds firstFieldTitles and poster0 feeds secondFieldTitles. likes1 is built from
        // the list stored under encodedText197, and likes from the list under encodedText194.
        List<String> poster0 = new ArrayList<String>();
        List<String> poster1 = new ArrayList<String>();
        StringBuilder firstFieldTitles = new StringBuilder();
        StringBuilder secondFieldTitles = new StringBuilder();
        StringBuilder likes = new StringBuilder();
        StringBuilder likes1 = new StringBuilder();

        // Each entry's stringSpare2 is parsed as a JSON array of FieldListBean, and titles are
        // collected per matching field, without duplicates, in first-seen order. The joins run
        // only after the loop, so any exception while parsing drops every title and both strings
        // are sent empty.
        try {

            for (int i = 0; i < length; i++) {
                PlayHistoryBean tmp = mpas0.get(i);

                if (!TextUtils.isEmpty(tmp.stringSpare2)) {
                    Type listType1 = new TypeToken<List<FieldListBean>>() {
                    }.getType();

                    List<FieldListBean> genres = new Gson().fromJson(tmp.stringSpare2, listType1);

                    for (FieldListBean genre : genres) {
                        String filed = genre.filed;

                        // The first match fills poster1; only a field that fails it is tested
                        // against the second value for poster0.
                        if (ConfigHelper.decryptAesEcb("", "").equals(filed)) {
                            List<FieldItemBean> mediumPoster = genre.list;

                            for (FieldItemBean poster : mediumPoster) {
                                if (!poster1.contains(poster.title)) {
                                    poster1.add(poster.title);

                                }

                            }

                        } else if (ConfigHelper.decryptAesEcb("", "").equals(filed)) {
                            List<FieldItemBean> coverPoster = genre.list;

                            for (FieldItemBean poster : coverPoster) {
                                if (!poster0.contains(poster.title)) {
                                    poster0.add(poster.title);

                                }

                            }

                        }

                    }

                }

            }

            // Join titles with commas, dropping the leading one
            for (String lh : poster1) {
                // Example: titles [A, B] become ",A,B" and then "A,B" after replaceFirst; an empty
                // list stays "".
                firstFieldTitles.append(',').append(lh);
            }

            for (String celphone : poster0) {
                secondFieldTitles.append(',').append(celphone);
            }

            final String aChar = firstFieldTitles.toString().replaceFirst(",", "");
            firstFieldTitles = new StringBuilder(aChar);
            final String bChar = secondFieldTitles.toString().replaceFirst(",", "");
            secondFieldTitles = new StringBuilder(bChar);

        } catch (Exception e) {

        }

        // Joins the stored id list the same way. An empty or unparsable stored value leaves likes1
        // empty.
        try {
            String dataJson = ChannelHelper.getString2(StringConstants.encodedText197, "");
            List<String> showIds = new ArrayList<>();

            if (!TextUtils.isEmpty(dataJson)) {
                showIds = JsonUtils.toStringList(dataJson);
            }

            if (showIds != null && !showIds.isEmpty()) {
                for (String id : showIds) {
                    likes1.append(',').append(id);
                }

                final String aChar = likes1.toString().replaceFirst(",", "");
                likes1 = new StringBuilder(aChar);
            }

        } catch (Exception ex) {

        }

        // A null list from toStringList throws inside this try and leaves likes empty.
        try {
            String dataJson1 = ChannelHelper.getString2(StringConstants.encodedText194, "");
            List<String> playHistory = new ArrayList<>();

            if (!TextUtils.isEmpty(dataJson1)) {
                playHistory = JsonUtils.toStringList(dataJson1);
            }

            for (String id1 : playHistory) {
                likes.append(',').append(id1);

            }

            final String aChar = likes.toString().replaceFirst(",", "");
            likes = new StringBuilder(aChar);

        } catch (Exception ex) {

        }

        // The argument order is second field, first field, likes1, likes.
        RequestApi.postFourStringsAlt(secondFieldTitles.toString(), firstFieldTitles.toString(), likes1.toString(), likes.toString(), new ResultCallback() {
            @Override
            public void onSuccess(int isoff, String data) {

                // This branch appends no items. It reports code "2" when isoff is -2 and otherwise
                // "4" with the data (on refresh only), then shows the error button and hides the
                // loading view.
                if(refresh) {
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;

                    if(isoff == -2) {
                        EventReporter.reportLoadResult("2", "", sourceId, ""+spendTime);
                    } else {
                        EventReporter.reportLoadResult("4", data, sourceId, ""+spendTime);

                    }

                }

                if(errorButton != null) {
                    errorButton.setVisibility(View.VISIBLE);

                }

                if(loadingView != null) {
                    loadingView.setVisibility(View.GONE);

                }

                refreshLayout.setEnableLoadMore(true);

            }

            @Override
            public void onError(int isoff, String data) {
                // The feed payload is parsed in this callback. It reports "1" when parsing
                // succeeds and "3" when it does not, each only when refresh is set.
                loadingView.setVisibility(View.GONE);
                long endTime = System.currentTimeMillis();
                long spendTime = endTime - startTime;

                stopLoadMore();

                // On page 1 the old items are cleared before parsing. If the new list is empty,
                // the cleared list is still passed to setItems, so the adapter gets an empty list.
                if (page == 1) {
                    items.clear();

                }

                FeedBean result = JsonUtils.fromJson(data, FeedBean.class);

                if (result != null && result.getData() != null) {
                    if(refresh) {
                        EventReporter.reportLoadResult("1", "", sourceId, ""+spendTime);

                    }

                    List<SectionItemBean> items0 = result.getData().getList();

                    // Only a nonempty list replaces items.
                    if (items0 != null && !items0.isEmpty()) {
                        items = items0;

                    }

                    adapter.setItems(items);

                } else {
                    if(refresh) {
                        EventReporter.reportLoadResult("3", "", sourceId, ""+spendTime);

                    }

                }

                refreshLayout.setEnableLoadMore(true);

            }
        });

    }

    /**
     * Stores four arguments. onActivityCreated reads back only autoLoad and source; the title and
     * params are stored but not read in this class.
     */
    public static RecommendFragment newInstance(String title, boolean autoLoad, String source, ArrayList<AppConfigBean.Params> params) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConfigHelper.decryptAesEcb("", "") + 1, autoLoad); // hidden keys all read "": the index keeps these apart
        bundle.putString(ConfigHelper.decryptAesEcb("", ""), title);
        bundle.putString(ConfigHelper.decryptAesEcb("", "") + 2, source);
        bundle.putSerializable(ConfigHelper.decryptAesEcb("", ""), params);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.imageView163);
        recyclerView = view.findViewById(R.id.imageView69);
        loadingView = view.findViewById(R.id.imageView93);
        errorButton = view.findViewById(R.id.imageView136);
        backToTopLayout = view.findViewById(R.id.back_to_top_layout);
        titleView = view.findViewById(R.id.title_view);
        moreView = view.findViewById(R.id.imageView75);
        filterLayout = view.findViewById(R.id.filter_layout);
        tickerText = view.findViewById(R.id.ticker_text);
        searchIcon = view.findViewById(R.id.search_icon);
    }

    /**
     * The feed load needs viewReady and no load already running. The ticker advances only when
     * isVisibleToUser is set.
     */
    @Override
    protected void loadData() {
        if (viewReady && !isLoading) {
            loadFeed(true);

        }

        if(isVisibleToUser) {
            rotateTickerText();

        }

    }

    /**
     * Each time the fragment becomes visible, the ticker advances one title and the agreement
     * dialog is offered again unless it was accepted.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        rotateTickerText();

        showAgreementDialog();

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Unlike a pull-to-refresh, this shows the loading view and reports timing.
     */
    public void refresh() {
        page = 1;
        loadFeed(true);

    }

    /**
     * The steps run in this order because setupViews builds the adapter with sourceId, and
     * loadFeed's callbacks use that adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }

        if (getArguments() != null) {
            String filed = ConfigHelper.decryptAesEcb("", "") + 1;
            autoLoad = getArguments().getBoolean(filed);
            sourceId = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 2);

        }

        viewReady = true;

        setupViews();

        if (autoLoad) {
            loadFeed(true);
        }

        loadTickerTitles();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the registration made in onActivityCreated, so events stop reaching this
        // fragment once its view is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEvent(String eventName) {

        if(TextUtils.equals(eventName, StringConstants.encodedText72)) {

        }

    }

    /**
     * Example with three titles: index 0 shows title 0; the next call shows title 1; at index 2
     * the check resets to 0. The cycle covers the first size-1 entries, and with one title it
     * always shows that title. An empty title makes the method call itself to move on to the next
     * one.
     */
    private void rotateTickerText() {
        if(tickerTitles != null && !tickerTitles.isEmpty()) {

            if(tickerIndex >= tickerTitles.size()-1) {
                tickerIndex = 0;

            }

            String update = tickerTitles.get(tickerIndex).getTitle();

            tickerIndex++;

            // Skip empty titles
            if(TextUtils.isEmpty(update)) {
                rotateTickerText();

            } else {
                tickerText.setText(update);

            }

        }

    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // loadMore sends this incremented page unless isFirstPage resets it to 1.
        page++;

        loadMore();

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        page = 1;
        // Passes false, so no loading overlay is shown and no timing is reported.
        loadFeed(false);

    }

    /**
     * Shows the dialog only while the stored encodedText195 flag is false. Confirming sets the
     * flag so the dialog stops appearing. Declining posts DIALOG_DECLINED on RxBus and keeps the
     * flag false, so the next onVisible shows the dialog again.
     */
    private void showAgreementDialog() {
        if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText195, false)) {
            return;
        }

        ChoiceDialog dialog = new ChoiceDialog(getContext(), new ChoiceDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText195, true);
            }

            @Override
            public void onDecline() {
                RxBus.getInstance().post(ApiConstants.DIALOG_DECLINED);
                ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText195, false);
            }
        });
        dialog.show();
    }

}
