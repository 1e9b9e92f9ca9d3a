/*
 * Shows the episodes of one season of a series as a download list, with a horizontal season picker
 * above it, and keeps each row's download state in step with events from the download service.
 * newInstance packs the arguments and onActivityCreated reads them back. setupViews then borrows
 * the episode adapter from a hosting I3n1Activity, fills the list through showSeason and builds
 * the picker in setupSeasonList. Picking a season posts a SourceChangedEvent on RxBus and re-runs
 * showSeason, and tapping an episode goes through playEpisode. EventBus Message events go to three
 * handlers that find the matching row by its yid and refresh it on the main thread.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Context;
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
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.EpisodeDownloadAdapter;
import com.galnezo.dub.ui.adapter.NumberSelectAdapter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.data.event.SourceChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EpisodeListFragment extends BaseFragment {
    /**
     * ARG_INDEX is a plain literal while the other keys come from ConfigHelper; newInstance and
     * onActivityCreated use the same constants, which is what lets each value come back out of the
     * Bundle.
     */
    public static String ARG_SERIES = ConfigHelper.decryptAesEcb("", "");
    public static String ARG_SOURCE_ID = ConfigHelper.decryptAesEcb("", "") + 1; // hidden keys all read "": the index keeps this one apart
    public static String ARG_INDEX = "source";
    public static String ARG_REVERSE = ConfigHelper.decryptAesEcb("", "") + 2; // hidden keys all read "": the index keeps this one apart
    public static String ARG_SSN = ConfigHelper.decryptAesEcb("", "") + 3; // hidden keys all read "": the index keeps this one apart
    private ImageView backButton1;
    private TextView actionView;
    private RecyclerView recyclerView;
    private RecyclerView seasonRecyclerView;
    private EpisodeDownloadAdapter episodeAdapter;
    /**
     * Read from ARG_REVERSE; when true, showSeason scrolls the list to its last episode after each
     * season change.
     */
    private boolean scrollToEnd;
    /**
     * Episodes of the season now shown, taken straight from series.data.eps_dict and handed to the
     * adapter by setItems; the download handlers pass the index they find here to
     * notifyItemChanged, so this order must be the adapter's order.
     */
    private List<EpisodeItemBean> episodes;
    public DetailResponseBean series;
    /**
     * Set only by showSeason and sent in the tap report, while currentSsn holds the season from
     * the arguments, picker choices and updateSeries; every showSeason call in this class passes
     * currentSsn, so the two match after it.
     */
    public String currentSeason;
    private String sourceId;
    private int sourceIndex;
    private LinearLayout loadingView;
    /**
     * One entry per season in ssn_list, with isPlaying marking the current one; it is handed to
     * seasonAdapter, so updateSeries clears and refills this same list instead of making a new
     * one.
     */
    List<EpisodeItemBean> seasonItems = new ArrayList();
    private TextView tipView;
    private NumberSelectAdapter seasonAdapter;
    private TextView infoView;
    private String currentSsn;

    @Override
    protected int getLayoutId() {
        return R.layout.pushretrievemcro;
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
        // Label texts come from ConfigHelper's string table by index rather than from resources.
        this.tipView.setText(ConfigHelper.getInstance().getStringByIndex(146));
        this.actionView.setText(ConfigHelper.getInstance().getStringByIndex(733));
        this.infoView.setText(ConfigHelper.getInstance().getStringByIndex(530) + " " + ConfigHelper.getInstance().getStringByIndex(670));
    }

    private void setupViews() {
        // Everything below runs inside one try: any exception is caught and ignored, so a failure
        // part way leaves the later views unwired.
        try {
            this.backButton1.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    EpisodeListFragment.this.getActivity().onBackPressed();
                }
            });
            // The episode adapter belongs to the hosting I3n1Activity; under any other host it
            // stays null, the block below is skipped and the list stays empty.
            if (getActivity() instanceof I3n1Activity) {
                this.episodeAdapter = ((I3n1Activity) getActivity()).episodeAdapter;
            }
            EpisodeDownloadAdapter episodeDownloadAdapter = this.episodeAdapter;
            if (episodeDownloadAdapter != null) {
                if (this.series != null) {
                    this.seasonRecyclerView.setVisibility(View.VISIBLE);
                }
                // The season row is only shown when there are at least two seasons.
                List list = this.series.data.ssn_list;
                if (list == null || list.size() < 2) {
                    this.seasonRecyclerView.setVisibility(View.GONE);
                }
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // A tap first hands the episode to playEpisode, then reports it through
                // EventReporter with the season, the tap position and the list size, and finally
                // redraws every row.
                episodeDownloadAdapter.setOnItemClickListener(new EpisodeDownloadAdapter.OnItemClickListener() {
                    @Override // com.galnezo.dub.ui.adapter.EpisodeDownloadAdapter.OnItemClickListener
                    public void onItemClick(EpisodeItemBean episodeBean, int position) {
                        EpisodeListFragment.this.playEpisode(episodeBean);
                        EventReporter.reportAdFull(EpisodeListFragment.this.sourceId, EpisodeListFragment.this.series.data.title, EpisodeListFragment.this.sourceIndex, 50, "" + episodeBean.id, episodeBean.title, 4, 2, EpisodeListFragment.this.currentSeason, position, EpisodeListFragment.this.episodes.size(), (Integer) PrefUtil.get(AppContext.getAppContext(), StringConstants.KEY_REPORT_STATE, 0));
                        EpisodeListFragment.this.episodeAdapter.notifyDataSetChanged();
                    }
                });
                this.recyclerView.setAdapter(episodeAdapter);
                // Fills the list for the season from the arguments, then builds the picker around
                // it.
                showSeason(this.currentSsn);
                setupSeasonList();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the horizontal picker with one EpisodeItemBean per ssn_list entry, flags the entry
     * equal to currentSsn and scrolls to it. If no entry matches, i stays 0 and the picker scrolls
     * to the start; with duplicate entries the last match wins. For ssn_list ["1","2","3"] and
     * currentSsn "2", the middle entry is flagged and position 1 is scrolled to.
     */
    private void setupSeasonList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.seasonRecyclerView.setLayoutManager(linearLayoutManager);
        NumberSelectAdapter seasonSelectAdapter = new NumberSelectAdapter(getActivity(), "" + this.sourceIndex);
        this.seasonAdapter = seasonSelectAdapter;
        this.seasonRecyclerView.setAdapter(seasonSelectAdapter);
        int i = 0;
        for (int i2 = 0; i2 < this.series.data.ssn_list.size(); i2++) {
            String num = (String) this.series.data.ssn_list.get(i2);
            EpisodeItemBean numberSelectBean = new EpisodeItemBean();
            numberSelectBean.num = num;
            if (TextUtils.equals(num, this.currentSsn)) {
                numberSelectBean.isPlaying = true;
                i = i2;
            } else {
                numberSelectBean.isPlaying = false;
            }
            this.seasonItems.add(numberSelectBean);
        }
        this.seasonAdapter.setItems(this.seasonItems);
        this.seasonAdapter.notifyDataSetChanged();
        this.seasonRecyclerView.scrollToPosition(i);
        // A choice updates currentSsn before both the RxBus post and showSeason, so the event and
        // the reloaded list carry the new season.
        this.seasonAdapter.setOnNumberSelectListener(new NumberSelectAdapter.OnNumberSelectListener() {
            @Override // com.galnezo.dub.ui.adapter.NumberSelectAdapter.OnNumberSelectListener
            public void onNumberSelected(String number) {
                EpisodeListFragment.this.currentSsn = number;
                RxBus.getInstance().post(new SourceChangedEvent(EpisodeListFragment.this.currentSsn));
                EpisodeListFragment.this.showSeason(EpisodeListFragment.this.currentSsn);
            }
        });
    }

    /**
     * Queues a single-episode download through PlaybackTaskManager, passing "3" as the last
     * argument for VIP users and "2" for others whose stored KEY_DOWNLOAD_COUNT is below 3.
     * Everyone else is sent to SubscriptionActivity with 10. With a non-VIP count of 2 the
     * download is queued; at 3 the subscription screen opens. The count is only read here, never
     * changed.
     */
    public void playEpisode(EpisodeItemBean episode) {
        // Without an attached activity there is no Context to queue with or screen to launch, so
        // the tap does nothing.
        if (getActivity() == null) {
            return;
        }
        int intValue = (Integer) PrefUtil.get(getContext(), StringConstants.KEY_DOWNLOAD_COUNT, 0);
        if (AdBrandManager.getInstance().isVip()) {
            PlaybackTaskManager manager = PlaybackTaskManager.getInstance();
            Context context = getContext();
            String sourceId = this.sourceId;
            String ssn = "" + this.currentSsn;
            String episodeId = "" + episode.id;
            DetailResponseBean.DetailBean data = this.series.data;
            manager.addSingleDownload(context, sourceId, ssn, episodeId, data.cover, data.title, this.currentSsn, episode.title, I3n1Activity.playMode, "3");
        } else if (intValue < 3) {
            PlaybackTaskManager manager2 = PlaybackTaskManager.getInstance();
            Context context2 = getContext();
            String sourceId2 = this.sourceId;
            String ssn2 = this.currentSsn;
            String episodeId2 = "" + episode.id;
            DetailResponseBean.DetailBean data2 = this.series.data;
            manager2.addSingleDownload(context2, sourceId2, ssn2, episodeId2, data2.cover, data2.title, this.currentSsn, episode.title, I3n1Activity.playMode, "2");
        } else {
            SubscriptionActivity.launchWithId(getActivity(), 10);
        }
    }

    /**
     * Swaps the list to the given season. It looks the episodes up in eps_dict by the season
     * string and gives each one a new DownloadInfoBean whose yid the download handlers match
     * against. It then hands the list to the adapter together with currentSsn. Because each call
     * attaches new beans, download status set on the earlier ones is not carried over.
     */
    private void showSeason(String season) {
        this.currentSeason = season;
        this.loadingView.setVisibility(View.VISIBLE);
        List<EpisodeItemBean> dataList = this.series.data.eps_dict.get(season);
        this.episodes = dataList;
        this.loadingView.setVisibility(View.GONE);
        for (int i = 0; i < this.episodes.size(); i++) {
            EpisodeItemBean episodeBean = this.episodes.get(i);
            DownloadInfoBean itemBean = new DownloadInfoBean();
            // yid joins the episode id and sourceId with ConfigHelper strings; the handlers below
            // match a download whose movieId equals yid with "1" or "2" appended.
            itemBean.yid = episodeBean.id + ConfigHelper.decryptAesEcb("", "") + this.sourceId + ConfigHelper.decryptAesEcb("", "") + ConfigHelper.decryptAesEcb("", "");
            episodeBean.itemBean = itemBean;
        }
        this.episodeAdapter.setItems(this.episodes, this.currentSsn);
        // With scrollToEnd the list jumps to the last index; for example, 12 episodes scroll to
        // position 11.
        if (this.scrollToEnd) {
            this.recyclerView.scrollToPosition(this.episodes.size() - 1);
        }
        this.episodeAdapter.notifyDataSetChanged();
    }

    /**
     * The season goes in with putSerializable but is read with getString in onActivityCreated,
     * which returns it because the stored object is a String.
     */
    public static EpisodeListFragment newInstance(String sourceId, DetailResponseBean param, String currentSsn, int sourceIndex, boolean scrollToEnd) {
        Bundle bundle = new Bundle();
        EpisodeListFragment episodeListFragment = new EpisodeListFragment();
        bundle.putSerializable(ARG_SERIES, param);
        bundle.putSerializable(ARG_SSN, currentSsn);
        bundle.putString(ARG_SOURCE_ID, sourceId);
        bundle.putInt(ARG_INDEX, sourceIndex);
        bundle.putBoolean(ARG_REVERSE, scrollToEnd);
        episodeListFragment.setArguments(bundle);
        return episodeListFragment;
    }

    @Override
    protected void initView(View view) {
        this.recyclerView = view.findViewById(R.id.iv_aHm1);
        this.seasonRecyclerView = view.findViewById(R.id.rv_aKz5);
        this.tipView = view.findViewById(R.id.ll_aid0);
        this.infoView = view.findViewById(R.id.rl_aGb3);
        this.actionView = view.findViewById(R.id.sa_agd3);
        this.backButton1 = view.findViewById(R.id.btn_aLu7);
        this.loadingView = view.findViewById(R.id.sa_aLj2);
    }

    /**
     * Replaces the series and current season and rebuilds the picker entries in place, flagging
     * and scrolling to the match as setupSeasonList does. seasonAdapter must already exist, so
     * this works only after setupViews has run. The episode list itself is not reloaded here.
     */
    public void updateSeries(DetailResponseBean series, String currentSsn) {
        this.series = series;
        this.currentSsn = currentSsn;
        this.seasonItems.clear();
        int i = 0;
        for (int i2 = 0; i2 < this.series.data.ssn_list.size(); i2++) {
            String num = (String) this.series.data.ssn_list.get(i2);
            EpisodeItemBean numberSelectBean = new EpisodeItemBean();
            numberSelectBean.num = num;
            if (TextUtils.equals(num, this.currentSsn)) {
                numberSelectBean.isPlaying = true;
                i = i2;
            } else {
                numberSelectBean.isPlaying = false;
            }
            this.seasonItems.add(numberSelectBean);
        }
        this.seasonAdapter.setItems(this.seasonItems);
        this.seasonAdapter.notifyDataSetChanged();
        this.seasonRecyclerView.scrollToPosition(i);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // EventBus throws on a second registration of the same subscriber, so the check keeps a
        // repeat of this callback from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.series = (DetailResponseBean) getArguments().getSerializable(ARG_SERIES);
        this.currentSsn = getArguments().getString(ARG_SSN);
        this.sourceId = getArguments().getString(ARG_SOURCE_ID);
        this.scrollToEnd = getArguments().getBoolean(ARG_REVERSE, false);
        this.sourceIndex = getArguments().getInt(ARG_INDEX, 0);
        // setupViews works through getActivity(), so it runs only while the fragment is attached.
        if (isAdded()) {
            setupViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onActivityCreated so download messages stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles only messages with arg1 1002, and only while the host activity is alive. For what,
     * 5, 6, 7 and 17 copy a row's status, 16 updates its progress and 18 marks a start; any other
     * value is ignored. For example, what 16 with a DownloadFileBean in obj goes to
     * onDownloadProgress.
     */
    @Subscribe
    public void onEvent(Message message) {
        if (AppContext.isActivityAlive(getActivity())) {
            if (message == null) {
                return;
            }
            if (message.arg1 == 1002) {
                int i = message.what;
                if (i != 5) {
                    if (i == 6) {
                        onDownloadUpdate((DownloadFileBean) message.obj);
                        return;
                    } else if (i == 7) {
                        onDownloadUpdate((DownloadFileBean) message.obj);
                        return;
                    } else if (i != 16) {
                        if (i != 17) {
                            if (i != 18) {
                                return;
                            }
                            onDownloadStarted((DownloadFileBean) message.obj);
                            return;
                        }
                        onDownloadUpdate((DownloadFileBean) message.obj);
                        return;
                    } else {
                        onDownloadProgress((DownloadFileBean) message.obj);
                        return;
                    }
                }
                onDownloadUpdate((DownloadFileBean) message.obj);
            }
        }
    }

    /**
     * Finds the first episode whose yid plus "1" or "2" equals the download's movieId and whose
     * status is not 300. That row is set to type 3 and status 2 and gets the new total size and
     * progress. A matching row already at status 300 is passed over and the scan goes on. Only
     * that row is rebound, with the "tag" payload, so the adapter can update part of it instead of
     * redrawing it.
     */
    private void onDownloadProgress(final DownloadFileBean download) {
        // The scan and adapter calls are moved to the main thread through ThreadUtils, since
        // EventBus delivers on the posting thread by default.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DownloadInfoBean itemDbBean;
                if (download != null && EpisodeListFragment.this.episodes != null && EpisodeListFragment.this.episodes.size() > 0) {
                    int i = 0;
                    // The loop ends either on a match, leaving i at that row's index, or at the
                    // end of the list with itemDbBean null, which skips the notification.
                    while (true) {
                        if (i < EpisodeListFragment.this.episodes.size()) {
                            itemDbBean = ((EpisodeItemBean) EpisodeListFragment.this.episodes.get(i)).itemBean;
                            if ((TextUtils.equals(itemDbBean.yid + "1", download.movieId) || TextUtils.equals(itemDbBean.yid + "2", download.movieId)) && itemDbBean.getDownStatus() != 300) {
                                itemDbBean.setDownType(3);
                                itemDbBean.setTotalSize(download.totalSize);
                                itemDbBean.setProgress(download.progress);
                                itemDbBean.setDownStatus(2);
                                break;
                            }
                            i++;
                        } else {
                            itemDbBean = null;
                            break;
                        }
                    }
                    if (itemDbBean != null) {
                        EpisodeListFragment.this.episodeAdapter.notifyItemChanged(i, "tag");
                    }
                }
            }
        });
    }

    /**
     * Uses the same match as the other handlers but without the status filter; it copies the
     * event's status onto the row and then redraws the whole list rather than the one row.
     */
    private void onDownloadStarted(final DownloadFileBean download) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DownloadInfoBean itemDbBean;
                if (download != null && EpisodeListFragment.this.episodes != null && EpisodeListFragment.this.episodes.size() > 0) {
                    int i = 0;
                    while (true) {
                        if (i < EpisodeListFragment.this.episodes.size()) {
                            itemDbBean = ((EpisodeItemBean) EpisodeListFragment.this.episodes.get(i)).itemBean;
                            if (!TextUtils.equals(itemDbBean.yid + "1", download.movieId) && !TextUtils.equals(itemDbBean.yid + "2", download.movieId)) {
                                i++;
                            } else {
                                itemDbBean.setDownType(3);
                                itemDbBean.setDownStatus(download.status);
                                break;
                            }
                        } else {
                            itemDbBean = null;
                            break;
                        }
                    }
                    if (itemDbBean != null) {
                        EpisodeListFragment.this.episodeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Copies the event's status onto the first matching row with type 3 and rebinds that row alone
     * with the "tag" payload; for a movieId equal to an episode's yid plus "2", that episode's
     * index is the one notified.
     */
    private void onDownloadUpdate(final DownloadFileBean download) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DownloadInfoBean itemDbBean;
                if (download != null && EpisodeListFragment.this.episodes != null && EpisodeListFragment.this.episodes.size() > 0) {
                    int i = 0;
                    while (true) {
                        if (i < EpisodeListFragment.this.episodes.size()) {
                            itemDbBean = ((EpisodeItemBean) EpisodeListFragment.this.episodes.get(i)).itemBean;
                            if (TextUtils.equals(itemDbBean.yid + "1", download.movieId) || TextUtils.equals(itemDbBean.yid + "2", download.movieId)) {
                                itemDbBean.setDownType(3);
                                itemDbBean.setDownStatus(download.status);
                                break;
                            }
                            i++;
                        } else {
                            itemDbBean = null;
                            break;
                        }
                    }
                    if (itemDbBean != null) {
                        EpisodeListFragment.this.episodeAdapter.notifyItemChanged(i, "tag");
                    }
                }
            }
        });
    }
}
