/*
 * Shows one channel's paged feed in a two-column staggered grid with pull-to-refresh and
 * load-more. newInstance packs the channel, source, color and request params into arguments.
 * onActivityCreated reads them back, wires views and adapter in setupViews, and may fire the first
 * request. requestPage posts the query for the current page; its onError callback parses the body
 * into a PageDataBean, and handleResponse flattens that into HomeSectionBean rows in the shared
 * items list before refreshAdapter rebinds. onItemAction pages more entries into a single row in
 * place, while RxBus and EventBus subscriptions remove rows, redraw, or scroll to the top and
 * refresh.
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
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.ListPageResponse;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter;
import com.galnezo.dub.ui.widget.MyBetterRecyclerView;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.CipherUtils;
import com.galnezo.dub.util.CollectionUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;

import com.galnezo.dub.data.event.ItemRemoveEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The fragment is its own refresh, load-more and item-action listener, so the refresh layout and
 * the adapter call back into onRefresh, onLoadMore and onItemAction below.
 */
public class ListFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, MainFeedAdapter.ItemActionListener {

    /**
     * Compared with item.videoType in onItemAction; the branch it selects asks for 4 entries per
     * page instead of 9.
     */
    public static final String EMPTY = "";

    /**
     * View references filled by bindViews from the inflated layout; setupViews and requestPage
     * dereference them, so onCreateView must have run before onActivityCreated uses them.
     */
    private SmartRefreshLayout refreshLayout;
    private MyBetterRecyclerView recyclerView;
    private View loadingView;
    private Button retryButton;
    private RelativeLayout rootLayout;
    /**
     * Read from the arguments in onActivityCreated to decide whether the first page loads at once;
     * requestPage clears it.
     */
    private boolean autoLoad;
    private MainFeedAdapter adapter;

    /**
     * Restored from the arguments in onActivityCreated; source goes to the adapter and to every
     * state report, channelId and params go to the page request.
     */
    private String source;
    private String channelId;
    /**
     * Optional background color; when non-empty it is passed to Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse, such as a value without a leading '#'.
     */
    private String colorHex;
    private ArrayList<AppConfigBean.Params> params;

    /**
     * Page sent with each request; 1 means a fresh load, which makes onError clear items and
     * handleResponse add the shortcut strip and divider. onRefresh and refresh reset it,
     * onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int pageSize = 30;
    /**
     * Set when a request starts; loadData skips requesting while it is true.
     */
    private boolean loading = false;
    /**
     * One list shared with the adapter through setItems; handleResponse appends to it, onError
     * clears it for page 1, and bus events remove entries from it.
     */
    private List<HomeSectionBean> items;
    /**
     * Becomes true in onActivityCreated, so loadData does nothing before the arguments and views
     * are ready.
     */
    private boolean created = false;
    /**
     * True until a section header is emitted after the last page-1 response; the first header gets
     * type -3, later ones 3.
     */
    private boolean firstSection = true;
    /**
     * Kept so onDestroyView can end the RxBus subscription opened in subscribeEvents.
     */
    private Subscription busSubscription;


    /**
     * Appends rows for one page to items, then rebinds. Row types used here: 11 shortcut strip, 4
     * or -4 carousel, -3 or 3 section header, 0 section content, 2 divider. bean.getData() must be
     * non-null; onError, its one caller, checks that first.
     */
    private void handleResponse(PageDataBean bean) {
        // Page-1 work: reset the header flag and put the shortcut strip in the list before any
        // section rows.
        if (page == 1) {
            firstSection = true;
            if (bean.getShortcut() != null && bean.getShortcut().size() > 0) {
                HomeSectionBean categoriesBean = new HomeSectionBean();
                categoriesBean.type = 11;
                categoriesBean.smallTagsData = bean.getShortcut();
                items.add(categoriesBean);
            }
        }
        // Each section becomes a carousel row, a header plus a content row, a content row alone,
        // or nothing when filtered out.
        for (int i = 0; i < bean.getData().size(); i++) {
            PageDataBean.DataBeanX dataBeanX = bean.getData().get(i);
            // A section whose secname equals the value returned by CipherUtils.decryptAesEcb
            // becomes a carousel row.
            if (TextUtils.equals(dataBeanX.getSecname(), CipherUtils.decryptAesEcb("", ""))) {
                HomeSectionBean carouselItem = new HomeSectionBean();
                // Fewer than 3 entries give a type-4 carousel with the list as is; 3 or more give
                // type -4 with the list passed to CollectionUtils.extendCycle, using 1 for 3–4
                // entries and 2 for 5 or more. Example: 4 entries give type -4 and
                // extendCycle(data, 1).
                if (dataBeanX.getData().size() < 3) {
                    carouselItem.type = 4;
                    carouselItem.bannerData = dataBeanX.getData();
                } else {
                    carouselItem.type = -4;
                    if (dataBeanX.getData().size() < 5) {
                        carouselItem.bannerData = CollectionUtils.extendCycle(dataBeanX.getData(), 1);
                    } else {
                        carouselItem.bannerData = CollectionUtils.extendCycle(dataBeanX.getData(), 2);
                    }
                }

                carouselItem.data_type = dataBeanX.getData_type();
                carouselItem.videoType = dataBeanX.getInfo_type();
                carouselItem.secname = dataBeanX.getSecname();
                carouselItem.secdisplayname = dataBeanX.getName();
                // Inserted at index 0, so the carousel lands above every row already in the list,
                // including the page-1 shortcut strip.
                items.add(0, carouselItem);
            } else {
                // When the HIDE_TYPE_FOUR_KEY preference is on, data_type "4" sections are dropped
                // entirely, and the divider check below is skipped for that index too.
                if (!ChannelHelper.getBoolean3(activity, PrefKeys.HIDE_TYPE_FOUR_KEY, false) || !TextUtils.equals(dataBeanX.getData_type(), "4")) {
                    // Only data types "1" through "11" produce rows; any other value adds nothing
                    // here but still reaches the divider check.
                    if (TextUtils.equals("1", dataBeanX.getData_type())
                            || TextUtils.equals("2", dataBeanX.getData_type())
                            || TextUtils.equals("3", dataBeanX.getData_type())
                            || TextUtils.equals("4", dataBeanX.getData_type())
                            || TextUtils.equals("5", dataBeanX.getData_type())
                            || TextUtils.equals("6", dataBeanX.getData_type())
                            || TextUtils.equals("7", dataBeanX.getData_type())
                            || TextUtils.equals("8", dataBeanX.getData_type())
                            || TextUtils.equals("9", dataBeanX.getData_type())
                            || TextUtils.equals("10", dataBeanX.getData_type())
                            || TextUtils.equals("11", dataBeanX.getData_type())) {

                        // Types 7, 9, 10 and 11 get a content row with no header row above it.
                        if (!TextUtils.equals("7", dataBeanX.getData_type()) && !TextUtils.equals("9", dataBeanX.getData_type())
                                && !TextUtils.equals("10", dataBeanX.getData_type()) && !TextUtils.equals("11", dataBeanX.getData_type())) {
                            HomeSectionBean sectionHeader = new HomeSectionBean();
                            // The flag is reset only on page 1, so once a header has been emitted,
                            // headers on later pages take type 3.
                            if (firstSection) {
                                firstSection = false;
                                sectionHeader.type = -3;
                            } else {
                                sectionHeader.type = 3;
                            }

                            sectionHeader.mlist_id = dataBeanX.getPlaylist_key();
                            sectionHeader.videoType = dataBeanX.getInfo_type();
                            sectionHeader.data_type = dataBeanX.getData_type();
                            sectionHeader.secdisplayname = dataBeanX.getName();
                            sectionHeader.secname = dataBeanX.getSecname();
                            sectionHeader.open_mode = dataBeanX.getOpen_mode();
                            // moreTitle is set only when seeall is "1"; otherwise it is left as
                            // is.
                            if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                                sectionHeader.moreTitle = dataBeanX.getSeeall_value();
                            }
                            items.add(sectionHeader);
                        }

                        HomeSectionBean sectionContent = new HomeSectionBean();
                        sectionContent.type = 0;
                        sectionContent.total = dataBeanX.getTotal();
                        sectionContent.cover = dataBeanX.getCover();
                        sectionContent.link1 = dataBeanX.getLink1();
                        sectionContent.link2 = dataBeanX.getLink2();
                        sectionContent.subtitle = dataBeanX.getSubtitle();
                        sectionContent.open_mode = dataBeanX.getOpen_mode();
                        sectionContent.mlist_id = dataBeanX.getPlaylist_key();
                        sectionContent.secdisplayname = dataBeanX.getName();
                        sectionContent.secname = dataBeanX.getSecname();
                        sectionContent.videoType = dataBeanX.getInfo_type();
                        if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                            sectionContent.moreTitle = dataBeanX.getSeeall_value();
                        }
                        sectionContent.display_type = dataBeanX.getDisplay_type();
                        sectionContent.data_type = dataBeanX.getData_type();

                        // featureData comes from the first entry's A20 list and filter_no records
                        // its size; when the section has no entries, its chart data is used
                        // instead.
                        if (dataBeanX.getData() != null && dataBeanX.getData().size() > 0) {
                            if (dataBeanX.getData().get(0).getA20() != null && dataBeanX.getData().get(0).getA20().size() > 0) {
                                sectionContent.featureData = dataBeanX.getData().get(0).getA20();
                                sectionContent.filter_no = sectionContent.featureData.size();
                            }
                        } else {
                            if (dataBeanX.getData_charts() != null && dataBeanX.getData_charts().size() > 0) {
                                sectionContent.featureChartsData = dataBeanX.getData_charts();
                            }
                        }

                        // For types 5, 9 and 11 the raw entries become bannerData and filter_no is
                        // overwritten with their count, e.g. 6 entries give filter_no 6 even if
                        // A20 set it to 3 above.
                        if (TextUtils.equals(dataBeanX.getData_type(), "5") || TextUtils.equals(dataBeanX.getData_type(), "9")
                                || TextUtils.equals(dataBeanX.getData_type(), "11")) {
                            sectionContent.bannerData = dataBeanX.getData();
                            if (sectionContent.bannerData != null) {
                                sectionContent.filter_no = sectionContent.bannerData.size();
                            }
                        }

                        sectionContent.moreflag = dataBeanX.getMoreflag();

                        items.add(sectionContent);
                    }

                    // On page 1 one type-2 divider is appended: after the second section when
                    // there are 2 or more, or after the only section when there is one. Example: 5
                    // sections put it after index 1, 1 section after index 0. An empty data list
                    // runs no iteration, so it adds none.
                    if (page == 1) {
                        if (bean.getData().size() >= 2 && i == 1) {
                            HomeSectionBean sectionHeader = new HomeSectionBean();
                            sectionHeader.type = 2;
                            items.add(sectionHeader);
                        } else if (bean.getData().size() < 2 && bean.getData().size() - 1 == i) {
                            HomeSectionBean sectionHeader = new HomeSectionBean();
                            sectionHeader.type = 2;
                            items.add(sectionHeader);
                        }
                    }
                }
            }
        }
        // Page 1 also calls ShareHelper.loadPromoItems with the current context.
        if (page == 1) {
            ShareHelper.loadPromoItems(getContext());
        }
        refreshAdapter();
    }

    /**
     * Always ends the refresh animation when the layout is bound; passing false also calls
     * setNoMoreData(true) on the layout.
     */
    private void finishRefresh(boolean autoCorrectMode) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!autoCorrectMode) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Ends the load-more footer; the null check covers a layout that was never bound.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Runs from onActivityCreated after bindViews. Opens the RxBus subscription, applies the
     * optional background, creates a fresh items list, and attaches the listeners, a two-column
     * vertical staggered grid and the adapter.
     */
    private void setupViews() {

        subscribeEvents();
        if (!TextUtils.isEmpty(colorHex)) {
            rootLayout.setBackgroundColor(Color.parseColor(colorHex));
        }

        // A new list on each call; refreshAdapter later hands this same instance to the adapter.
        items = new ArrayList<>();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Caches up to 300 off-screen item views and gives this list its own recycled-view pool
        // instead of a shared one.
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the background color when one was given, otherwise white; the other
        // arguments are passed to MainFeedAdapter unchanged.
        adapter = new MainFeedAdapter(activity, 0, source, TextUtils.isEmpty(colorHex) ? Color.WHITE : Color.parseColor(colorHex), 5);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts one list request for the current page and handles the answer asynchronously. With
     * autoRetry true (loadData, refresh, the first load) EventReporter gets state reports with the
     * elapsed milliseconds; pull and load-more gestures pass false and report nothing.
     */
    private void requestPage(final boolean autoRetry) {
        // Marks a request in flight and clears autoLoad; the spinner shows and the retry button
        // hides until a callback runs.
        loading = true;
        autoLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Millisecond start time for the elapsed figure; the request gets whole seconds as text,
        // e.g. 12,345 ms becomes "12".
        final long requestStartTime = System.currentTimeMillis();
        final long timestamp = System.currentTimeMillis() / 1000;
        RequestApi.postListParamsWithPath(
                channelId,
                params,
                page,
                pageSize,
                String.valueOf(timestamp),
                new ResultCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        // Reports state "2" for status -2 and state "4" with the body otherwise;
                        // then hides the spinner, ends both indicators and shows the retry button
                        // without touching items.
                        if (autoRetry) {
                            long elapsedTime = System.currentTimeMillis() - requestStartTime;
                            if (statusCode == -2) {
                                EventReporter.reportAppState("2", "", source, elapsedTime + "");
                            } else {
                                EventReporter.reportAppState("4", body, source, elapsedTime + "");
                            }
                        }

                        loadingView.setVisibility(View.GONE);
                        finishLoading();
                        finishRefresh(true);
                        if (retryButton != null) {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String body) {
                        // Elapsed time is taken before any parsing so the reported figure covers
                        // only the network round trip.
                        long elapsedTime = System.currentTimeMillis() - requestStartTime;
                        loadingView.setVisibility(View.GONE);
                        finishLoading();
                        finishRefresh(true);

                        // A page-1 answer replaces the list, so old rows go before parsing; later
                        // pages append to what is there.
                        if (page == 1) {
                            items.clear();
                        }

                        PageDataBean bean = JsonUtils.fromJson(body, PageDataBean.class);
                        // With no parsable data, finishRefresh(false) marks no more data, state
                        // "3" is reported, and the method returns without rebinding, leaving items
                        // as it is (already cleared on page 1).
                        if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                            finishRefresh(false);
                            if (autoRetry) {
                                EventReporter.reportAppState("3", "", source, elapsedTime + "");
                            }
                            return;
                        }

                        // A non-empty page reports state "1" before rows are built.
                        if (autoRetry) {
                            EventReporter.reportAppState("1", "", source, elapsedTime + "");
                        }

                        handleResponse(bean);
                    }
                }
        );
    }

    /**
     * Packs the arguments that onActivityCreated reads back, so every key must stay the same in
     * both places. The autoRetry flag is restored as autoLoad, which decides whether page 1 loads
     * as soon as setupViews has run.
     */
    public static ListFragment newInstance(String channelId, boolean autoRetry, String source, ArrayList<AppConfigBean.Params> params,String color) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CipherUtils.decryptAesEcb("", "") + 1, autoRetry); // hidden keys all read "": the index keeps these apart
        bundle.putString(CipherUtils.decryptAesEcb("", "") + 2, source);
        bundle.putString(CipherUtils.decryptAesEcb("", "") + 3, channelId);
        bundle.putString("color",color);
        bundle.putSerializable(CipherUtils.decryptAesEcb("", ""), params);
        ListFragment menuFragment = new ListFragment();
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    /**
     * Hands the shared items list to the adapter, scrolls by one pixel, then rebinds every row
     * with notifyDataSetChanged.
     */
    private void refreshAdapter() {
        adapter.setItems(items);
        recyclerView.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * BaseFragment hook; requests the current page with reporting only after onActivityCreated has
     * run and while no request is marked in flight.
     */
    @Override
    protected void loadData() {
        if (created && !loading) {
           requestPage(true);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Public restart at page 1 with reporting on; unlike loadData it ignores the loading flag.
     */
    public void refresh() {
        page = 1;
        requestPage(true);
    }

    /**
     * Called by onCreateView right after bindViews, so an override sees the bound views.
     */
    protected void afterViewInflated(View rootView) {
        // 空实现
    }

    /**
     * Must run before setupViews, which dereferences every view bound here.
     */
    protected void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.iv_aet6);
        recyclerView = rootView.findViewById(R.id.iv_aHm1);
        loadingView = rootView.findViewById(R.id.iv_aJq8);
        retryButton = rootView.findViewById(R.id.iv_aca9);
        rootLayout = rootView.findViewById(R.id.ll_aIC7);
    }

    /**
     * Loads the next batch of entries for one row and merges it into that row in place. Branches
     * compare item.videoType in order and the first match wins; the second also needs mlist_id
     * "1". Each query sends item.page, item.mlist_id and item.filter_no, with 9 entries per page
     * except 4 in the EMPTY branch. position is captured at click time and used to redraw that
     * row.
     */
    @Override
    public void onItemAction(final HomeSectionBean item, final int position) {
        if (TextUtils.equals(item.videoType, CipherUtils.decryptAesEcb("", ""))) {
            // onSuccess only redraws the row; merging happens in onError.
            RequestApi.postPagedQuery(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int statusCode, String body) {
                    // A null parse returns without touching item.page. Otherwise item.page
                    // advances; an empty batch sets moreflag to "0", else stars_info is converted
                    // and appended to bannerData, and moreflag becomes "0" once bannerData reaches
                    // the reported total. Example: total 18, 9 held, 9 arrive, 18 equals 18, so
                    // "0".
                    ListPageResponse moreBean = JsonUtils.fromJson(body, ListPageResponse.class);
                    if (moreBean == null || moreBean.getData() == null) {
                        return;
                    }
                    item.page++;
                    List<PageDataBean.DataBeanX.DataBean.ItemBean> moviesInfo = moreBean.getData().getStars_info();
                    if (moviesInfo.size() == 0) {
                        item.moreflag = "0";
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    item.bannerData.addAll(BeanListConverter.convertMovieDataList(moviesInfo));
                    if (moreBean.getData().getTotal() == item.bannerData.size()) {
                        item.moreflag = "0";
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        } else if (TextUtils.equals(item.videoType, CipherUtils.decryptAesEcb("", "")) && TextUtils.equals(item.mlist_id, "1")) {
            RequestApi.postPagedQueryAlt(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int statusCode, String body) {
                    // Same merge as the first branch, but movies_info is appended to featureData
                    // without conversion, and the total is compared with featureData's size.
                    ListPageResponse moreBean = JsonUtils.fromJson(body, ListPageResponse.class);
                    if (moreBean == null || moreBean.getData() == null) {
                        return;
                    }
                    item.page++;
                    List<PageDataBean.DataBeanX.DataBean.ItemBean> moviesInfo = moreBean.getData().getMovies_info();
                    if (moviesInfo.size() == 0) {
                        item.moreflag = "0";
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    item.featureData.addAll(moviesInfo);
                    if (moreBean.getData().getTotal() == item.featureData.size()) {
                        item.moreflag = "0";
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        } else if (TextUtils.equals(item.videoType, CipherUtils.decryptAesEcb("", ""))) {
            RequestApi.postPagedQueryFive(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int statusCode, String body) {
                    // Same featureData merge written as one nested check; a null parse leaves the
                    // item untouched.
                    ListPageResponse moreBean = JsonUtils.fromJson(body, ListPageResponse.class);
                    if (moreBean != null && moreBean.getData() != null) {
                        item.page++;
                        List<PageDataBean.DataBeanX.DataBean.ItemBean> moviesInfo = moreBean.getData().getMovies_info();
                        if (moviesInfo.size() == 0) {
                            item.moreflag = "0";
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        item.featureData.addAll(moviesInfo);
                        if (moreBean.getData().getTotal() == item.featureData.size()) {
                            item.moreflag = "0";
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        } else if (TextUtils.equals(item.videoType, EMPTY)) {
            // Asks for 4 entries per page through postPagedQueryThree; the merge below matches the
            // featureData branches.
            RequestApi.postPagedQueryThree(item.page, 4, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int statusCode, String body) {
                    ListPageResponse moreBean = JsonUtils.fromJson(body, ListPageResponse.class);
                    if (moreBean == null || moreBean.getData() == null) {
                        return;
                    }
                    item.page++;
                    List<PageDataBean.DataBeanX.DataBean.ItemBean> moviesInfo = moreBean.getData().getMovies_info();
                    if (moviesInfo.size() == 0) {
                        item.moreflag = "0";
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    item.featureData.addAll(moviesInfo);
                    if (moreBean.getData().getTotal() == item.featureData.size()) {
                        item.moreflag = "0";
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        } else if (TextUtils.equals(item.videoType, CipherUtils.decryptAesEcb("", ""))) {
            RequestApi.postPagedQueryTwo(item.page, 9, item.mlist_id, item.filter_no, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int statusCode, String body) {
                    ListPageResponse moreBean = JsonUtils.fromJson(body, ListPageResponse.class);
                    if (moreBean == null || moreBean.getData() == null) {
                        return;
                    }
                    item.page++;
                    // This branch takes tvshow_info instead of movies_info, appending it to
                    // featureData.
                    List<PageDataBean.DataBeanX.DataBean.ItemBean> tvshowInfo = moreBean.getData().getTvshow_info();
                    if (tvshowInfo.size() == 0) {
                        item.moreflag = "0";
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    item.featureData.addAll(tvshowInfo);
                    if (moreBean.getData().getTotal() == item.featureData.size()) {
                        item.moreflag = "0";
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Listens on RxBus on the main thread; all work happens in doOnNext, and the subscriber passed
     * to subscribe ignores values. Events are skipped while getUserVisibleHint() is false.
     */
    public void subscribeEvents() {
        busSubscription = RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o == null) {
                    return;
                }
                if (!getUserVisibleHint()) {
                    return;
                }
                if (o instanceof ItemRemoveEvent) {
                    ItemRemoveEvent event = (ItemRemoveEvent) o;
                    // Removes two consecutive entries at event.position: the second call removes
                    // the entry that shifted into that index.
                    if (items != null && items.size() > event.position) {
                        items.remove(event.position);
                        items.remove(event.position);
                    }
                } else if (TextUtils.equals(o.toString(), CipherUtils.decryptAesEcb("", ""))) {
                    if(adapter!=null) adapter.notifyDataSetChanged();
                } else if (o instanceof IndexedEvent) {
                    IndexedEvent event = (IndexedEvent) o;
                    // Only pageType 5 removes a row, one entry at event.position.
                    if (event.pageType == 5 && items != null && items.size() > event.position) {
                        items.remove(event.position);
                    }
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber());
    }

    /**
     * Registers for EventBus (the isRegistered guard matters because registering twice throws),
     * sets created, restores the arguments, builds the list and, when autoLoad came in true, loads
     * page 1 with reporting.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        created = true;
        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(CipherUtils.decryptAesEcb("", "") + 1);
            source = getArguments().getString(CipherUtils.decryptAesEcb("", "") + 2);
            channelId = getArguments().getString(CipherUtils.decryptAesEcb("", "") + 3);
            colorHex = getArguments().getString("color");
            // The cast is unchecked; the value must be the ArrayList stored by newInstance.
            params = (ArrayList<AppConfigBean.Params>)getArguments().getSerializable(CipherUtils.decryptAesEcb("", ""));
        }
        // Runs after the arguments are read because the background and adapter use colorHex and
        // source.
        setupViews();
        if (autoLoad) {
            requestPage(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View view = inflater.inflate(R.layout.callevaluatemrgn, container, false);
        bindViews(view);
        afterViewInflated(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends both subscriptions so bus events stop reaching this fragment once its view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Acts only when both this fragment and its parent are user-visible and the event is
        // EVENT_SCROLL_TO_TOP: it jumps to the first row and starts an automatic refresh, which
        // leads to onRefresh and a page-1 request.
        if(getParentFragment().getUserVisibleHint() && getUserVisibleHint() && TextUtils.equals(event, PrefKeys.EVENT_SCROLL_TO_TOP)){
            if(recyclerView!=null) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before requesting so the answer is appended; reporting is off.
        page++;
        requestPage(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, so onError clears items before the rows are rebuilt;
        // reporting is off.
        page = 1;
        requestPage(false);
    }
}
