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

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.EpisodeBean;
import com.galnezo.dub.data.bean.MovieDetailBean;
import com.galnezo.dub.data.bean.SeasonItemBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.model.DownloadItemBean;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.LimitActivity;
import com.galnezo.dub.ui.activity.PlayActivity;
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
    public static String ARG_MOVIE = ConfigHelper.decryptAesEcb("","");
    public static String ARG_SSN = ConfigHelper.decryptAesEcb("","");
    public static String ARG_TYPE = ConfigHelper.decryptAesEcb("","");
    public static String ARG_SOURCE = "source";
    private RecyclerView episodeRecycler, seasonList;
    private TextView titleText, infoText ,sourceText;
    private ImageView backButton;
    private LinearLayout loadingView;
    private DownloadAdapter2 episodeAdapter;
    public MovieDetailBean movie;
    private String currentSsn;
    public String selectedSeason;
    private List<EpisodeBean> episodes;
    private String sourceId;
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

    private void playEpisode(EpisodeBean episode) {
        EventReporter.reportLogTypeDetail(9, sourceId + "_" + episode.id, movie.data.title);
        if (getActivity() != null) {

                this.currentEpisode = episode;
                int count = (int) PrefUtil.get(getContext(), StringConstants.encodedText89, 0);

                // 对广告品牌的判断
                if (AdBrandManager.getInstance().isEnabled()) {
                    PlaybackTaskManager.getInstance().addSingleDownload(getContext(), sourceId, "" + currentSsn, "" + episode.id, movie.data.cover, movie.data.title, currentSsn, episode.title, PlayActivity.playMode, "3");
                } else {
                    if(count<3){
                        PlaybackTaskManager.getInstance().addSingleDownload(getContext(), sourceId, currentSsn, "" + episode.id, movie.data.cover, movie.data.title, currentSsn, episode.title,PlayActivity.playMode,"2");
                    }else {
                        LimitActivity.launchWithId(getActivity(), 10);
                    }
                }

        }
    }

    private CloseListener closeListener;

    @Override
    protected void initListeners() {
        titleText.setText(ConfigHelper.getInstance().getStringByIndex(146));
        sourceText.setText(ConfigHelper.getInstance().getStringByIndex(733));
        infoText.setText(ConfigHelper.getInstance().getStringByIndex(530)+" "+ConfigHelper.getInstance().getStringByIndex(670));
    }

    public EpisodeBean currentEpisode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取传入的参数
        movie = (MovieDetailBean) getArguments().getSerializable(ARG_MOVIE);
        currentSsn = getArguments().getString(ARG_SSN);
        sourceId = getArguments().getString(ARG_TYPE);
        sourceType = getArguments().getInt(ARG_SOURCE, 0);
        // 初始化视图和数据
        if(isAdded()){
            setupContent();
        }
    }

    private void setupContent() {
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

            episodeAdapter = new DownloadAdapter2(getActivity(), movie, sourceId, currentSsn);

            if(movie!=null){
                seasonList.setVisibility(View.VISIBLE);
            }

            List<String> ssn_list = movie.data.ssn_list;
            if (ssn_list == null || ssn_list.size() < 2) {
                seasonList.setVisibility(View.GONE);
            }

            episodeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            episodeAdapter.setClickListener(new DownloadAdapter2.OnDownloadClickListener() {
                @Override
                public void onClick5(EpisodeBean bean, int position) {
                    playEpisode(bean);
                    EventReporter.reportAdFull(sourceId, movie.data.title,sourceType, 50, bean.id + "", bean.title, 4, 2, selectedSeason, position, episodes.size(), (int) PrefUtil.get(AppContext.getAppContext(), StringConstants.encodedText92, 0));
                    episodeAdapter.notifyDataSetChanged();
                }
            });
            episodeRecycler.setAdapter(episodeAdapter);
            loadEpisodes(currentSsn);

            setupSeasonList();
        } catch (Exception ignored) {
        }
    }

    private void loadEpisodes(String ssn) {
        selectedSeason = ssn;
        loadingView.setVisibility(View.VISIBLE);
        episodes = movie.data.eps_dict.get(ssn);
        loadingView.setVisibility(View.GONE);

        for (int i = 0; i < episodes.size(); i++) {
            EpisodeBean episodeBean = episodes.get(i);
            DownloadItemBean bean = new DownloadItemBean();
            bean.yid = episodeBean.id + ConfigHelper.decryptAesEcb("","") + sourceId + ConfigHelper.decryptAesEcb("","")+  ConfigHelper.decryptAesEcb("","");
            episodeBean.itemBean = bean;
        }
        episodeAdapter.setItems(episodes,currentSsn);
        episodeAdapter.notifyDataSetChanged();
    }

    public static EpisodePlayerFragment newInstance(String sourceId, MovieDetailBean movie, String ssn, int sourceType) {
        Bundle args = new Bundle();
        EpisodePlayerFragment fragment = new EpisodePlayerFragment();
        args.putSerializable(ARG_MOVIE, movie);
        args.putSerializable(ARG_SSN, ssn);
        args.putString(ARG_TYPE, sourceId);
        args.putInt(ARG_SOURCE, sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    List<SeasonItemBean> seasonItems = new ArrayList<>();

    private void setupSeasonList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        seasonList.setLayoutManager(layoutManager);
        seasonAdapter = new NumberSelectAdapter(getActivity(), sourceType + "");
        seasonList.setAdapter(seasonAdapter);

        int select = 0;
        for (int i = 0; i < movie.data.ssn_list.size(); i++) {
            String ssn = movie.data.ssn_list.get(i);
            SeasonItemBean bean = new SeasonItemBean();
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

        seasonAdapter.setSelectListener(new NumberSelectAdapter.OnNumberSelectListener() {
            @Override
            public void onSelect(String ssn) {
                currentSsn = ssn;
                // 发出切换剧集的广播
                RxBus.getInstance().post(new FragmentEvents.SourceChangedEvent(currentSsn));
                loadEpisodes(currentSsn);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
                onDownloadStatus((DownloadTaskBean) msg.obj);
                break;
            case 6:
                onDownloadStatus((DownloadTaskBean) msg.obj);
                break;
            case 7:
                onDownloadStatus((DownloadTaskBean) msg.obj);
                break;
            case 16:
                onDownloadProgress((DownloadTaskBean) msg.obj);
                break;
            case 17:
                onDownloadStatus((DownloadTaskBean) msg.obj);
                break;
            case 18:
                onDownloadStatusRefresh((DownloadTaskBean) msg.obj);
                break;
        }
    }

    private void onDownloadStatus(final DownloadTaskBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeBean episodeBean = episodes.get(i);
                        DownloadItemBean itemBean = episodeBean.itemBean;
                        if (TextUtils.equals(itemBean.yid + "1", download.movieId) ||
                                TextUtils.equals(itemBean.yid + "2", download.movieId)) {
                            itemBean.setDownType(3);
                            itemBean.setDownStatus(download.status);
                            episodeAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    private void onDownloadStatusRefresh(final DownloadTaskBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeBean episodeBean = episodes.get(i);
                        DownloadItemBean itemBean = episodeBean.itemBean;
                        if (TextUtils.equals(itemBean.yid + "1", download.movieId) ||
                                TextUtils.equals(itemBean.yid + "2", download.movieId)) {
                            itemBean.setDownType(3);
                            itemBean.setDownStatus(download.status);
                            episodeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    private void onDownloadProgress(final DownloadTaskBean download) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (download != null && episodes != null && episodes.size() > 0) {
                    for (int i = 0; i < episodes.size(); i++) {
                        EpisodeBean episodeBean = episodes.get(i);
                        DownloadItemBean itemBean = episodeBean.itemBean;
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
                            episodeAdapter.notifyItemChanged(i, "tag");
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

    public interface CloseListener {
        void close();
    }
}
