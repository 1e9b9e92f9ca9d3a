/*
 * Builds a mixed list for HomeAdapter2: an optional ad row, a download header and download row,
 * and a home-content section. Download tasks are loaded by DownloadPresenter off the main thread
 * and saved back on the main thread. A single-thread executor then reduces them to at most one
 * in-progress entry followed by the tasks that have a type-6 episode. The result replaces
 * downloadItems on the main thread and the rows are rebuilt. EventBus Message events tagged 1002
 * either start that reload or patch the first download entry in place; RxBus events redraw the
 * list or open a share dialog for a movie.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.EpisodePlayerActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.EntryListBean;
import com.galnezo.dub.data.bean.EntryBean;
import com.galnezo.dub.data.bean.MovieHomeItemBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.MixedDataBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.presenter.DownloadPresenter;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.adapter.HomeAdapter2;
import com.galnezo.dub.ui.dialogs.ConfirmDialog6;
import com.galnezo.dub.ui.popwindow.SharePopup;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringConstants;

import com.galnezo.dub.data.event.RefreshEvent3;
import com.galnezo.dub.data.event.UpdateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MovieDownloadFragment extends SubscriptionFragment {
    /**
     * Set to the host activity in onViewCreated; used for the adapter, the preference lookup and
     * the new download task.
     */
    private Context context;
    private RecyclerView recyclerView;
    private HomeAdapter2 adapter;
    /**
     * Rebuilt from scratch by refreshItems in the order ad, header, downloads, home content.
     */
    private List<MixedDataBean> items = new ArrayList<>();
    /**
     * The download row holds this same list through dlData, so in-place edits to its first entry
     * appear once the adapter refreshes that row. An entry without a movie id at index 0 is the
     * in-progress placeholder that the progress handlers patch.
     */
    private List<DownloadTaskBean> downloadItems = new ArrayList<>();
    // builds run one at a time off the main thread into their own list, which replaces downloadItems on the main thread
    private static final ExecutorService listBuilder = Executors.newSingleThreadExecutor();
    private boolean loading = false;
    /**
     * Stays null until a home response has been parsed; refreshItems adds the home section only
     * when this has data.
     */
    private EntryListBean homeBean;
    private SharePopup popupWindow;
    private ConfirmDialog6 dialog;

    /**
     * The last movie received through RxBus; request 256 in onActivityResult builds a download
     * task from it.
     */
    private PageDataBean.DataBeanX.DataBean.ItemBean selectedMovie;

    @Override
    protected int getLayoutId() {
        return R.layout.bookattemptsqr;
    }


    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.fl_aAN6);
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected Subscription createSubscription() {

        // Events are delivered on the main thread. A string event or a refresh event only redraws;
        // a movie item is stored and a dialog is opened for it.
        return RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(event -> {
            if (event.equals(StringConstants.encodedText38)) {
                adapter.notifyDataSetChanged();
            } else if (event instanceof MovieHomeItemBean) {
                selectedMovie = ((MovieHomeItemBean) event).movieHomeBean;
                showMovieDialog(selectedMovie);
            } else if (event instanceof UpdateEvent) {
                adapter.notifyDataSetChanged();
            }else  if (event instanceof RefreshEvent3){
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber());
    }

    public void showMovieDialog(PageDataBean.DataBeanX.DataBean.ItemBean history) {
        // Returns early while the dialog or the share popup is showing, so only one prompt is open
        // at a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }


        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        dialog = new ConfirmDialog6(hostActivity, "2", history.getTitle(), history.getId(), new ConfirmDialog6.ConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm, share links are fetched first, and the popup is built from them in
                // the callback.
                ShareHelper.fetchShareLinks(hostActivity, ConfigHelper.decryptAesEcb("", ""), history.getId(), history.getTitle(), new ShareHelper.LinkCallback() {
                    @Override
                    public void onLinksReady(String apiLink, String shareLink) {
                        popupWindow = new SharePopup(hostActivity, apiLink, shareLink);

                    }
                });

            }

            @Override
            public void onSecondary() {

            }
        }, getResources().getConfiguration().orientation);
        // Cancelling the dialog reports an event with the movie's id and title.
        dialog.setOnCancelListener(dialogInterface -> EventReporter.reportTypeSource("2", history.getId(), history.getTitle(), "3"));
        dialog.show();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    private void updateDownloadStatus(DownloadFileBean epsBean) {
        if (epsBean != null) {
            // With no downloads, or no in-progress placeholder at index 0, a full reload is
            // queued. That reload is asynchronous, so the patch below applies only if a
            // placeholder already exists.
            if (downloadItems.size() == 0 || !TextUtils.isEmpty(downloadItems.get(0).getMovie_id())) {
                loadData3();
            }
            if (downloadItems.size() > 0 && TextUtils.isEmpty(downloadItems.get(0).getMovie_id())) {
                DownloadTaskBean item = downloadItems.get(0);
                item.setType(3);
                item.setTotalSize(epsBean.totalSize);
                item.setProgress(epsBean.progress);
                // Status is fixed at 2 here, while updateDownloadProgress copies the status from
                // the bean.
                item.setDownStatus(2);
                item.loadingLength = epsBean.loadingLength;
                item.speed = epsBean.speed;
                item.downPosterUrl = epsBean.posterUrl;
                try {
                    if (epsBean.videoFrom == 0) {
                        String[] split = epsBean.name.split(ConfigHelper.decryptAesEcb("", ""));
                        item.title = split[split.length - 1];
                    } else {
                        // For example, with videoFrom not 0, the name "a&&b&&c" gives the title
                        // "b-c"; a name with no "&&" makes index length-2 equal -1, and the catch
                        // leaves the title empty.
                        String[] split = epsBean.name.split("&&");
                        item.title = split[split.length - 2] + "-" + split[split.length - 1];
                    }
                } catch (Exception e) {
                    item.title = "";
                }
                // Runs on whatever thread delivered the event, with no post to the view.
                adapter.updateSecondItemData(item);
            }


        }
    }


    private void updateDownloadProgress(DownloadFileBean epsBean) {
        if (epsBean != null) {
            // Same reload-or-patch rule as updateDownloadStatus.
            if (downloadItems.size() == 0 || !TextUtils.isEmpty(downloadItems.get(0).getMovie_id())) {
                loadData3();
            }
            if (downloadItems.size() > 0 && TextUtils.isEmpty(downloadItems.get(0).getMovie_id())) {
                DownloadTaskBean item = downloadItems.get(0);
                item.setType(3);
                item.setTotalSize(epsBean.totalSize);
                item.setProgress(epsBean.progress);
                item.setDownStatus(epsBean.status);
                item.loadingLength = epsBean.loadingLength;
                item.speed = epsBean.speed;
                item.downPosterUrl = epsBean.posterUrl;
                try {
                    if (epsBean.videoFrom == 0) {
                        String[] split = epsBean.name.split(ConfigHelper.decryptAesEcb("", ""));
                        item.title = split[split.length - 1];
                    } else {
                        String[] split = epsBean.name.split("&&");
                        // Unlike updateDownloadStatus, the two parts are joined with no separator,
                        // so "a&&b&&c" gives "bc".
                        item.title = split[split.length - 2] + split[split.length - 1];
                    }
                } catch (Exception e) {
                    item.title = "";
                }
                // Posting to the RecyclerView runs the adapter update on its UI thread, whatever
                // thread delivered the event.
                recyclerView.post(() -> adapter.updateSecondItemData(item));
            }

        }
    }

    /**
     * Row types: 3 is the ad, 0 the download header, 1 the download list and 2 the home section.
     * Each rebuild with an ad config reports an ad event.
     */
    private void refreshItems() {
        items.clear();
        if (AdBrandManager.getInstance().adConfig != null) {
            EventReporter.reportAdEvent(2);
            MixedDataBean advertisementBean = new MixedDataBean();
            advertisementBean.type = 3;
            items.add(advertisementBean);
        }
        MixedDataBean downloadTitle = new MixedDataBean();
        downloadTitle.type = 0;
        MixedDataBean downloadbean = new MixedDataBean();
        downloadbean.type = 1;
        downloadbean.dlData = downloadItems;
        items.add(downloadTitle);
        items.add(downloadbean);
        // The home section is added when there are no downloads, or when the first entry is type
        // 6, meaning no in-progress placeholder sits at its head.
        if (downloadItems.size() > 0) {
            if (downloadItems.get(0).type == 6) {
                if (homeBean != null && homeBean.data != null && homeBean.data.size() > 0) {
                    MixedDataBean bean = new MixedDataBean();
                    bean.type = 2;
                    bean.MData = homeBean.data;
                    items.add(bean);
                }
            }
        } else {
            if (homeBean != null && homeBean.data != null && homeBean.data.size() > 0) {
                MixedDataBean bean = new MixedDataBean();
                bean.type = 2;
                bean.MData = homeBean.data;
                items.add(bean);
            }
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

    }

    /**
     * 获取服务器列表
     */
    private void fetchHomeData() {
        // An empty channel value only reloads downloads. Otherwise a fetched homeBean is reused;
        // without one, the home data is requested once and downloads reload after the reply.
        String home = ChannelHelper.getString3(AppContext.getContext(), ConfigHelper.decryptAesEcb("", ""), "");
        if (TextUtils.isEmpty(home)) {
            loadData3();

        } else {
            if (TextUtils.equals(home, "")) {

            } else {

                //列表不为空
                if (homeBean != null) {
                    loadData3();

                }
                else {

                    RequestApi.postBareRequestThree(new ResultCallback() {
                        @Override
                        public void onSuccess(int code, String data) {
                            loadData3();
                            System.out.println();

                        }

                        @Override
                        public void onError(int code, String error) {
                            // The home data is parsed from the payload onError receives. onSuccess
                            // leaves homeBean null, so the next resume requests it again.
                            homeBean = JsonUtils.fromJson(error, EntryListBean.class);
                            loadData3();

                        }
                    });
                }
            }

        }
    }


    private void loadData3() {
        // Tasks load on a background thread and are saved on the main thread before the build
        // runs. Calls that overlap each queue a build, and the last to finish decides
        // downloadItems.
        ThreadUtils.runOnBackground(() -> {
            List<DownloadTaskBean> macList = DownloadPresenter.loadDownloads();
            ThreadUtils.runOnMainThread(() -> {
                DownloadPresenter.saveDownloads(macList);

                buildDownloadList(macList);


            });
        });
    }

    /**
     * The first pass stops at the first episode, across all tasks, whose type is not 6. It copies
     * that episode's title, poster, progress and status into a new bean with no movie id, which
     * becomes the placeholder. The second pass appends every task that has at least one type-6
     * episode, once each. For example, task A with episode types 1 and 6 plus task B with type 6
     * gives placeholder(A's type-1 episode), A, B.
     */
    private void buildDownloadList(List<DownloadTaskBean> macList) {
        listBuilder.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadTaskBean> built = new ArrayList<>();
                for (DownloadTaskBean cb43Bean : macList) {
                    if (built.size() > 0) {
                        break;
                    }

                    List<DownloadInfoBean> episodeBeans3 = PlaybackTaskManager.getInstance().findEpisodesByTvIds(cb43Bean.getMovie_id());
                    for (DownloadInfoBean episodeBean : episodeBeans3) {
                        if (built.size() > 0) {
                            break;
                        }
                        if (episodeBean.type != 6) {

                            if (built.size() == 0) {
                                DownloadTaskBean cb43Bean2 = new DownloadTaskBean();
                                cb43Bean2.title = episodeBean.title;
                                cb43Bean2.downPosterUrl = episodeBean.downPosterUrl;
                                cb43Bean2.setProgress(episodeBean.getProgress());
                                cb43Bean2.setDownStatus(episodeBean.getDownStatus());
                                built.add(cb43Bean2);
                            }
                        }
                    }


                }
                for (DownloadTaskBean cb43Bean : macList) {
                    List<DownloadInfoBean> episodeBeans3 = PlaybackTaskManager.getInstance().findEpisodesByTvIds(cb43Bean.getMovie_id());
                    for (DownloadInfoBean episodeBean : episodeBeans3) {
                        if (episodeBean.type == 6) {
                            built.add(cb43Bean);
                            break;
                        }

                    }


                }
                // The list is swapped on the main thread, so the adapter never reads it
                // half-built.
                ThreadUtils.runOnMainThread(() -> {
                    downloadItems.clear();
                    downloadItems.addAll(built);
                    refreshItems();
                });


            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home data is fetched on every resume, and this path also reloads downloads.
        fetchHomeData();
        // A stored true flag expands the adapter; it is ignored if the adapter has not been
        // created yet.
        Boolean movie = (Boolean) PrefUtil.get(context, StringConstants.encodedText75, false);
        if (movie) {
            if (adapter != null) {
                adapter.setExpanded(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initRecycler() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen row views without rebinding, and gives this list its own
        // recycled-view pool.
        recyclerView.setItemViewCacheSize(300);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        adapter = new HomeAdapter2(context);
        adapter.setListener(new HomeAdapter2.ItemListener() {
            @Override
            public void onItemClick(PageDataBean.DataBeanX.DataBean.ItemBean item, int position) {

            }

            @Override
            public void onSubItemClick(EntryBean yzriBean) {
                EventReporter.reportLogTypeDetail(9, yzriBean.getId(), yzriBean.getTitle());
                // Tapping a home sub-item reports the tap and opens the player for that entry's
                // id.
                EpisodePlayerActivity.start(getActivity(), yzriBean.getId());

            }


        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first fill runs before any home data exists; fetchHomeData on resume adds that
        // section later.
        loadData3();

    }

    @Subscribe
    public void onEvent(Message msg) {
        // Ignored once the activity is gone, and for any message whose arg1 is not 1002.
        if (!(AppContext.isActivityAlive(getActivity()))) {
            return;
        }
        if ((msg != null) && (msg.arg1 == 1002)) {
            // What 5, -1 and -2 start a full reload; 16 patches the status; 17, 18, 6, 7 and 8
            // patch progress from msg.obj.
            switch (msg.what) {
                case 5:
                    loadData3();

                    break;
                case -1:
                    loadData3();

                    break;
                case -2:
                    loadData3();

                    break;
                case 16:
                    updateDownloadStatus((DownloadFileBean) msg.obj);
                    break;
                case 17:
                    updateDownloadProgress((DownloadFileBean) msg.obj);
                    break;
                case 18:
                    updateDownloadProgress((DownloadFileBean) msg.obj);
                    break;
                case 6:
                    updateDownloadProgress((DownloadFileBean) msg.obj);
                    break;
                case 7:
                    updateDownloadProgress((DownloadFileBean) msg.obj);
                    break;
                case 8:
                    updateDownloadProgress((DownloadFileBean) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens in onViewCreated but unregistration only in onDestroy, so the check
        // stops a recreated view from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        initRecycler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                // Request 256 is handled whatever the result code, and the task is built on a
                // background thread from the stored movie.
                ThreadUtils.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedMovie != null) {
                            DownloadTaskBean dbMovieBean = new DownloadTaskBean();
                            dbMovieBean.setMovie_id(selectedMovie.getId());
                            dbMovieBean.videofrom = 0;
                            dbMovieBean.setVideoType(ConfigHelper.decryptAesEcb("", ""));
                            dbMovieBean.downPosterUrl = selectedMovie.getCover();
                            String text = selectedMovie.getTitle();
                            // Colons become spaces in the file name only, so "Part: One" gives
                            // "Part  One", while setTitle keeps the original title.
                            if (text.contains(":")) {
                                text = text.replace(":", " ");
                            }
                            dbMovieBean.setFileName(text);
                            dbMovieBean.setTitle(selectedMovie.getTitle());
                            MovieRecordManager.getInstance().addDownloadTask(dbMovieBean, context);
                        }
                    }
                });

                break;
        }
    }

}
