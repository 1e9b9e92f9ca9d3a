/*
 * Shows a three-column grid of movie cards for one channel, fetched page by page through
 * RequestApi and appended to one list that backs the adapter. The channel config and an auto-load
 * flag arrive as fragment arguments. onActivityCreated reads them, builds the grid with initList
 * and, if auto-load is set, requests the first page. Later pages come from the load-more listener,
 * which raises page before calling loadMovies. reload and onRefresh reset page to 1, so the next
 * parsed response clears the list first. Tapping a card reports an event and opens one of three
 * dialogs, chosen by AdBrandManager's show mode and the channel's data.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.data.bean.LinkConfigBean;
import com.galnezo.dub.data.bean.MovieListBean;
import com.galnezo.dub.data.bean.MoviePreviewListBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.ui.adapter.MovieCardAdapter;
import com.galnezo.dub.ui.dialogs.FastCompareWrongDialog;
import com.galnezo.dub.ui.dialogs.RecommendDialog;
import com.galnezo.dub.ui.dialogs.WellBackwardDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MovieListFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, MovieCardAdapter.OnItemClickListener {

    /**
     * Read from the arguments in onActivityCreated. Every loadMovies call clears it.
     */
    private boolean autoLoad;

    /**
     * One-based page sent with each request. onLoadMore raises it before requesting. The onSuccess
     * path of the callback lowers it again when it is above 1, so a failed try at page 3 leaves
     * page at 2 for the next load-more.
     */
    private int page = 1;
    /**
     * Fixed number of items asked for on each page.
     */
    private int pageSize = 30;
    private LinkConfigBean channelInfo;
    /**
     * The single list the grid shows. It is created in initList, so loadMovies must not run before
     * initList has.
     */
    private List<MoviePreviewBean> movies;
    private View emptyView;
    private MovieCardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView titleText;
    private View loadingView;
    private Button retryButton;
    /**
     * Kept so that a dialog from an earlier tap can be dismissed before a new one replaces it.
     */
    private RecommendDialog detailDialog;
    private CardView moreCard;

    private MyImageView placeholderImage;
    
    /**
     * 标记是否已经请求过数据
     */
    private boolean dataRequested = false;
    
    
    /**
     * 标记 View 是否已经创建完成
     */
    private boolean viewReady = false;




    /**
     * Guarded so the callback does nothing when initView has not bound the layout.
     */
    private void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Stops the refresh animation. When hasMore is false, it also marks the layout as having no
     * more data, so load-more stops triggering.
     */
    private void finishRefresh(boolean hasMore) {
        if (refreshLayout != null ) {
            refreshLayout.finishRefresh();
            if (!hasMore) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Needs channelInfo from the arguments and the views bound in initView. It creates the list
     * the adapter shows and turns on load-more as the only paging gesture.
     */
    private void initList() {
        titleText.setText(channelInfo.wbtn1);
        movies = new ArrayList<>();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        // Three cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MovieCardAdapter(getActivity());
        // appendMovies hands this same list back after each append and redraws the whole grid.
        adapter.setItems(movies);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportFourFields("2", "1", "", "");
                // The link is built from the channel's glink with every other parameter left
                // empty.
                String urlStr = AppShareUtils.buildSimpleUrl(channelInfo.glink, "", "", "", "");
                DeviceUtils.openUrl(getActivity(), urlStr);
            }
        });
    }

    /**
     * Appends without removing duplicates, so a page delivered twice shows its cards twice.
     */
    private void appendMovies(List<MoviePreviewBean> newMovies) {
        movies.addAll(newMovies);
        adapter.setItems(movies);
        adapter.notifyDataSetChanged(); // ✅ 通知 RecyclerView 数据变化
    }


    private void loadMovies(boolean quiet) {
        dataRequested = true;
        autoLoad = false;

        // Every call, first or later, shows the loading view and hides retry until a callback
        // answers.
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        long startTime = System.currentTimeMillis();
        // Sends the current page and pageSize. Both callbacks hide the loading view and end any
        // refresh or load-more animation.
        RequestApi.postTwoIntRequest(page, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(int result, String msgInfo) {
                
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                finishLoadMore();
                finishRefresh(true);
                // Undoes the raise made by onLoadMore, so the next try asks for the same page
                // again. Page 1 is left as it is. Example: load-more on page 2 sets page to 3, and
                // this path returns it to 2.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(int result, String msgInfo) {

                loadingView.setVisibility(View.GONE);


                finishLoadMore();
                finishRefresh(true);

                // A response for page 1 replaces the list instead of extending it. This is how
                // reload and onRefresh start over.
                if (page == 1) {
                    movies.clear();
                }
                // The message body is parsed as MovieListBean. A null bean or null data leaves the
                // list and the empty view as they were.
                MovieListBean bean = JsonUtils.fromJson(msgInfo, MovieListBean.class);

                if (bean != null && bean.getData() != null) {
                    // Non-empty data hides the empty view and is appended. An empty list marks the
                    // layout as having no more data, so load-more ends after the last page.
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                        appendMovies(bean.getData());
                        return;
                    }
                    finishRefresh(false);
                }

            }
        });

    }

    /**
     * Packs the auto-load flag and the serializable channel config into the arguments. The keys
     * come from ConfigHelper.decryptAesEcb with the same inputs that onActivityCreated uses to
     * read them back.
     */
    public static MovieListFragment newInstance(boolean auto, LinkConfigBean bean) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), auto);
        args.putSerializable(ConfigHelper.decryptAesEcb("", ""), bean);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.scanrespectnogh;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.iv_aet6);
        recyclerView = view.findViewById(R.id.iv_aHm1);
        loadingView = view.findViewById(R.id.iv_aJq8);
        retryButton = view.findViewById(R.id.iv_aca9);
        emptyView = view.findViewById(R.id.ll_abk1);
        titleText = view.findViewById(R.id.rv_aCQ7);
        moreCard = view.findViewById(R.id.ll_abt1);
        placeholderImage = view.findViewById(R.id.rl_ant8);

    }

    /**
     * Runs only after onActivityCreated has set viewReady. No code here resets dataRequested, so
     * once any request has started this does nothing.
     */
    @Override
    protected void loadData() {
        // 如果 View 已经创建完成，并且还没有请求过数据，开始请求
        if (viewReady && !dataRequested) {
            loadMovies(true);
        }
    }

    @Override
    protected void initListeners() {
        placeholderImage.setMyImageDrawable(422);
    }


    /**
     * Public way to start over. Setting page to 1 makes the next parsed response clear the list
     * before appending.
     */
    public void reload() {
        page = 1;
        loadMovies(true);
    }

    /**
     * When the show mode is "2" and cldata1 is set, it fetches the item's list and shows a
     * RecommendDialog, or a WellBackwardDialog if that request fails. With mode "2" and cldata1
     * null, no dialog opens. Any other mode opens FastCompareWrongDialog with cldata.
     */
    @Override
    public void onItemClick(MoviePreviewBean bean) {
        if (getActivity() == null) return;
        EventReporter.reportFourFields("2", "6", bean.getId(), bean.getTitle());
        if (TextUtils.equals(AdBrandManager.getInstance().showMode, "2")) {
            if (channelInfo.cldata1 != null) {
                AppUtils.requestPrimaryList(bean.getId(), new com.galnezo.dub.util.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The dialog gets a new bean holding only the card's display fields, not
                        // the bean that was clicked.
                        MoviePreviewBean cvb = new MoviePreviewBean();
                        cvb.setCover(bean.getCover());
                        cvb.setRate(bean.getRate());
                        cvb.setId(bean.getId());
                        cvb.setVtype(bean.getVtype());
                        cvb.setTitle(bean.getTitle());
                        cvb.setSseps(bean.getSseps());
                        MoviePreviewListBean fb = (MoviePreviewListBean) result;
                        // Dismisses a dialog left from an earlier tap, so only one is held at a
                        // time.
                        if (detailDialog != null) {
                            detailDialog.dismiss();
                            detailDialog = null;
                        }
                        detailDialog = new RecommendDialog(getActivity(), "12", cvb, channelInfo.cldata1, fb.getData().getList());
                        if (!detailDialog.isShowing()) {
                            detailDialog.show();
                        }

                    }

                    @Override
                    public void onError(Object result) {
                        new WellBackwardDialog(getActivity(), "12", bean, channelInfo.cldata1).show();
                    }
                });
            }


        } else {

            new FastCompareWrongDialog(getActivity(), "12", bean, channelInfo.cldata).show();
        }

    }


    /**
     * The arguments are read here rather than in onCreate, so channelInfo is null until this runs.
     * Setting viewReady lets a later loadData start the first page.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
            channelInfo = (LinkConfigBean) getArguments().getSerializable(ConfigHelper.decryptAesEcb("", ""));
        }
        viewReady = true;
        initList();
        // With auto-load set, the first page is requested now rather than waiting for loadData.
        if (autoLoad) {
            loadMovies(true);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request. The callback path that lowers it again keeps page in line
        // with the pages actually shown.
        page++;
        loadMovies(false);
    }

    // reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadMovies(false);
    }


}
