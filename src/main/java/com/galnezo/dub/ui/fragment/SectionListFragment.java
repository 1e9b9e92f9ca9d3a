/*
 * Shows one home-feed section as a two-column staggered list that pages through server data, with
 * pull-to-refresh and load-more. onActivityCreated reads the arguments packed by newInstance,
 * builds the views and an RxBus subscription, and can start loadData(boolean). That method's
 * response is flattened by buildItems into the shared items list of typed HomeSectionBean rows,
 * which updateAdapter hands to MainFeedAdapter. The page field is the shared cursor: onRefresh and
 * reload set it to 1, onLoadMore increments it, and a failed load-more steps it back. onItemAction
 * fetches more entries for a single row and rebinds only that position, while EventBus and RxBus
 * events remove rows, rebind everything, or scroll to the top and refresh.
 */
package com.galnezo.dub.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ListPageResponse;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter;
import com.galnezo.dub.ui.widget.MyBetterRecyclerView;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;
import com.galnezo.dub.data.event.ItemRemoveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SectionListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, MainFeedAdapter.ItemActionListener {
    /**
     * 1-based page number sent with every list request; a value of 1 makes the response handler
     * clear items and makes buildItems add the first-page extras.
     */
    private int page = 1;
    /**
     * Number of sections requested per page.
     */
    private int pageSize = 30;
    /**
     * Set when loadData(boolean) starts; the overridden loadData() will not start another request
     * while it is true.
     */
    private boolean loading;
    private RelativeLayout rootLayout;
    /**
     * Read from the arguments; when true, onActivityCreated fetches page 1 right after setting up
     * the views.
     */
    private boolean autoLoad;
    /**
     * Becomes true in onActivityCreated, so loadData() does nothing before the arguments and views
     * are ready.
     */
    private boolean argsRead;
    /**
     * True until the first header row of a page-1 build is emitted; that header gets type -3 and
     * every later one gets type 3.
     */
    private boolean firstSection = true;
    private boolean needScrollTop = true;
    private String color;
    private ArrayList<AppConfigBean.Params> params;
    private SmartRefreshLayout refreshLayout;
    private MyBetterRecyclerView recyclerView;
    private View loadingView;
    private Button retryButton;
    private MainFeedAdapter adapter;
    /**
     * Flat list of rows shared by reference with the adapter; it is cleared only when page 1
     * arrives, so load-more pages append to it.
     */
    private List<HomeSectionBean> items;
    private String sectionName;
    private String sectionId;
    /**
     * Handle for the RxBus subscription made in subscribeEvents, released in onDestroyView.
     */
    private Subscription busSubscription;


    /**
     * Turns one page of sections into adapter rows and then refreshes the adapter. Worked example
     * for page 1 with section types "1", "7", "2": a -3 header and a content row for "1"; a
     * content row with no header for "7", followed by the chart row because i == 1; then a type 3
     * header and a content row for "2".
     */
    private void buildItems(PageDataBean obj) {

        // Only the first page resets firstSection and gets the shortcut tag row, so that row heads
        // the list, unless a banner row is later inserted at index 0.
        if (page == 1) {
            firstSection = true;
            // 数据开始了，顶部添加标签列表
            if (obj.getShortcut() != null && obj.getShortcut().size() > 0) {
                HomeSectionBean typeBean = new HomeSectionBean();
                typeBean.type = 11; //标签列表
                typeBean.smallTagsData = obj.getShortcut();
                items.add(typeBean);
            }
        }

        for (int i = 0; i < obj.getData().size(); i++) {

            PageDataBean.DataBeanX data = obj.getData().get(i);

            // A section whose secname matches the configured value becomes a banner row that is
            // inserted at index 0, ahead of everything added so far. The chart check below is
            // skipped for it.
            if (TextUtils.equals(data.getSecname(), ConfigHelper.decryptAesEcb("", ""))) {
                HomeSectionBean typeBean = new HomeSectionBean();
                typeBean.type = 4; //轮播类型
                typeBean.videoType = data.getInfo_type();
                typeBean.data_type = data.getData_type();
                typeBean.secname = data.getSecname();
                typeBean.secdisplayname = data.getName();
                typeBean.bannerData = data.getData();
                items.add(0, typeBean);
            } else {
                // When this stored flag is set, sections with data type "4" are dropped entirely.
                // The continue also skips the chart-row check for that index.
                if (ChannelHelper.getBoolean3(activity, PrefKeys.encodedText69, false)) {
                    if (TextUtils.equals(data.getData_type(), "4")) continue;
                }

                // Only data types "1" to "11" produce rows; any other type adds nothing, but still
                // takes part in the chart-row check below.
                if (TextUtils.equals("1", data.getData_type()) ||
                        TextUtils.equals("2", data.getData_type()) ||
                        TextUtils.equals("3", data.getData_type()) ||
                        TextUtils.equals("4", data.getData_type()) ||
                        TextUtils.equals("5", data.getData_type()) ||
                        TextUtils.equals("6", data.getData_type()) ||
                        TextUtils.equals("7", data.getData_type()) ||
                        TextUtils.equals("8", data.getData_type()) ||
                        TextUtils.equals("9", data.getData_type()) ||
                        TextUtils.equals("10", data.getData_type()) ||
                        TextUtils.equals("11", data.getData_type())
                ) {

                    HomeSectionBean typeBean;
                    // Types 7, 9, 10 and 11 are shown without a header row, so they get only the
                    // content row.
                    if (TextUtils.equals("7", data.getData_type()) || TextUtils.equals("9", data.getData_type())
                            || TextUtils.equals("10", data.getData_type()) || TextUtils.equals("11", data.getData_type())

                    ) {
                        // 这些类型不添加标题
                    } else {
                        typeBean = new HomeSectionBean();
                        if (firstSection) {
                            firstSection = false;
                            typeBean.type = -3; //每行的更多
                        } else {
                            typeBean.type = 3; //每行的更多
                        }
                        typeBean.mlist_id = data.getPlaylist_key();
                        typeBean.videoType = data.getInfo_type();
                        typeBean.data_type = data.getData_type();
                        typeBean.secdisplayname = data.getName();
                        typeBean.secname = data.getSecname();
                        typeBean.open_mode = data.getOpen_mode();
                        // moreTitle is filled only when seeall is "1"; otherwise it stays at the
                        // bean's default.
                        if (TextUtils.equals("1", data.getSeeall())) {
                            typeBean.moreTitle = data.getSeeall_value();
                        }
                        items.add(typeBean);
                    }

                    // The content row repeats the section identity (mlist_id, secname, videoType)
                    // so that onItemAction can page that row later using these values and
                    // filter_no.
                    typeBean = new HomeSectionBean();
                    typeBean.type = 0; // 直接显示数据
                    typeBean.total = data.getTotal();
                    typeBean.cover = data.getCover();
                    typeBean.link1 = data.getLink1();
                    typeBean.link2 = data.getLink2();
                    typeBean.subtitle = data.getSubtitle();
                    typeBean.open_mode = data.getOpen_mode();

                    typeBean.mlist_id = data.getPlaylist_key();
                    typeBean.secdisplayname = data.getName();
                    typeBean.secname = data.getSecname();
                    typeBean.videoType = data.getInfo_type();
                    if (TextUtils.equals("1", data.getSeeall())) {
                        typeBean.moreTitle = data.getSeeall_value();
                    }
                    typeBean.display_type = data.getDisplay_type();
                    typeBean.data_type = data.getData_type();

                    // Feature entries come from the first element's tvshow_info, or else from its
                    // movies_20; filter_no records how many were taken. Chart data is used only
                    // when the section has no data list at all.
                    if (data.getData() != null && data.getData().size() > 0) {
                        if (data.getData().get(0).getTvshow_info() != null && data.getData().get(0).getTvshow_info().size() > 0) {
                            typeBean.featureData = data.getData().get(0).getTvshow_info();
                            typeBean.filter_no = typeBean.featureData.size();
                        } else if (data.getData().get(0).getMovies_20() != null && data.getData().get(0).getMovies_20().size() > 0) {
                            typeBean.featureData = data.getData().get(0).getMovies_20();
                            typeBean.filter_no = typeBean.featureData.size();
                        }
                    } else {
                        if (data.getData_charts() != null && data.getData_charts().size() > 0) {
                            typeBean.featureChartsData = data.getData_charts();
                        }
                    }

                    // For types 5, 9 and 11 the whole data list becomes bannerData, and filter_no
                    // is overwritten with its size. For example, 6 entries give filter_no 6 even
                    // if feature entries were counted above.
                    if (TextUtils.equals(data.getData_type(), "5")
                            || TextUtils.equals(data.getData_type(), "9")
                            || TextUtils.equals(data.getData_type(), "11")
                    ) {

                        List<PageDataBean.DataBeanX.DataBean> listTemp = data.getData();
                        typeBean.bannerData = listTemp;
                        if (listTemp != null) {
                            typeBean.filter_no = listTemp.size();
                        }
                    }

                    typeBean.moreflag = data.getMoreflag();
                    items.add(typeBean);
                }

                // On page 1 one chart row is placed after the second section. When the page has
                // only one section, it goes after that single section instead (i == 0 == size -
                // 1).
                if (page == 1) {
                    // 添加排行版到第二位
                    if (obj.getData().size() >= 2 && i == 1) {
                        HomeSectionBean itemChart = new HomeSectionBean();
                        itemChart.type = 2; // 排行版
                        items.add(itemChart);
                    } else if (obj.getData().size() < 2 && obj.getData().size() - 1 == i) {
                        HomeSectionBean itemChart = new HomeSectionBean();
                        itemChart.type = 2; // 排行版
                        items.add(itemChart);
                    }
                }
            }
        }

        // Items are pushed to the adapter once per page, after every section has been added.
        updateAdapter();
    }

    /**
     * Always ends the refresh animation. A false success also sets the no-more-data state, which
     * the response handler uses when a page arrives with no sections.
     */
    private void finishRefresh(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!success) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Must run after findViews, because it uses the found views. It also creates items, so every
     * later buildItems or RxBus handler relies on this having run.
     */
    private void setupViews() {

        subscribeEvents();

        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for a malformed string, so color
            // must be a valid color string whenever it is non-empty.
            rootLayout.setBackgroundColor(Color.parseColor(color));
        }

        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(SectionListFragment.this);
        refreshLayout.setOnLoadMoreListener(SectionListFragment.this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A large item-view cache plus a pool capped at 5 recycled views for view type 101 limits
        // how many rows are rebound or recreated while scrolling a long feed.
        recyclerView.setItemViewCacheSize(300);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(101, 5);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Rows are tinted with the section color, or with white when none was given.
        adapter = new MainFeedAdapter(activity, 0, sectionName, TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color), 5);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * @param needEvent 是否上报
     */
    private void loadData(final boolean needEvent) {
        // Marks a request in flight for loadData(), shows the loading view and hides retry before
        // the request is sent.
        loading = true;
        autoLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        // startTime gives the elapsed milliseconds reported with each state event; seldt is the
        // current Unix time in whole seconds, sent as a string.
        final long startTime = System.currentTimeMillis();
        long timeStamp = System.currentTimeMillis()/1000;
        String seldt = "" + timeStamp;

        // Requests the current page with the section id and config params. Both callbacks hide the
        // loading view and end the refresh and load-more animations before handling the body.
        RequestApi.postListParamsWithPath(sectionId, params, page, pageSize, seldt, new ResultCallback() {
            @Override
            public void onError(int id, String body) {
                // In this callback the body is parsed as page data. Any parsed sections are built
                // into rows, and the elapsed time is reported with state "1". A page with no
                // sections reports state "3" and sets no-more-data.
                long time = System.currentTimeMillis() - startTime;
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                // Clearing only when page 1 arrives keeps earlier pages during load-more while
                // letting a refresh replace the whole list.
                if (page == 1) {
                    items.clear();
                }
                PageDataBean bean = (PageDataBean) JsonUtils.parse(body, PageDataBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                    //数据请求完成
                    if (needEvent) {
                        EventReporter.reportAppState("1", "", sectionName, time + "");
                    }
                    buildItems(bean);
                } else {
                    finishRefresh(false);
                    if (needEvent) {
                        EventReporter.reportAppState("3", "", sectionName, time + "");
                    }
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                // This callback is the failure path: it reports state "2" for code -2, and
                // otherwise reports "4" together with the body. Reports are sent only when
                // needEvent is set.
                if (needEvent) {
                    long time = System.currentTimeMillis() - startTime;
                    if (code == -2) {
                        EventReporter.reportAppState("2", "", sectionName, time + "");
                    } else {
                        //请求失败
                        EventReporter.reportAppState("4", body, sectionName, time + "");
                    }
                }
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                // Undoes the increment made by onLoadMore, so retrying fetches the same page. For
                // example, a failed page 3 leaves page at 2 and the next load-more asks for 3
                // again.
                if (page > 1) {
                    page--;
                }
                if (retryButton != null){
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Packs the creation options into the fragment's arguments; onActivityCreated reads them back
     * with the same suffixed keys.
     */
    public static SectionListFragment newInstance(String secName,
                                                  boolean autoLoad,
                                                  String category_id,
                                                  ArrayList<AppConfigBean.Params> params,
                                                  String color) {

        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", "") + 1, autoLoad); // hidden keys all read "": the index keeps these apart
        args.putString(ConfigHelper.decryptAesEcb("", "") + 2, category_id);
        args.putString(ConfigHelper.decryptAesEcb("", "") + 3, secName);
        args.putString("color", color);
        args.putSerializable(ConfigHelper.decryptAesEcb("", ""), params);

        SectionListFragment fragment = new SectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the shared list to the adapter, nudges the list by one pixel and rebinds every row.
     */
    private void updateAdapter() {

        adapter.setItems(items);
        recyclerView.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
        needScrollTop = false;

    }

    /**
     * Lazy-load entry point from BaseFragment. It fetches the current page with reporting, but
     * only after onActivityCreated has run and while no request is marked in flight.
     */
    @Override
    protected void loadData() {
        if (argsRead && !loading) {
            loadData(true);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Restarts from the first page and reports the load, unlike onRefresh and onLoadMore, which do
     * not report.
     */
    public void reload() {
        page = 1;
        loadData(true);
    }

    protected void bindListeners(View rootView) {
        // The retry button shown by the failure path reloads from page 1.
        rootView.findViewById(R.id.imageView136).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Must run before setupViews, which dereferences all of these views.
     */
    protected void findViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.imageView163);
        recyclerView = rootView.findViewById(R.id.imageView69);
        loadingView = rootView.findViewById(R.id.imageView93);
        retryButton = rootView.findViewById(R.id.imageView136);
        rootLayout = rootView.findViewById(R.id.linearLayout73);
    }

    /**
     * Loads the next batch for one row when the adapter asks for more. The first branch whose
     * condition matches picks the endpoint. Each call sends item.page, a batch size of 9 (4 for an
     * empty videoType), item.mlist_id and item.filter_no.
     */
    @Override
    public void onItemAction(final HomeSectionBean item, final int position) {

        if (TextUtils.equals(item.videoType, ConfigHelper.decryptAesEcb("", ""))) {
            RequestApi.postPagedQuery(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onError(int id, String body) {
                    // A parsed response advances item.page. An empty batch sets moreflag to "0" so
                    // no more are offered. Otherwise the converted entries are appended to
                    // bannerData, and moreflag becomes "0" once its size equals the reported
                    // total, e.g. total 18 after two batches of 9.
                    ListPageResponse obj = (ListPageResponse) JsonUtils.parse(body, ListPageResponse.class);
                    if (obj != null && obj.getData() != null) {
                        item.page = item.page + 1;

                        List<PageDataBean.DataBeanX.DataBean.ItemBean> tmp = obj.getData().getStars_info();
                        if (tmp.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                        } else {
                            List<PageDataBean.DataBeanX.DataBean> list = BeanListConverter.convertMovieDataList(tmp);
                            item.bannerData.addAll(list);
                            if (obj.getData().getTotal() == item.bannerData.size()) {
                                item.moreflag = "0";
                            }
                            adapter.notifyItemChanged(position);
                        }
                    }
                }

                @Override
                public void onSuccess(int code, String body) {
                    // This path only rebinds the row, so it can update itself without any new
                    // data.
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        } else if (TextUtils.equals(item.videoType, ConfigHelper.decryptAesEcb("", ""))
                && TextUtils.equals(item.mlist_id, "1")) {
            RequestApi.postPagedQueryAlt(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onError(int id, String body) {
                    // Same paging pattern as above, but movies_info entries are appended directly
                    // to featureData and compared against the total.
                    ListPageResponse obj = (ListPageResponse) JsonUtils.parse(body, ListPageResponse.class);
                    if (obj != null && obj.getData() != null) {
                        item.page = item.page + 1;

                        List<PageDataBean.DataBeanX.DataBean.ItemBean> tmp = obj.getData().getMovies_info();
                        if (tmp.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                        } else {
                            item.featureData.addAll(tmp);
                            if (obj.getData().getTotal() == item.featureData.size()) {
                                item.moreflag = "0";
                            }
                            adapter.notifyItemChanged(position);
                        }
                    }
                }

                @Override
                public void onSuccess(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        } else if (TextUtils.equals(item.videoType, ConfigHelper.decryptAesEcb("", ""))) {
            RequestApi.postPagedQueryFive(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onError(int id, String body) {
                    // Same as the previous branch but through postPagedQueryFive; featureData
                    // grows and moreflag turns "0" on an empty batch or when the total is reached.
                    ListPageResponse obj = (ListPageResponse) JsonUtils.parse(body, ListPageResponse.class);
                    if (obj != null && obj.getData() != null) {
                        item.page = item.page + 1;

                        List<PageDataBean.DataBeanX.DataBean.ItemBean> tmp = obj.getData().getMovies_info();
                        if (tmp.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                        } else {
                            item.featureData.addAll(tmp);
                            if (obj.getData().getTotal() == item.featureData.size()) {
                                item.moreflag = "0";
                            }
                            adapter.notifyItemChanged(position);
                        }

                    }
                }

                @Override
                public void onSuccess(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        } else if (TextUtils.equals(item.videoType, "")) {
            // Handles rows whose videoType is the empty string, with batches of 4 instead of 9.
            RequestApi.postPagedQueryThree(item.page, 4, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onError(int id, String body) {
                    ListPageResponse obj = (ListPageResponse) JsonUtils.parse(body, ListPageResponse.class);
                    if (obj != null && obj.getData() != null) {
                        item.page = item.page + 1;

                        List<PageDataBean.DataBeanX.DataBean.ItemBean> tmp = obj.getData().getMovies_info();
                        if (tmp.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                        } else {
                            item.featureData.addAll(tmp);
                            if (obj.getData().getTotal() == item.featureData.size()) {
                                item.moreflag = "0";
                            }
                            adapter.notifyItemChanged(position);
                        }
                    }
                }

                @Override
                public void onSuccess(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        } else if (TextUtils.equals(item.videoType, ConfigHelper.decryptAesEcb("", ""))) {
            // Appends tvshow_info entries rather than movies_info, with the same empty-batch and
            // reached-total checks on moreflag.
            RequestApi.postPagedQueryTwo(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onError(int id, String body) {
                    ListPageResponse obj = (ListPageResponse) JsonUtils.parse(body, ListPageResponse.class);
                    if (obj != null && obj.getData() != null) {
                        item.page = item.page + 1;

                        List<PageDataBean.DataBeanX.DataBean.ItemBean> tmp = obj.getData().getTvshow_info();
                        if (tmp.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                        } else {
                            item.featureData.addAll(tmp);
                            if (obj.getData().getTotal() == item.featureData.size()) {
                                item.moreflag = "0";
                            }
                            adapter.notifyItemChanged(position);
                        }

                    }
                }

                @Override
                public void onSuccess(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }

    }

    /**
     * Listens on RxBus, delivering on the main thread. Events are acted on only while this
     * fragment's user-visible hint is true, so hidden sibling pages ignore them.
     */
    public void subscribeEvents() {
        busSubscription = RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o == null) return;
                if (getUserVisibleHint()) {
                    if (o instanceof ItemRemoveEvent) {
                        ItemRemoveEvent event = (ItemRemoveEvent) o;
                        // Removes the row at the event position and then the row that moved into
                        // that slot, i.e. two adjacent rows. No adapter notification is sent here.
                        if (items != null && items.size() > event.position) {
                            items.remove(event.position);
                            items.remove(event.position);
                            return;
                        }
                    } else if (TextUtils.equals(o.toString(), ConfigHelper.decryptAesEcb("", ""))) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (o instanceof IndexedEvent) {
                        final IndexedEvent event = (IndexedEvent) o;
                        // IndexedEvent of type 5 removes the single row at its index, when that
                        // index is within bounds.
                        if (event.type == 5 && items != null && items.size() > event.index) {
                            items.remove(event.index);
                        }
                    }
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber());
    }

    /**
     * Runs after onCreateView. It registers for EventBus, reads the arguments, sets up views and
     * list, and then loads page 1 if autoLoad is set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check lets this
        // run again after the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before reading the arguments, so the lazy loadData() path is enabled from this point
        // on.
        argsRead = true;

        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", "") + 1);
            sectionName = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 2);
            sectionId = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 3);
            color = getArguments().getString("color");
            params = (ArrayList<AppConfigBean.Params>) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", ""));
        }

        // Has to precede the autoLoad request, because loadData(boolean) and buildItems use the
        // views, adapter and items created here.
        setupViews();

        if (autoLoad) {
            loadData(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and resolves views and click listeners; setupViews later uses them
        // in onActivityCreated.
        View view = inflater.inflate(R.layout.callevaluatemrgn, container, false);

        findViews(view);
        bindListeners(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters both buses together with the view, so no event handler touches views that
        // are gone; onActivityCreated subscribes again.
        EventBus.getDefault().unregister(this);
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }

    }

    @Subscribe
    public void onEvent(String type) {
        // Acts only when both this fragment and its parent are marked visible. The matching string
        // scrolls to the top and starts an animated refresh, which calls onRefresh and so reloads
        // page 1.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            if (TextUtils.equals(PrefKeys.encodedText72, type)) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances to the next page without reporting. The failure path decrements page again so
        // the same page can be retried.
        page = page + 1;
        loadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, and the handler then clears items when the response
        // arrives.
        page = 1;
        loadData(false);
    }
}
