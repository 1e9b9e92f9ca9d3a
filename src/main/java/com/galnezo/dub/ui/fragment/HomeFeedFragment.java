/*
 * Builds a two-column staggered home feed from HomeSectionBean rows and hands them to
 * MainFeedAdapter. The rows come from a paged home response, a watch-history block and ad
 * placeholder entries. requestFeed drives loading: it binds pendingBean if one is held; otherwise
 * it gathers watched movie ids on an IO thread, posts them with the current page, stores the
 * parsed response in pendingBean and renders it through bindHomeData. Once pageCount equals total,
 * requestFeed uses a separate search request, and appendSearchResults appends its results.
 * Pull-to-refresh, load-more, an EventBus string event and RxBus messages reset paging or
 * re-render, and initRecyclerView must run before any binding because it creates items and the
 * adapter.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.MovieOrTVScreenResponse;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.ListPageResponse;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MainFeedAdapter;
import com.galnezo.dub.ui.widget.MyBetterRecyclerView;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.CollectionUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ImageLoadUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the refresh and load-more listeners so SmartRefreshLayout gestures land in onRefresh
 * and onLoadMore, and implements the adapter's item listener so a section's "more" action lands in
 * onItemAction.
 */
public class HomeFeedFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, MainFeedAdapter.ItemActionListener {
    /**
     * Gives the first section header of a feed type -3 and every later header type 3; only a
     * page-1 bind sets it back to true, so it persists across later pages.
     */
    private boolean firstSection = true;
    /**
     * Set by requestFeed and checked by loadData, which skips a new request while this is true.
     */
    private boolean loading = false;
    private SmartRefreshLayout refreshLayout;
    private MyBetterRecyclerView recyclerView;
    private MainFeedAdapter adapter;
    /**
     * Read from the arguments in onActivityCreated; when true the feed loads as soon as the view
     * is ready, and requestFeed clears it.
     */
    private boolean autoLoad;
    /**
     * Row list shared with the adapter through setItems; it is created in initRecyclerView, so it
     * is null until that runs.
     */
    private List<HomeSectionBean> items;
    private View loadingView;
    private MyImageView errorImage;
    private Button retryButton;
    private int page = 1; // 多类型的分页
    private int pageSize = 30;
    private int searchPage = 1; // 搜索结果的分页
    private int searchPageSize = 30;
    private int pageCount = -1; // 多类型分页的page总数
    private int total = -1; // 多类型分页的总数
    private PageDataBean pendingBean; // 待展示的首页数据

    /**
     * Set once onActivityCreated runs, so loadData cannot request before the views and adapter
     * exist.
     */
    private boolean created = false;
    /**
     * Tag read from the arguments and passed to MainFeedAdapter when it is constructed.
     */
    private String sourceTag;

    /**
     * Rebuilds items from one home response and pushes them to the adapter. Several steps insert
     * at fixed indexes (0, 1, 2, 3, 4), so the final order depends on the order of these steps.
     */
    private void bindHomeData(PageDataBean homePageBean) {
        // Clears the list at the start of every bind, so the rows shown are rebuilt from this bean
        // only.
        items.clear();
        // Stores in preferences whether the response's imu field is exactly "0".
        ChannelHelper.putBoolean3(App.getAppContext(), PrefKeys.encodedText167, TextUtils.equals(homePageBean.getImu(), "0"));
        // midAdConfig is replaced only when mgk is "1"; otherwise the value from an earlier bind
        // stays. promoCard below is overwritten every time, even with null.
        if (TextUtils.equals(homePageBean.getMgk(), "1")){
            AdBrandManager.getInstance().midAdConfig = homePageBean.getMig();
        }
        AdBrandManager.getInstance().promoCard = homePageBean.getEig();
        // Later requests compare these two values: while they differ, or while pageCount is still
        // -1, requestFeed keeps requesting home pages instead of search results.
        pageCount = homePageBean.getPagecnt();
        total = homePageBean.getTotal();
        // 处理数据
        if (page == 1) {
            firstSection = true;
            // 快捷入口
            if (homePageBean.getShortcut() != null && homePageBean.getShortcut().size() > 0){
                HomeSectionBean shortcutBean = new HomeSectionBean();
                shortcutBean.type = 11;
                shortcutBean.smallTagsData = homePageBean.getShortcut();
                items.add(shortcutBean);
            }
            // 添加一个头部
            HomeSectionBean topBean = new HomeSectionBean();
            topBean.type = 9;
            items.add(topBean);
        }

        for (int i = 0; i < homePageBean.getData().size(); i++) {
            PageDataBean.DataBeanX dataBeanX = homePageBean.getData().get(i);
            // A section whose name matches this config string is dropped when the preference flag
            // is false. The flag's default is true, so the section is kept when the preference was
            // never written.
            if (ConfigHelper.decryptAesEcb("", "").equals(dataBeanX.getName()) &&
                    !ChannelHelper.getBoolean3(App.getAppContext(), PrefKeys.encodedText173, true)) {
                continue;
            }

            // A section whose secname matches this config string becomes a banner row at index 0,
            // ahead of everything else.
            if (TextUtils.equals(dataBeanX.getSecname(), ConfigHelper.decryptAesEcb("", ""))) {
                HomeSectionBean bannerBean = new HomeSectionBean();
                // With fewer than 3 entries the banner uses type 4 and the raw list. Otherwise it
                // uses type -4 and a list expanded by CollectionUtils.extendCycle, with argument 1
                // for 3–4 entries and 2 for 5 or more; for example, 4 entries take argument 1.
                if (dataBeanX.getData().size() < 3) {
                    bannerBean.type = 4;
                    bannerBean.bannerData = dataBeanX.getData();
                } else {
                    bannerBean.type = -4;
                    if (dataBeanX.getData().size() < 5) {
                        bannerBean.bannerData = CollectionUtils.extendCycle(dataBeanX.getData(), 1);
                    } else {
                        bannerBean.bannerData = CollectionUtils.extendCycle(dataBeanX.getData(), 2);
                    }
                }
                bannerBean.data_type = dataBeanX.getData_type();
                bannerBean.videoType = dataBeanX.getInfo_type();
                bannerBean.secname = dataBeanX.getSecname();
                bannerBean.secdisplayname = dataBeanX.getName();
                items.add(0, bannerBean);
            } else {
                // When this preference flag is true, every section with data_type "4" is skipped.
                if (ChannelHelper.getBoolean3(activity, PrefKeys.encodedText69, false) &&
                        TextUtils.equals(dataBeanX.getData_type(), "4")) {
                    continue;
                }

                // 只处理以下 data_type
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
                        || TextUtils.equals("102", dataBeanX.getData_type())
                        || TextUtils.equals("106", dataBeanX.getData_type())
                        || TextUtils.equals("107", dataBeanX.getData_type())
                        || TextUtils.equals("108", dataBeanX.getData_type())) {

                    // Sections of data_type 7, 9 and 10 get no header row; only their data row is
                    // added.
                    if (!(TextUtils.equals("7", dataBeanX.getData_type()) ||
                            TextUtils.equals("9", dataBeanX.getData_type()) ||
                            TextUtils.equals("10", dataBeanX.getData_type()) ||
                            TextUtils.equals("104", dataBeanX.getData_type()))) {
                        // 归类header
                        HomeSectionBean headerBean = new HomeSectionBean();
                        headerBean.mlist_id = dataBeanX.getPlaylist_key();

                        if (firstSection) {
                            firstSection = false;
                            headerBean.type = -3;
                        } else {
                            headerBean.type = 3;
                        }
                        headerBean.videoType = dataBeanX.getInfo_type();
                        headerBean.data_type = dataBeanX.getData_type();
                        headerBean.secdisplayname = dataBeanX.getName();
                        headerBean.secname = dataBeanX.getSecname();
                        headerBean.open_mode = dataBeanX.getOpen_mode();
                        // A "see all" title is copied only when seeall is exactly "1"; otherwise
                        // moreTitle stays unset.
                        if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                            headerBean.moreTitle = dataBeanX.getSeeall_value();
                        }

                        // For data_type 107 the header also carries all the promo card fields from
                        // the section.
                        if (TextUtils.equals(dataBeanX.getData_type(), "107")){
                            headerBean.bannerData = dataBeanX.getData();
                            headerBean.text2 = dataBeanX.getText2();
                            headerBean.link1 = dataBeanX.getKlink();
                            headerBean.icon1 = dataBeanX.getIcon1();
                            headerBean.app_name = dataBeanX.getApp_name();
                            headerBean.k1 = dataBeanX.getK1();
                            headerBean.desc = dataBeanX.getDesc();
                            headerBean.text12 = dataBeanX.getText12();
                            headerBean.text6 = dataBeanX.getText6();
                            headerBean.bttext1 = dataBeanX.getBttext1();
                            headerBean.text7 = dataBeanX.getText7();
                            headerBean.text8 = dataBeanX.getText8();
                            headerBean.k5 = dataBeanX.getK5();
                            headerBean.k3 = dataBeanX.getK3();
                            headerBean.text9 = dataBeanX.getText9();
                            headerBean.text10 = dataBeanX.getText10();
                            headerBean.text11 = dataBeanX.getText11();
                            headerBean.bttext2 = dataBeanX.getBttext2();
                            headerBean.k4 = dataBeanX.getK4();
                            headerBean.bttext3 = dataBeanX.getBttext3();
                            // While the brand is active and the app is not blocked, the header
                            // shows text13 instead of the section name; the data row keeps the
                            // name.
                            if (AdBrandManager.getInstance().isBrandActive() && !AppUtils.isBlocked(App.getAppContext())){
                                headerBean.secdisplayname = dataBeanX.getText13();
                            }
                            headerBean.btt4 = dataBeanX.getBtt4();
                            headerBean.k6 = dataBeanX.getK6();
                            headerBean.d1 = dataBeanX.getD1();
                            headerBean.text17 = dataBeanX.getText17();
                        } else if (TextUtils.equals(dataBeanX.getData_type(), "108")) {
                            // Each entry of a 108 section is converted into a MoviePreviewBean
                            // through formatData; the header and the data row each build their own
                            // list.
                            headerBean.cldata = dataBeanX.cldata;
                            headerBean.cldata1 = dataBeanX.cldata1;
                            headerBean.tvGuideBeans = new ArrayList<>();
                            for (PageDataBean.DataBeanX.DataBean dataBean : dataBeanX.getData()) {
                                MoviePreviewBean tvGuideBean = new MoviePreviewBean();
                                tvGuideBean.formatData(dataBean);
                                headerBean.tvGuideBeans.add(tvGuideBean);
                            }
                        }

                        // A 107 header goes to index 2 and its data row to index 3. After the
                        // page-1 shortcut and header rows, this puts it right below them, but only
                        // if at least two rows already exist.
                        if (TextUtils.equals(dataBeanX.getData_type(), "107")){
                            items.add(2, headerBean);
                        } else {
                            items.add(headerBean);
                        }
                    }


                    // 归类data
                    HomeSectionBean dataBean = new HomeSectionBean();
                    // Every accepted section gets one data row of type 0 after its optional
                    // header.
                    dataBean.type = 0;
                    dataBean.total = dataBeanX.getTotal();
                    dataBean.cover = dataBeanX.getCover();
                    dataBean.open_mode = dataBeanX.getOpen_mode();
                    dataBean.mlist_id = dataBeanX.getPlaylist_key();
                    dataBean.secdisplayname = dataBeanX.getName();
                    dataBean.secname = dataBeanX.getSecname();
                    dataBean.videoType = dataBeanX.getInfo_type();
                    dataBean.logo = dataBeanX.logo;
                    dataBean.title = dataBeanX.title;
                    dataBean.desc = dataBeanX.desc;
                    dataBean.link = dataBeanX.link;
                    dataBean.k2 = dataBeanX.k2;
                    if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                        dataBean.moreTitle = dataBeanX.getSeeall_value();
                    }
                    dataBean.display_type = dataBeanX.getDisplay_type();

                    dataBean.data_type = dataBeanX.getData_type();
                    // The branches are exclusive and checked in order. When the first entry has a
                    // non-empty a20 list, that list becomes featureData and filter_no is its size.
                    // In that case the 106, 107 and 108 handling below is skipped for the section,
                    // even if its data_type matches.
                    if (dataBeanX.getData() != null && dataBeanX.getData().size() > 0) {
                        if (dataBeanX.getData().get(0).getA20() != null &&
                                dataBeanX.getData().get(0).getA20().size() > 0) {
                            dataBean.featureData = dataBeanX.getData().get(0).getA20();
                            dataBean.filter_no = dataBean.featureData.size();
                        } else if (TextUtils.equals(dataBeanX.getData_type(), "106")) {
                            dataBean.bannerData = dataBeanX.getData();
                        } else if (TextUtils.equals(dataBeanX.getData_type(), "107")) { // gif
                            dataBean.bannerData = dataBeanX.getData();
                            dataBean.text2 = dataBeanX.getText2();
                            dataBean.link1 = dataBeanX.getKlink();
                            dataBean.icon1 = dataBeanX.getIcon1();
                            dataBean.app_name = dataBeanX.getApp_name();
                            dataBean.k1 = dataBeanX.getK1();
                            dataBean.desc = dataBeanX.getDesc();
                            dataBean.text12 = dataBeanX.getText12();
                            dataBean.text6 = dataBeanX.getText6();
                            dataBean.bttext1 = dataBeanX.getBttext1();
                            dataBean.text7 = dataBeanX.getText7();
                            dataBean.text8 = dataBeanX.getText8();
                            dataBean.k5 = dataBeanX.getK5();
                            dataBean.k3 = dataBeanX.getK3();
                            dataBean.text9 = dataBeanX.getText9();
                            dataBean.text10 = dataBeanX.getText10();
                            dataBean.text11 = dataBeanX.getText11();
                            dataBean.bttext2 = dataBeanX.getBttext2();
                            dataBean.k4 = dataBeanX.getK4();
                            dataBean.bttext3 = dataBeanX.getBttext3();
                            dataBean.btt4 = dataBeanX.getBtt4();
                            dataBean.k6 = dataBeanX.getK6();
                            dataBean.d1 = dataBeanX.getD1();
                            dataBean.text17 = dataBeanX.getText17();
                            // Preloads the gif images of at most the first two entries that have
                            // one; for example, with gifs on entries 1, 3 and 4, only entries 1
                            // and 3 are loaded.
                            int count = 0;
                            for (PageDataBean.DataBeanX.DataBean dataBean1 : dataBeanX.getData()) {
                                if (!TextUtils.isEmpty(dataBean1.gif)) {
                                    ImageLoadUtils.preloadImage(dataBean1.gif);
                                    count++;
                                    if (count == 2){
                                        break;
                                    }
                                }
                            }
                        } else if (TextUtils.equals(dataBeanX.getData_type(), "108")) {
                            EventReporter.reportSource("6");
                            dataBean.cldata = dataBeanX.cldata;
                            dataBean.cldata1 = dataBeanX.cldata1;
                            dataBean.tvGuideBeans = new ArrayList<>();
                            for (PageDataBean.DataBeanX.DataBean dataBean2 : dataBeanX.getData()) {
                                MoviePreviewBean tvGuideBean = new MoviePreviewBean();
                                tvGuideBean.formatData(dataBean2);
                                dataBean.tvGuideBeans.add(tvGuideBean);
                            }
                        }
                    } else if (dataBeanX.getData_charts() != null && dataBeanX.getData_charts().size() > 0) {
                        dataBean.featureChartsData = dataBeanX.getData_charts();
                    }
                    // For types 5, 9 and 102 bannerData holds the full entry list and filter_no
                    // becomes its size, overwriting any count set from featureData above.
                    if (TextUtils.equals(dataBeanX.getData_type(), "5") ||
                            TextUtils.equals(dataBeanX.getData_type(), "9") ||
                            TextUtils.equals(dataBeanX.getData_type(), "102") ||
                            TextUtils.equals(dataBeanX.getData_type(), "104")) {
                        dataBean.bannerData = dataBeanX.getData();
                        if (dataBean.bannerData != null) {
                            dataBean.filter_no = dataBean.bannerData.size();
                        }
                    }
                    if (TextUtils.equals(dataBeanX.getData_type(), "103")){
                        List<PageDataBean.DataBeanX.DataBean.ItemBean> gListBeans = dataBeanX.getData().get(0).getA20();
                        PlaybackTaskManager.getInstance().saveCollectList(gListBeans);
                    }
                    // onItemAction later updates moreflag, setting it to "0" when no more entries
                    // can be fetched for this row.
                    dataBean.moreflag = dataBeanX.getMoreflag();
                    if (TextUtils.equals(dataBeanX.getData_type(), "107")){
                        items.add(3, dataBean);
                    } else {
                        items.add(dataBean);
                    }
                }

                // 第一页插入分割线
                if (page == 1) {
                    if (homePageBean.getData().size() >= 2 && i == 1) {
                        HomeSectionBean lineBean = new HomeSectionBean();
                        lineBean.type = 2;
                        items.add(lineBean);
                    } else if (homePageBean.getData().size() < 2 && homePageBean.getData().size() - 1 == i) {
                        HomeSectionBean lineBean = new HomeSectionBean();
                        lineBean.type = 2;
                        items.add(lineBean);
                    }
                }
            }
        }

        // 历史记录
        ArrayList<PlayHistoryBean> favorVideos = MovieRecordManager.getInstance().getWatchHistory();
        // Takes the first 20 history records and keeps those with an empty mmt. For example, 30
        // records where only indexes 3 and 25 have mmt set yield 19 rows, because index 25 is
        // outside the first 20.
        if (favorVideos != null && favorVideos.size() > 0) {
            ArrayList<PlayHistoryBean> saveFavorVideos = new ArrayList<>();
            for (int i = 0; i < favorVideos.size(); i++) {
                if (i < 20 && TextUtils.isEmpty(favorVideos.get(i).mmt)) {
                    // 取前20条中mmt为空的记录
                    saveFavorVideos.add(favorVideos.get(i));
                }
            }
            HomeSectionBean favorBean = new HomeSectionBean();
            favorBean.type = 105;
            favorBean.favorData = saveFavorVideos;
            // The history block goes to index 2, or to index 4 when the row at index 2 is a 107
            // header, so it lands below that header and its data row.
            if (items.size() > 2 && TextUtils.equals(items.get(2).data_type, "107")){
                items.add(4, favorBean);
            } else {
                items.add(2, favorBean);
            }

            // This header is inserted at the same index as the history block, which pushes the
            // block down one place, so the header ends up directly above it.
            HomeSectionBean header = new HomeSectionBean();
            header.mlist_id = "0";
            header.type = 3;
            header.videoType = ConfigHelper.decryptAesEcb("", "");
            header.data_type = "0";
            header.secdisplayname = ConfigHelper.getInstance().getStringByIndex(1950);
            header.secname = ConfigHelper.getInstance().getStringByIndex(1950);
            header.open_mode = ConfigHelper.decryptAesEcb("", "");
            header.moreTitle = ConfigHelper.decryptAesEcb("", "");
            if (items.size() > 2 && TextUtils.equals(items.get(2).data_type, "107")){
                items.add(4, header);
            } else {
                items.add(2, header);
            }
        }

        // 小广告
        if (AdBrandManager.getInstance().brandConfig != null &&
                !ChannelHelper.getBoolean3(getContext(), PrefKeys.encodedText171, false) &&
                ChannelHelper.getInt3(getContext(), PrefKeys.encodedText172, 0) == 2) {
            EventReporter.reportImpression(1);
            HomeSectionBean adBean = new HomeSectionBean();
            adBean.data_type = "19";
            items.add(1, adBean);
        }

        // A page-1 bind also loads promo items and calls the cloud history sync with 0.
        if (page == 1) {
            ShareHelper.loadPromoItems(getContext());
            AccountHelper.syncCloudHistory(0);
        }

        updateAdapter();
    }

    /**
     * Appends one page of search results, converted to rows, with a title header before the first
     * page. Ad placeholder rows (data_type "101") are mixed in, and searchPage then advances.
     */
    private void appendSearchResults(List<SearchMovieBean.SearchMovieDetailBean2> movieInfos) {
        ArrayList<HomeSectionBean> favorVideos = BeanListConverter.convertSearchMovies(movieInfos);
        if (searchPage == 1) {
            // 标题header
            HomeSectionBean hotRecommend = new HomeSectionBean();
            hotRecommend.open_mode = "100";
            hotRecommend.type = 3;
            hotRecommend.secdisplayname = ConfigHelper.getInstance().getStringByIndex(734);
            items.add(hotRecommend);
        }
        int size = favorVideos.size();

        // On the first page with more than 5 results, a placeholder goes at index 4. The loop then
        // inserts one at every multiple of 10 up to the original size. For 25 results this gives
        // inserts at 4, 10 and 20 in the already-grown list.
        if (searchPage == 1 && size > 5) {
            HomeSectionBean nativeAdBean = new HomeSectionBean();
            nativeAdBean.data_type = "101";
            favorVideos.add(4, nativeAdBean);
        }
        for (int i = 0; i <= size; i++) {
            // 每10条插入一个101类型条目
            if (i % 10 == 0 && i != 0) {
                HomeSectionBean nativeAdBean = new HomeSectionBean();
                nativeAdBean.data_type = "101";
                favorVideos.add(i, nativeAdBean);
            }
        }

        items.addAll(favorVideos);
        updateAdapter();
        searchPage++;
    }

    /**
     * Binds pendingBean only when it holds at least one section, so an empty response leaves the
     * current rows untouched.
     */
    private void renderPendingData() {
        if (pendingBean != null &&
                pendingBean.getData() != null && !pendingBean.getData().isEmpty()) {
            bindHomeData(pendingBean);
        }
    }

    /**
     * Either replays pendingBean without a network call, or fetches the next page. The page
     * number, pageSize and searchPage fields must be set before this is called.
     */
    private void requestFeed(){
        loading = true;
        autoLoad = false;

        // A held pendingBean is bound directly. onRefresh, onLoadMore and onEvent clear it first
        // to force a fetch; refresh() does not, so it rebinds the held data.
        if (pendingBean != null){
            errorImage.setVisibility(View.GONE);
            bindHomeData(pendingBean);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        // While pageCount and total differ, or pageCount is still -1 after a reset, the home
        // endpoint is used; once they are equal, requests go to the search endpoint.
        if (pageCount != total || pageCount == -1) {
            // 收集数据
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    List<String> result = new ArrayList<>();
                    ArrayList<PlayHistoryBean> watchHistory = PlaybackTaskManager.getInstance().getWatchHistory();
                    String movieId = "";
                    String string2 = "";
                    // Records with playProgress above 60000 and an empty stringSpare1 are
                    // collected in date-sorted order. movieId holds the first such id and string2
                    // a comma-joined list. The trailing comma is dropped only when the id equals
                    // the id of the last record in the whole list. For qualifying ids A, B, C with
                    // C last, the result is "A" and "A,B,C"; if the last record does not qualify,
                    // it ends "A,B,".
                    if (watchHistory != null && watchHistory.size() > 0) {
                        BeanListConverter.sortPlayRecordsByDate(watchHistory);
                        for (int i = 0; i < watchHistory.size(); i++) {
                            PlayHistoryBean watchHistoryBean = watchHistory.get(i);
                            if (watchHistoryBean.playProgress > 1000 * 60 &&
                                    TextUtils.isEmpty(watchHistoryBean.stringSpare1)) {
                                if (TextUtils.isEmpty(movieId)) {
                                    movieId = watchHistoryBean.movieId;
                                    string2 = watchHistoryBean.movieId+ "," ;
                                } else if (TextUtils.equals(watchHistoryBean.movieId, watchHistory.get(watchHistory.size() - 1).movieId)) {
                                    string2 += watchHistoryBean.movieId;
                                } else {
                                    string2 += watchHistoryBean.movieId+ "," ;
                                }
                            }
                        }
                    }
                    // The list always carries two strings, empty when nothing qualifies; the
                    // subscriber reads index 0 as the movie id and index 1 as the joined list.
                    result.add(movieId);
                    result.add(string2);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> detail) {
                            RequestApi.postDeviceFlagsRequest(detail.get(0), detail.get(1), page, pageSize, new ResultCallback() {
                                @Override
                                public void onSuccess(int statusCode, String result) {
                                    loadingView.setVisibility(View.GONE);
                                    errorImage.setVisibility(View.GONE);
                                    finishLoadMore();
                                    finishRefresh(true);
                                    // The retry button is shown only for page 1 and only in this
                                    // callback.
                                    if (retryButton != null && page == 1) {
                                        retryButton.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String result) {
                                    loadingView.setVisibility(View.GONE);
                                    errorImage.setVisibility(View.GONE);
                                    finishLoadMore();
                                    finishRefresh(true);

                                    // The parsed result is stored in pendingBean, so a later
                                    // requestFeed call rebinds it without a new request until
                                    // something clears the field.
                                    if (page == 1){
                                        items.clear();
                                    }

                                    pendingBean = JsonUtils.parseJson(result, PageDataBean.class);
                                    // A null or empty response ends the refresh with load-more
                                    // disabled through setNoMoreData.
                                    if (pendingBean == null || pendingBean.getData() == null || pendingBean.getData().size() <= 0) {
                                        finishRefresh(false);
                                    } else {
                                        renderPendingData();
                                    }
                                }
                            });
                        }
                    });
        } else {
            // The search request uses fixed arguments plus searchPage and searchPageSize;
            // appendSearchResults advances searchPage after each appended page.
            RequestApi.postSixMixed("1", "100", "100", searchPage, searchPageSize,
                    "100", new ResultCallback() {
                        @Override
                        public void onSuccess(int statusCode, String result) {
                            loadingView.setVisibility(View.GONE);
                            errorImage.setVisibility(View.GONE);
                            finishLoadMore();
                            finishRefresh(true);
                            if (retryButton != null && page == 1) {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String result) {
                            loadingView.setVisibility(View.GONE);
                            errorImage.setVisibility(View.GONE);
                            finishLoadMore();
                            finishRefresh(true);

                            // Results are appended only when the response parses and both data and
                            // ainfo are present; otherwise the list stays as it was.
                            MovieOrTVScreenResponse twice = JsonUtils.parseJson(result, MovieOrTVScreenResponse.class);
                            if (twice != null && twice.data != null && twice.data.ainfo != null) {
                                appendSearchResults(twice.data.ainfo);
                            }
                        }
                    });
        }
    }

    /**
     * The three argument keys written here must match the keys read back in onActivityCreated.
     */
    public static HomeFeedFragment newInstance(boolean autoLoad, PageDataBean homePageBean, String source) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), autoLoad);
        args.putSerializable(ConfigHelper.decryptAesEcb("", "") + 1, homePageBean); // hidden keys all read "": the index keeps this one apart
        args.putString(ConfigHelper.decryptAesEcb("", "") + 2, source);
        HomeFeedFragment homeFeedFragment = new HomeFeedFragment();
        homeFeedFragment.setArguments(args);
        return homeFeedFragment;
    }

    /**
     * Hands the shared list to the adapter, scrolls the list by one pixel, then rebinds every row.
     */
    private void updateAdapter() {
        adapter.setItems(items);
        recyclerView.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        if (created && !loading){
            requestFeed();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Resets both pagers to their first page and the page totals to -1 so the home endpoint is
     * used again; pendingBean is left as it is.
     */
    public void refresh(){
        page = 1;
        searchPage = 1;
        pageCount = -1;
        total = -1;
        requestFeed();
    }

    @Override
    public void onItemAction(HomeSectionBean moreBean, int pos) {
        RequestApi.postPagedQueryFour(moreBean.page, 9, moreBean.mlist_id, moreBean.filter_no, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String result) {
                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onError(int errorCode, String result) {
                // A parsed response advances the row's page. An empty page sets moreflag to "0".
                // Otherwise the entries are appended, and moreflag becomes "0" once featureData
                // reaches the reported total; for example, total 18 after two pages of 9 ends
                // paging.
                ListPageResponse relatedResult = JsonUtils.parseJson(result, ListPageResponse.class);
                if (relatedResult != null && relatedResult.getData() != null) {
                    moreBean.page++;
                    List<PageDataBean.DataBeanX.DataBean.ItemBean> ainfo = relatedResult.getData().getAinfo();
                    if (ainfo.size() == 0) {
                        moreBean.moreflag = "0";
                        adapter.notifyItemChanged(pos);
                        return;
                    }

                    moreBean.featureData.addAll(ainfo);
                    if (relatedResult.getData().getTotal() == moreBean.featureData.size()) {
                        moreBean.moreflag = "0";
                    }
                    adapter.notifyItemChanged(pos);
                }
            }
        });
    }

    protected void afterViewBound(View view) {
    }

    /**
     * Binds the refresh layout, list, loading view, error image and retry button from the inflated
     * layout; every later method assumes these are set.
     */
    protected void bindViews(View view) {
        this.refreshLayout = view.findViewById(R.id.iv_aet6);
        this.recyclerView = (com.galnezo.dub.ui.widget.MyBetterRecyclerView) view.findViewById(R.id.iv_aHm1);
        this.loadingView = view.findViewById(R.id.iv_aJq8);
        this.errorImage = (com.galnezo.dub.ui.widget.MyImageView) view.findViewById(R.id.rv_aDo8);
        this.retryButton = (android.widget.Button) view.findViewById(R.id.iv_aca9);
    }

    /**
     * Subscribes to the RxBus stream on the main thread. Messages are ignored while the fragment
     * is not visible to the user.
     */
    public void observeRefreshEvents() {
        RxBus.getInstance().asObservable().observeOn(
                        AndroidSchedulers.mainThread()).doOnNext(
                        new rx.functions.Action1<Object>() {
                            @Override
                            public void call(Object value) {
                                if (value == null || !getUserVisibleHint())
                                    return;
                                // A message whose text matches this config string rebinds the
                                // whole adapter.
                                if (TextUtils.equals(value.toString(),
                                        ConfigHelper.decryptAesEcb("", ""))) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (value instanceof IndexedEvent) {
                                    IndexedEvent indexedEvent = (IndexedEvent) value;
                                    // An IndexedEvent of type 2 removes the row at its index when
                                    // that index is in range; the adapter is not notified here.
                                    if (indexedEvent.type == 2 && items != null && items.size() > indexedEvent.index) {
                                        items.remove(indexedEvent.index);
                                    }
                                } else if (TextUtils.equals(value.toString(), ApiConstants.refreshAction)) {
                                    renderPendingData();
                                }
                            }
                        }).subscribe(
                        RxBus.newNoOpSubscriber());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check prevents a second registration when the view is recreated;
        // onDestroyView unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        created = true;
        // Reads back the arguments written by newInstance; without arguments, autoLoad stays false
        // and pendingBean null.
        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
            sourceTag = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 2);
            pendingBean = (PageDataBean) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", "") + 1);
        }
        errorImage.setVisibility(View.VISIBLE);
        // Must run before requestFeed, because it creates items and the adapter that bindHomeData
        // uses.
        initRecyclerView();
        if (autoLoad) {
            requestFeed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews runs before afterViewBound, so the hook sees every view already bound.
        View view = inflater.inflate(R.layout.holdlvl, container, false);
        this.bindViews(view);
        this.afterViewBound(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 收到 PrefKeys.encodedText72 时回到顶部并刷新
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(String event) {
        // A null parent fragment throws inside the try and the exception is ignored, so the event
        // is dropped.
        try {
            if (getParentFragment().getUserVisibleHint() && getUserVisibleHint() && TextUtils.equals(event, PrefKeys.encodedText72) && recyclerView != null) {
                // Clearing pendingBean makes the refresh started by autoRefresh fetch from the
                // network instead of rebinding held data.
                pendingBean = null;
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        pendingBean = null;
        page++;
        requestFeed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible rebinds every row; RxBus messages that arrived while hidden were
        // skipped.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        pendingBean = null;
        page = 1;
        searchPage = 1;
        pageCount = -1;
        total = -1;
        requestFeed();
    }

    private void initRecyclerView() {
        // Subscribes to RxBus and creates a new items list on each call.
        observeRefreshEvents();
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(300);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Two vertical columns with a large item view cache and a recycled view pool used only by
        // this list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainFeedAdapter(activity, 0, sourceTag, 2);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Passing false also marks the layout as having no more data, which stops further load-more
     * calls.
     */
    private void finishRefresh(boolean enableLoadMore) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!enableLoadMore) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }
}
