/*
 * Shows one title's episodes for a chosen season, with a horizontal season picker, starts playback
 * of a tapped episode, and keeps each row's download state in step with download events.
 * onActivityCreated reads the arguments written by newInstance and calls setupContent, which wires
 * the back button and the episode adapter, loads the starting season and then builds the season
 * picker. loadEpisodes fills the shared episodes list and gives each entry a fresh
 * DownloadInfoBean. The EventBus handlers later search that same list on a worker thread and post
 * row refreshes to the main thread.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.DownloadAdapter2;
import com.galnezo.dub.ui.adapter.NumberSelectAdapter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EpisodePlayerFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onActivityCreated; each value must be written and read
     * under the same key, or the read comes back null, or 0 for the int.
     */
    public static String ARG_MOVIE = ConfigHelper.decryptAesEcb("","");
    public static String ARG_SSN = ConfigHelper.decryptAesEcb("","") + 1; // hidden keys all read "": the index keeps this one apart
    public static String ARG_TYPE = ConfigHelper.decryptAesEcb("","") + 2; // hidden keys all read "": the index keeps this one apart
    public static String ARG_SOURCE = "source";
    private RecyclerView episodeRecycler, seasonList;
    private TextView titleText, infoText ,sourceText;
    private ImageView backButton;
    private LinearLayout loadingView;
    private DownloadAdapter2 episodeAdapter;
    public DetailResponseBean movie;
    /**
     * Key of the season on screen; it picks the episode list out of movie.data.eps_dict and is
     * replaced when the user taps another season.
     */
    private String currentSsn;
    public String selectedSeason;
    /**
     * Episodes of the selected season; loadEpisodes sets it on the main thread and the download
     * handlers scan it on a worker thread.
     */
    private List<EpisodeItemBean> episodes;
    /**
     * Read from the ARG_TYPE argument; it forms part of each episode's yid and is passed to
     * playback and to reports.
     */
    private String sourceId;
    /**
     * Read from ARG_SOURCE, and 0 when that key is absent; passed to the season adapter as a
     * string and to reports.
     */
    private int sourceType;
    private NumberSelectAdapter seasonAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.pushretrievemcro;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        episodeRecycler = view.findViewById(R.id.iv_aHm1);
        seasonList = view.findViewById(R.id.rv_aKz5);
        titleText = view.findViewById(R.id.ll_aid0);
        infoText = view.findViewById(R.id.rl_aGb3);
        sourceText = view.findViewById(R.id.sa_agd3);
        backButton = view.findViewById(R.id.btn_aLu7);
        loadingView = view.findViewById(R.id.sa_aLj2);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Logs the tap, remembers the episode, then hands it to PlaybackTaskManager. When
     * AdBrandManager is enabled the task is added with "3" as the last argument. Otherwise the
     * counter stored under encodedText89 (0 if never stored) must be below 3: a stored 2 starts
     * playback with "2", while a stored 3 opens SubscriptionActivity with 10 instead.
     */
    private void playEpisode(EpisodeItemBean episode) {
        EventReporter.reportLogTypeDetail(9, sourceId + "_" + episode.id, movie.data.title);
        // Without an attached activity only the log line above runs.
        if (getActivity() != null) {

                this.currentEpisode = episode;
                int count = (int) PrefUtil.get(getContext(), StringConstants.encodedText89, 0);

                // 对广告品牌的判断
                if (AdBrandManager.getInstance().isEnabled()) {
                    PlaybackTaskManager.getInstance().addSingleDownload(getContext(), sourceId, "" + currentSsn, "" + episode.id, movie.data.cover, movie.data.title, currentSsn, episode.title, I3n1Activity.playMode, "3");
                } else {
                    if(count<3){
                        PlaybackTaskManager.getInstance().addSingleDownload(getContext(), sourceId, currentSsn, "" + episode.id, movie.data.cover, movie.data.title, currentSsn, episode.title,I3n1Activity.playMode,"2");
                    }else {
                        SubscriptionActivity.launchWithId(getActivity(), 10);
                    }
                }

        }
    }

    /**
     * Told to close before the back button forwards the press to the activity; when it is null
     * only the back press happens.
     */
    private CloseListener closeListener;

    @Override
    protected void initListeners() {
        // Fills the fixed labels from ConfigHelper's indexed strings; the info line joins two of
        // them with a space.
        titleText.setText(ConfigHelper.getInstance().getStringByIndex(146));
        sourceText.setText(ConfigHelper.getInstance().getStringByIndex(733));
        infoText.setText(ConfigHelper.getInstance().getStringByIndex(530)+" "+ConfigHelper.getInstance().getStringByIndex(670));
    }

    /**
     * Last episode passed to playEpisode; it is set even when the subscription screen opens
     * instead of playback.
     */
    public EpisodeItemBean currentEpisode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second registration, which EventBus rejects with an exception, if this
        // callback runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取传入的参数
        movie = (DetailResponseBean) getArguments().getSerializable(ARG_MOVIE);
        currentSsn = getArguments().getString(ARG_SSN);
        sourceId = getArguments().getString(ARG_TYPE);
        sourceType = getArguments().getInt(ARG_SOURCE, 0);
        // 初始化视图和数据
        if(isAdded()){
            // setupContent touches views and the movie, so it runs only while the fragment is
            // attached.
            setupContent();
        }
    }

    private void setupContent() {
        // An exception anywhere in setup is caught and dropped, so the steps after it are skipped
        // without a crash; the back button is wired first so it still works then.
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.close();
                    }
                    getActivity().onBackPressed();
                }
            });

            // The adapter gets the movie, the source and the starting season; its items arrive
            // later through loadEpisodes.
            episodeAdapter = new DownloadAdapter2(getActivity(), movie, sourceId, currentSsn);

            if(movie!=null){
                seasonList.setVisibility(View.VISIBLE);
            }

            List<String> ssn_list = movie.data.ssn_list;
            // The season strip stays only when there are at least two seasons; a null list or a
            // single season such as ["1"] hides it.
            if (ssn_list == null || ssn_list.size() < 2) {
                seasonList.setVisibility(View.GONE);
            }

            episodeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            // On a tap the episode is played and the tap is reported with its position and the
            // season's episode count. After that, every row is rebound.
            episodeAdapter.setClickListener(new DownloadAdapter2.OnDownloadClickListener() {
                @Override
                public void onClick5(EpisodeItemBean bean, int position) {
                    playEpisode(bean);
                    EventReporter.reportAdFull(sourceId, movie.data.title,sourceType, 50, bean.id + "", bean.title, 4, 2, selectedSeason, position, episodes.size(), (int) PrefUtil.get(AppContext.getAppContext(), StringConstants.encodedText92, 0));
                    episodeAdapter.notifyDataSetChanged();
                }
            });
            episodeRecycler.setAdapter(episodeAdapter);
            // loadEpisodes uses episodeAdapter, so it must come after the adapter is created and
            // attached above.
            loadEpisodes(currentSsn);

            setupSeasonList();
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches the season on screen. It records the season in selectedSeason for reports, takes
     * the season's list from eps_dict and gives every episode a new DownloadInfoBean. Because the
     * beans are new, download state from an earlier visit to this season is gone until the next
     * download event arrives.
     */
    private void loadEpisodes(String ssn) {
        selectedSeason = ssn;
        // The lookup is synchronous, so the loading view is hidden again within the same call.
        loadingView.setVisibility(View.VISIBLE);
        episodes = movie.data.eps_dict.get(ssn);
        loadingView.setVisibility(View.GONE);

        for (int i = 0; i < episodes.size(); i++) {
            EpisodeItemBean episodeBean = episodes.get(i);
            DownloadInfoBean bean = new DownloadInfoBean();
            // The download handlers compare this yid, with "1" or "2" appended, against
            // download.movieId.
            bean.yid = episodeBean.id + ConfigHelper.decryptAesEcb("","") + sourceId + ConfigHelper.decryptAesEcb("","")+  ConfigHelper.decryptAesEcb("","");
            episodeBean.itemBean = bean;
        }
        // The adapter is given currentSsn, which equals ssn in both callers.
        episodeAdapter.setItems(episodes,currentSsn);
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the arguments in a Bundle, so the values survive the framework recreating the fragment.
     * The season goes in as a Serializable and is read back with getString, which works because it
     * is a String.
     */
    public static EpisodePlayerFragment newInstance(String sourceId, DetailResponseBean movie, String ssn, int sourceType) {
        Bundle args = new Bundle();
        EpisodePlayerFragment fragment = new EpisodePlayerFragment();
        args.putSerializable(ARG_MOVIE, movie);
        args.putSerializable(ARG_SSN, ssn);
        args.putString(ARG_TYPE, sourceId);
        args.putInt(ARG_SOURCE, sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Season chips for the picker; setupSeasonList fills it and marks the current season as
     * playing.
     */
    List<EpisodeItemBean> seasonItems = new ArrayList<>();

    /**
     * Builds the horizontal picker from movie.data.ssn_list, flags the entry equal to currentSsn
     * and scrolls to it. With ssn_list ["1","2","3"] and currentSsn "2", select ends as 1 and the
     * strip scrolls to the second chip; if no entry matches, select stays 0.
     */
    private void setupSeasonList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        seasonList.setLayoutManager(layoutManager);
        seasonAdapter = new NumberSelectAdapter(getActivity(), sourceType + "");
        seasonList.setAdapter(seasonAdapter);

        int select = 0;
        for (int i = 0; i < movie.data.ssn_list.size(); i++) {
            String ssn = movie.data.ssn_list.get(i);
            EpisodeItemBean bean = new EpisodeItemBean();
            bean.num = ssn;
            if (TextUtils.equals(ssn, currentSsn)) {
                bean.isPlaying = true;
                select = i;
            } else {
                bean.isPlaying = false;
            }
            seasonItems.add(bean);
        }
        seasonAdapter.setItems(seasonItems);
        seasonAdapter.notifyDataSetChanged();

        seasonList.scrollToPosition(select);

        seasonAdapter.setOnNumberSelectListener(new NumberSelectAdapter.OnNumberSelectListener() {
            @Override
            public void onNumberSelected(String ssn) {
                // currentSsn is updated first because loadEpisodes hands it to the adapter. The
                // change is then posted on RxBus for other listeners, and the list is reloaded.
                currentSsn = ssn;
                // 发出切换剧集的广播
                RxBus.getInstance().post(new com.galnezo.dub.data.event.SourceChangedEvent(currentSsn));
                loadEpisodes(currentSsn);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the EventBus registration taken in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Message msg) {
        if (!AppContext.isActivityAlive(getActivity())) {
            return;
        }
        if (msg == null || msg.arg1 != 1002) {
            return;
        }
        switch (msg.what) {
            case 5:
                onDownloadStatus((DownloadFileBean) msg.obj);
                break;
            case 6:
                onDownloadStatus((DownloadFileBean) msg.obj);
                break;
            case 7:
                onDownloadStatus((DownloadFileBean) msg.obj);
                break;
            case 16:
                onDownloadProgress((DownloadFileBean) msg.obj);
                break;
            case 17:
                onDownloadStatus((DownloadFileBean) msg.obj);
                break;
            case 18:
                onDownloadStatusRefresh((DownloadFileBean) msg.obj);
                break;
        }
    }

    /**
     * Finds the row whose yid plus "1" or "2" equals download.movieId and copies the status onto
     * its DownloadInfoBean. It then rebinds just that row on the main thread with the "tag"
     * payload, so the adapter can do a partial update. The search runs on a worker thread, and
     * only the first matching row changes.
     */
    private void onDownloadStatus(final DownloadFileBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeItemBean episodeBean = episodes.get(i);
                        DownloadInfoBean itemBean = episodeBean.itemBean;
                        if (TextUtils.equals(itemBean.yid + "1", download.movieId) ||
                                TextUtils.equals(itemBean.yid + "2", download.movieId)) {
                            itemBean.setDownType(3);
                            itemBean.setDownStatus(download.status);
                            final int position = i;
                            ThreadUtils.runOnMain(() -> episodeAdapter.notifyItemChanged(position, "tag"));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same match and status copy as onDownloadStatus, but it rebinds the whole list instead of one
     * row.
     */
    private void onDownloadStatusRefresh(final DownloadFileBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeItemBean episodeBean = episodes.get(i);
                        DownloadInfoBean itemBean = episodeBean.itemBean;
                        if (TextUtils.equals(itemBean.yid + "1", download.movieId) ||
                                TextUtils.equals(itemBean.yid + "2", download.movieId)) {
                            itemBean.setDownType(3);
                            itemBean.setDownStatus(download.status);
                            ThreadUtils.runOnMain(() -> episodeAdapter.notifyDataSetChanged());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the total size and progress to the first matching row and sets its status to 2. A
     * matching row whose status is already 300 is skipped, and the scan goes on to later rows
     * instead of stopping.
     */
    private void onDownloadProgress(final DownloadFileBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeItemBean episodeBean = episodes.get(i);
                        DownloadInfoBean itemBean = episodeBean.itemBean;
                        if (TextUtils.equals(itemBean.yid + "1", download.movieId) ||
                                TextUtils.equals(itemBean.yid + "2", download.movieId)) {
                            // 已完成的条目不再更新进度
                            if (itemBean.getDownStatus() == 300) {
                                continue;
                            }
                            itemBean.setDownType(3);
                            itemBean.setTotalSize(download.totalSize);
                            itemBean.setProgress(download.progress);
                            itemBean.setDownStatus(2);
                            final int position = i;
                            ThreadUtils.runOnMain(() -> episodeAdapter.notifyItemChanged(position, "tag"));
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by the back button before the activity handles the back press.
     */
    public interface CloseListener {
        void close();
    }
}
