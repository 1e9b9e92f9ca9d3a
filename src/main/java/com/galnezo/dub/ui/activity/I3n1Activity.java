/*
 * Opens either from start or launchPlayer with PlaybackParams in an extra, or from an outside view
 * intent whose data URI becomes the path. With a path it plays at once. Otherwise loadDetail
 * fetches the title, onDetailLoaded picks the season and episode and builds the panels, and
 * requestPlayUrl asks for the stream URL before play hands a media source to PlayerController. The
 * first ready callback after each load seeks once to the saved position. saveHistory runs before
 * every episode switch and on each pause. Favourites, comments, subtitles and the login prompt
 * share params, episodeId and detailBean.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.DetailRowBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.SubtitleResponseBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.bean.com.CommentListBean;
import com.galnezo.dub.data.bean.com.CommentResponseBean;
import com.galnezo.dub.data.event.ApiCallback;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.CommentAdapter3;
import com.galnezo.dub.ui.adapter.EpisodeDownloadAdapter;
import com.galnezo.dub.ui.dialogs.ConfirmDialog3;
import com.galnezo.dub.ui.dialogs.SubtitleDialog;
import com.galnezo.dub.ui.fragment.EpisodeListFragment;
import com.galnezo.dub.ui.fragment.FilmDetailFragment;
import com.galnezo.dub.ui.fragment.SearchResultFragment4;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.LoginPopWindow;
import com.galnezo.dub.util.AudioFocusManager;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PlayerController;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.ToastUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A title's detail and player: plays its episodes (or a downloaded or outside file) through
 * PlayerController, hosts the episode, info and comment panels, and keeps the watch position in
 * the local play history.
 */
public class I3n1Activity extends AaaActivity {
    // 1 plays the original audio, 2 the dubbed one; downloads take the same choice
    public static int playMode = 1;

    public View anchorLayout;
    public FrameLayout playerContainer;
    public EpisodeDownloadAdapter episodeAdapter;
    public CommentAdapter3 commentAdapter;
    /**
     * Null until onDetailLoaded creates it; showOverlay checks for that before showing it.
     */
    EpisodeListFragment episodeFragment2;
    /**
     * Season chosen in onDetailLoaded and saved into history as eps_cnts, so a later visit can
     * reopen the same season.
     */
    String seasonKey;
    /**
     * Set by playEpisode; its eps_num goes into the history record.
     */
    EpisodeItemBean currentEpisode;
    /**
     * Taken once in initView; seeks and position reads use it directly, and other control goes
     * through the controller.
     */
    Player player;

    private PlaybackParams params;
    private PlayerController controller;
    private AudioFocusManager audioFocus;
    private StyledPlayerView playerView;
    private View loadingView;
    private View retryButton;
    private TextView titleView;
    private TextView favoriteButton;
    private FrameLayout panelContainer;
    private FilmDetailFragment infoFragment;
    private SearchResultFragment4 commentFragment;
    /**
     * Null until the detail loads; retry uses this to choose between reloading the detail and
     * asking for the stream URL again.
     */
    private DetailResponseBean detailBean;
    /**
     * Starts as the requested episode id and becomes the id of each episode played; history,
     * subtitles, the prompt and the reports all key on it.
     */
    private String episodeId;
    /**
     * Every play call sets it and the first ready callback clears it, so the history seek happens
     * once per loaded source; the subtitle path clears it to keep its own position.
     */
    private boolean resumePending;
    /**
     * Once true, the prompt is never offered again in this activity.
     */
    private boolean promptShown;
    /**
     * Passed to the subtitle dialog and updated from its callbacks.
     */
    private boolean subtitleOn;
    /**
     * One-based page; page 1 replaces the comments shown, and higher pages append to them.
     */
    private int commentPage = 1;
    /**
     * Every comment page loaded so far, with any comment the user just posted at the front.
     */
    private final List<CommentBean> comments = new ArrayList<>();
    /**
     * Created at the first login prompt and kept so that onActivityResult can forward results to
     * it.
     */
    private CallbackManager callbackManager;
    private LoginPopWindow loginPopWindow;

    public static void start(Context context, String movieId, String seasonId, String episodeId, String title,
                             int tab, int from, String tag1, String tag2, boolean flag1, boolean flag2,
                             boolean flag3, boolean flag4, String tag3, boolean flag0, float speed,
                             boolean flag5, boolean flag6, String tag4) {
        // A non-empty path makes initBehavior play it directly and skip the detail request.
        PlaybackParams params = buildParams(movieId, seasonId, episodeId, title, from);
        // Source 0 is a download list (both lists open the player with it): play the finished file
        if (from == 0) {
            // An empty result leaves the path empty, so the player falls back to fetching the
            // detail and streaming.
            params.setPath(findDownloadedFile(movieId, seasonId, episodeId));
        }
        open(context, params);
    }

    public static void launchPlayer(Context context, String movieId, String seasonId, String episodeId, String title,
                                    int from, String tag1, boolean flag1, boolean flag2, String tag2) {
        // Never looks up a downloaded file and sets no path.
        open(context, buildParams(movieId, seasonId, episodeId, title, from));
    }

    private static PlaybackParams buildParams(String movieId, String seasonId, String episodeId, String title, int from) {
        PlaybackParams params = new PlaybackParams();
        params.setMovieId(movieId);
        params.setSeason_id(seasonId);
        params.setid(episodeId);
        params.settitle(title);
        params.setSource(from);
        return params;
    }

    private static void open(Context context, PlaybackParams params) {
        Intent intent = new Intent(context, I3n1Activity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), params);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // The finished download of this episode, found by its list id (title + season) and episode id
    private static String findDownloadedFile(String movieId, String seasonId, String episodeId) {
        PlaybackTaskManager manager = PlaybackTaskManager.getInstance();
        // Tasks are listed under movieId, a string from ConfigHelper.decryptAesEcb and seasonId
        // joined together; the favourite id uses the same kind of join.
        List<DownloadInfoBean> tasks = manager.findEpisodesByTvIds(movieId + ConfigHelper.decryptAesEcb("", "") + seasonId);
        if (tasks != null) {
            for (DownloadInfoBean task : tasks) {
                // The first task whose tvId prefix equals episodeId wins; for example, prefixes 11
                // and 12 with episodeId 12 return the second task's address.
                if (TextUtils.equals(manager.getTvIdPrefix(task.getTvId()), episodeId)) {
                    return task.getAddress();
                }
            }
        }
        // Returns an empty string rather than null, so start stores it as a path that initBehavior
        // treats as absent.
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // Read first because initView, setupListeners and initBehavior all dereference params, so
        // this has to run before them.
        params = (PlaybackParams) getIntent().getSerializableExtra(ConfigHelper.decryptAesEcb("", ""));
        if (params == null) {
            // Opened from outside the app with a file or link to play
            params = new PlaybackParams();
            if (getIntent().getData() != null) {
                params.setPath(getIntent().getData().toString());
            }
        }
        // Kept separately so that onDetailLoaded can prefer the requested episode over the one in
        // history.
        episodeId = params.getid();
    }

    @Override
    protected void initView() {
        playerContainer = findViewById(R.id.player_container);
        playerView = findViewById(R.id.player_view);
        loadingView = findViewById(R.id.loading_view);
        retryButton = findViewById(R.id.retry_button);
        anchorLayout = findViewById(R.id.anchor_layout);
        titleView = findViewById(R.id.title_text);
        favoriteButton = findViewById(R.id.favorite_button);
        panelContainer = findViewById(R.id.panel_container);
        RecyclerView contentList = findViewById(R.id.content_list);

        // The controller owns the player and is released in onDestroy.
        controller = new PlayerController(this);
        player = controller.getPlayer();
        player.setVolume(1f);
        playerView.setPlayer(player);
        audioFocus = new AudioFocusManager(this);

        commentAdapter = new CommentAdapter3(this, params.getMovieId(), 3, 2, "1");
        // Episode taps in the content list play through the episode fragment, which exists only
        // after onDetailLoaded.
        commentAdapter.setInnerListener((episode, position) -> episodeFragment2.playEpisode(episode));
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.setAdapter(commentAdapter);

        titleView.setText(params.gettitle());
        ((TextView) findViewById(R.id.download_button)).setText(ConfigHelper.getInstance().getStringByIndex(146));
        ((TextView) findViewById(R.id.share_button)).setText(ConfigHelper.getInstance().getStringByIndex(331));
        ((TextView) findViewById(R.id.comment_button)).setText(ConfigHelper.getInstance().getStringByIndex(1296));
        ((TextView) findViewById(R.id.info_button)).setText(ConfigHelper.getInstance().getStringByIndex(1960));
        ((TextView) findViewById(R.id.subtitle_button)).setText(ConfigHelper.getInstance().getStringByIndex(218));
        // An outside file has no movie id, so the favourite, share, comment and other actions that
        // use it are hidden.
        if (TextUtils.isEmpty(params.getMovieId())) {
            findViewById(R.id.action_row).setVisibility(View.GONE);
        } else {
            // The favourite label is set now for a known title; onDetailLoaded and toggleFavorite
            // refresh it again later.
            refreshFavorite();
        }
    }

    @Override
    protected void setupListeners() {
        // Every ready hides the spinner; only the first ready after a load seeks to the history
        // position.
        controller.setReadyListener(() -> {
            loadingView.setVisibility(View.GONE);
            if (resumePending) {
                resumePending = false;
                resumeFromHistory();
            }
        });
        controller.setBufferingListener(new PlayerController.BufferingListener() {
            @Override
            public void onBufferingEnd() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingStart() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        // Any player error replaces the spinner with the retry button.
        controller.setErrorListener(error -> showRetry());
        retryButton.setOnClickListener(v -> retry());
        favoriteButton.setOnClickListener(v -> toggleFavorite());
        findViewById(R.id.download_button).setOnClickListener(v -> showOverlay());
        findViewById(R.id.share_button).setOnClickListener(v -> ShareHelper.shareTemplate(this,
                ConfigHelper.decryptAesEcb("", ""), params.getMovieId(), params.gettitle(), params.getSource()));
        findViewById(R.id.comment_button).setOnClickListener(v -> showComments());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles());
        findViewById(R.id.info_button).setOnClickListener(v -> {
            // The info panel opens only once the detail has loaded; the fragment is built once and
            // then reused.
            if (detailBean != null) {
                if (infoFragment == null) {
                    infoFragment = FilmDetailFragment.newInstance(detailBean);
                }
                showPanel(infoFragment);
            }
        });
    }

    @Override
    protected void initBehavior() {
        // A download or outside path plays at once; streaming needs the title detail first.
        if (!TextUtils.isEmpty(params.getPath())) {
            play(params.getPath());
        } else {
            loadDetail();
        }
    }

    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestHelper.fetchRecommendList(params.getMovieId(), new ApiCallback<DetailResponseBean>() {
            @Override
            public void onRequestFailure(Call<DetailResponseBean> call, Throwable t) {
                showRetry();
            }

            @Override
            public void onRequestSuccess(Call<DetailResponseBean> call, Response<DetailResponseBean> response) {
                DetailResponseBean body = response.body();
                // A missing level or an empty season list counts as failure, because
                // onDetailLoaded picks the last season.
                if (body == null || body.data == null || body.data.ssn_list == null || body.data.ssn_list.isEmpty()) {
                    showRetry();
                    return;
                }
                // The account state carried in the response is handled before the detail is used.
                AccountHelper.handleAccountState(body.data.logout);
                onDetailLoaded(body);
            }
        });
    }

    private void onDetailLoaded(DetailResponseBean detail) {
        detailBean = detail;
        // videoBean gathers the id, title and cover for the play listeners attached below.
        VideoItemBean videoBean = new VideoItemBean();
        videoBean.setid(detail.data.id);
        videoBean.setTitle(detail.data.title);
        videoBean.setCover(detail.data.cover);

        // Season and episode: the ones asked for, else the last watched, else the last season's first
        PlayHistoryBean history = PlaybackTaskManager.getInstance().findHistoryByMovieId(params.getMovieId());
        List<String> seasons = detail.data.ssn_list;
        // For example, with seasons s1, s2 and s3, a requested s9 and history s1 give s1; with no
        // history they give s3; a requested s2 wins over both.
        seasonKey = seasons.get(seasons.size() - 1);
        if (seasons.contains(params.getSeason_id())) {
            seasonKey = params.getSeason_id();
        } else if (history != null && seasons.contains(history.eps_cnts)) {
            seasonKey = history.eps_cnts;
        }
        List<EpisodeItemBean> episodes = detail.data.eps_dict.get(seasonKey);
        // The passed episode id comes first, then the history episode, else an empty string, which
        // matches nothing and leaves position 0.
        String wanted = !TextUtils.isEmpty(episodeId) ? episodeId : history != null ? history.listId : "";
        int position = 0;
        // There is no break, so the last matching index wins; ids are compared as strings, so id
        // 42 matches "42".
        for (int i = 0; i < episodes.size(); i++) {
            if (TextUtils.equals("" + episodes.get(i).id, wanted)) {
                position = i;
            }
        }

        episodeAdapter = new EpisodeDownloadAdapter(this, detail, params.getMovieId(), detail.data.title, 0);
        episodeAdapter.setOnPlayListener(new ItemClickListener(this, videoBean));
        episodeFragment2 = EpisodeListFragment.newInstance(params.getMovieId(), detail, seasonKey, 0, false);
        // Added hidden at once so that showOverlay and the content row can use it; commitNow
        // attaches it before playEpisode runs.
        getSupportFragmentManager().beginTransaction().add(R.id.panel_container, episodeFragment2)
                .hide(episodeFragment2).commitNowAllowingStateLoss();

        // One mtype-1 row with this season's episodes comes first, followed by one mtype-2 row for
        // each section in detail.list, if there are any.
        List<DetailRowBean> rows = new ArrayList<>();
        DetailRowBean episodeRow = new DetailRowBean();
        episodeRow.mtype = 1;
        episodeRow.epsList = episodes;
        rows.add(episodeRow);
        if (detail.list != null) {
            for (DetailResponseBean.SectionBean section : detail.list) {
                DetailRowBean row = new DetailRowBean();
                row.mtype = 2;
                row.zData = section;
                rows.add(row);
            }
        }
        commentAdapter.setPlaybackListener(new PlaylistAdapterListener(this, videoBean));
        commentAdapter.setData(rows, seasonKey, params.getMovieId(), "", "1", "", 0);
        refreshFavorite();
        // Played last, after both adapters exist, because playEpisode notifies them.
        playEpisode(position, videoBean, episodes);
    }

    void playEpisode(int position, VideoItemBean bean, List<EpisodeItemBean> items) {
        // Runs before episodeId changes, so the outgoing episode's position is stored under its
        // own id.
        saveHistory();
        currentEpisode = items.get(position);
        episodeId = "" + currentEpisode.id;
        for (EpisodeItemBean item : items) {
            // Exactly one item is marked as playing, matched by identity.
            item.isPlaying = item == currentEpisode;
        }
        titleView.setText(bean.getTitle());
        commentAdapter.notifyDataSetChanged();
        episodeAdapter.notifyDataSetChanged();
        requestPlayUrl();
    }

    private void requestPlayUrl() {
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // Sends the episode id and the current time in Unix seconds; the answer carries the stream
        // URLs.
        RequestHelper.reportAdClick(episodeId, "" + System.currentTimeMillis() / 1000, new ApiCallback<ServerConfigBean>() {
            @Override
            public void onFailure(Call<ServerConfigBean> call, Throwable t) {
                showRetry();
            }

            @Override
            public void onResponse(Call<ServerConfigBean> call, Response<ServerConfigBean> response) {
                ServerConfigBean result = response.body();
                if (result == null || result.data == null) {
                    showRetry();
                    return;
                }
                String original = result.data.ost6;
                String dubbed = result.data.dub6;
                // Dubbed is taken when playMode is 2 and a dubbed URL exists, or when there is no
                // original. For example, mode 1 with no original picks dubbed, mode 2 with no
                // dubbed picks original, and both empty end in retry.
                String url = (playMode == 2 && !TextUtils.isEmpty(dubbed)) || TextUtils.isEmpty(original) ? dubbed : original;
                if (TextUtils.isEmpty(url)) {
                    showRetry();
                } else {
                    play(url);
                }
            }
        });
    }

    private void play(String url) {
        // Streams, downloaded files and outside data all come through here.
        play(new MediaItem.Builder().setUri(url).build());
    }

    private void play(MediaItem item) {
        // Every load arms the history seek, swaps the retry button for the spinner and starts
        // playback with an audio-focus request.
        resumePending = true;
        retryButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        controller.loadMediaSource(new DefaultMediaSourceFactory(this).createMediaSource(item));
        startPlayback();
    }

    // The subtitles of the playing episode; the chosen one is played with the video from where it is
    private void showSubtitles() {
        RequestApi.postTwoStringParams(episodeId, "3", new ResultCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(int code, String body) {
                SubtitleResponseBean res = JsonUtils.fromJson(body, SubtitleResponseBean.class);
                // With no subtitles, no dialog is shown at all.
                if (res == null || res.data == null || res.data.subtitle == null || res.data.subtitle.isEmpty()) {
                    return;
                }
                new SubtitleDialog(I3n1Activity.this, subtitleOn, params.getMovieId(), episodeId, 1, res.data.subtitle,
                        playerContainer.getHeight(), new SubtitleDialog.SubtitleCallback() {
                    @Override
                    public void onSubtitleSelected(SubtitleResponseBean.MovieSubittleInfoBean2 subtitle) {
                        // Reloading the item with a subtitle restarts it, so the position is read
                        // first, resumePending is cleared to stop the history seek, and then the
                        // old position is restored.
                        MediaItem current = player.getCurrentMediaItem();
                        if (current == null || TextUtils.isEmpty(subtitle.sub)) {
                            return;
                        }
                        subtitleOn = true;
                        long position = player.getCurrentPosition();
                        play(current.buildUpon().setSubtitleConfigurations(Collections.singletonList(
                                new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.sub))
                                        .setMimeType(MimeTypes.APPLICATION_SUBRIP).setLanguage(subtitle.l_short).build())).build());
                        resumePending = false;
                        player.seekTo(position);
                    }

                    @Override
                    public void onEnabledChanged(boolean enabled) {
                        subtitleOn = enabled;
                    }

                    @Override
                    public void onCancel() {
                    }
                }, params.getSource()).show();
            }
        });
    }

    private void retry() {
        // A path retries the controller's current source; with no detail yet, the detail is
        // reloaded; otherwise only the stream URL is requested again.
        if (!TextUtils.isEmpty(params.getPath())) {
            retryButton.setVisibility(View.GONE);
            controller.retry();
        } else if (detailBean == null) {
            loadDetail();
        } else {
            requestPlayUrl();
        }
    }

    private void showRetry() {
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void resumeFromHistory() {
        if (TextUtils.isEmpty(params.getMovieId())) {
            return;
        }
        PlayHistoryBean history = PlaybackTaskManager.getInstance().findHistoryByMovieId(params.getMovieId());
        // Seeks only when the saved episode is the one now playing and its progress lies before
        // the end; for example, 90000 of 120000 ms seeks, while 120000 of 120000 plays from the
        // start.
        if (history != null && TextUtils.equals(history.listId, episodeId) && history.playProgress < player.getDuration()) {
            player.seekTo(history.playProgress);
        }
    }

    // Keeps the watch position of the current episode in the local play history
    private void saveHistory() {
        // A position of zero is skipped, so an episode that never started cannot overwrite a saved
        // position.
        if (TextUtils.isEmpty(params.getMovieId()) || TextUtils.isEmpty(episodeId) || player.getCurrentPosition() <= 0) {
            return;
        }
        PlayHistoryBean record = new PlayHistoryBean();
        record.movieId = params.getMovieId();
        record.title = detailBean != null ? detailBean.data.title : params.gettitle();
        record.postUrl = detailBean != null ? detailBean.data.cover : "";
        record.listId = episodeId;
        record.eps_cnts = seasonKey;
        record.playProgress = (int) player.getCurrentPosition();
        // Clamped at zero because an unknown duration is reported as a negative value.
        record.totalPlayProgress = Math.max(0, player.getDuration());
        // Spare2 keeps the audio mode and Spare3 the episode number.
        record.Spare2 = playMode;
        if (currentEpisode != null) {
            record.Spare3 = currentEpisode.eps_num;
        }
        PlaybackTaskManager.getInstance().saveWatchHistory(record, true, false);
    }

    private void toggleFavorite() {
        reportProgress(164);
        PlayHistoryBean record = new PlayHistoryBean();
        record.videofrom = 3;
        // The id is movieId, a string from ConfigHelper.decryptAesEcb and videofrom 3;
        // refreshFavorite rebuilds it with the literal "3", so the two must stay in step.
        record.movieId = params.getMovieId() + ConfigHelper.decryptAesEcb("", "") + record.videofrom;
        record.title = detailBean != null ? detailBean.data.title : params.gettitle();
        record.postUrl = detailBean != null ? detailBean.data.cover : "";
        MovieRecordManager.getInstance().saveWatchHistory(record, true, false);
        // Posts on RxBus after saving, then re-reads the stored state for the label.
        RxBus.getInstance().post(PrefKeys.encodedText38);
        refreshFavorite();
    }

    private void refreshFavorite() {
        boolean saved = MovieRecordManager.getInstance().hasHistoryRecord(params.getMovieId() + ConfigHelper.decryptAesEcb("", "") + "3");
        // Index 237 when the record exists, 410 otherwise.
        favoriteButton.setText(ConfigHelper.getInstance().getStringByIndex(saved ? 237 : 410));
    }

    void pausePlayback() {
        controller.pause();
    }

    void startPlayback() {
        controller.play();
        // Each start requests focus again; the focus manager's pause and play callbacks go to the
        // controller.
        audioFocus.requestAudioFocus(new AudioFocusManager.PlaybackControl() {
            @Override
            public void pause() {
                pausePlayback();
            }

            @Override
            public void play() {
                controller.play();
            }
        });
    }

    // Before switching episodes the configured prompt may be offered once; its buttons decide
    boolean tryShowAdPrompt(ConfirmDialog3.ActionListener listener) {
        // Returns false with no dialog when the prompt was already shown or when the brand manager
        // has no text config.
        if (promptShown || AdBrandManager.getInstance().textConfig == null) {
            return false;
        }
        promptShown = true;
        ConfirmDialog3 dialog = new ConfirmDialog3(this, "" + params.getSource(), params.getMovieId(), episodeId);
        dialog.setListener(listener);
        dialog.show();
        return true;
    }

    public void reportProgress(int action) {
        // Reads the player position, so it needs initView to have run.
        EventReporter.reportPlayback(action, params.getMovieId(), episodeId, params.getSource(), player.getCurrentPosition());
    }

    public void reportPlay(int action, String commentId) {
        EventReporter.reportPlay(action, params.getMovieId(), commentId);
    }

    public void reportPosition(int action, String itemId, String extra) {
        EventReporter.reportAction(action, params.getMovieId(), itemId, extra);
    }

    // Asks for a login before a comment, reply or like can be sent
    public void showCommentPopup(String source, int pendingAction) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // Each call replaces the stored window with a new one; onActivityResult passes Google
        // sign-in results to the latest window.
        loginPopWindow = new LoginPopWindow(this, callbackManager);
        loginPopWindow.show(source);
    }

    // The full episode list of the title, where episodes are also downloaded
    public void showOverlay() {
        // Before the detail loads there is no episode list, so nothing opens.
        if (episodeFragment2 != null) {
            showPanel(episodeFragment2);
        }
    }

    private void showComments() {
        // The fragment and its listener are built once; only the first opening loads page 1, and
        // later openings show what is already loaded.
        boolean created = commentFragment == null;
        if (created) {
            commentFragment = SearchResultFragment4.newInstance(params.getMovieId(), "1");
            commentFragment.setListener(new SearchResultFragment4.OnFragmentListener() {
                @Override
                public void onAvatarClick() {
                    if (!AccountHelper.hasAccount()) {
                        showCommentPopup("18", -1);
                    }
                }

                @Override
                public void onCloseClick() {
                    panelContainer.setVisibility(View.GONE);
                }

                @Override
                public void onItemSelected(String item) {
                    // Paging restarts at page 1, which clears the list when that answer arrives.
                    commentPage = 1;
                    loadComments();
                }

                @Override
                public void onTagClick(String text) {
                    writeComment(text);
                }
            });
        }
        showPanel(commentFragment);
        if (created) {
            loadComments();
        }
    }

    public void nextPage() {
        // The page number advances before the request, even if the request then fails or comes
        // back empty.
        commentPage++;
        loadComments();
    }

    private void loadComments() {
        RequestApi.postFourParams(params.getMovieId(), "1", "", commentPage, new ResultCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // This callback carries no comments and ends paging; pages arrive in the body
                // passed to onError.
                commentFragment.showNoMoreData();
            }

            @Override
            public void onError(int code, String body) {
                CommentListBean res = JsonUtils.fromJson(body, CommentListBean.class);
                // A null or empty page ends paging and leaves earlier pages shown; for example, an
                // empty page 3 keeps pages 1 and 2.
                if (res == null || res.getData() == null || res.getData().isEmpty()) {
                    commentFragment.showNoMoreData();
                    return;
                }
                // The fragment gets the whole accumulated list together with whether it is a first
                // page.
                if (commentPage == 1) {
                    comments.clear();
                }
                comments.addAll(res.getData());
                commentFragment.updateComments(comments, commentPage == 1, params.getMovieId(), "", "1");
            }
        });
    }

    private void writeComment(String text) {
        reportProgress(86);
        new CommentInputDialog(text, "", new CommentInputDialog.CommentInputListener() {
            @Override
            public void onSend(String content) {
                // Login is checked on send, so the text is typed before any login prompt appears.
                if (!AccountHelper.hasAccount()) {
                    showCommentPopup("18", -1);
                    return;
                }
                reportProgress(90);
                RequestApi.postNineStrings(params.getMovieId(), AccountHelper.getCurrentUid(), "1", content, "", "",
                        AccountHelper.getCurrentAccount().user_name, "0", "", new ResultCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                            }

                            @Override
                            public void onError(int code, String body) {
                                CommentResponseBean res = JsonUtils.fromJson(body, CommentResponseBean.class);
                                if (res != null && res.getData() != null) {
                                    // commentFragment exists here because writeComment is reached
                                    // only from its tag listener; the new comment goes to the top
                                    // and the list is sent again as a first page.
                                    comments.add(0, res.getData());
                                    commentFragment.updateComments(comments, true, params.getMovieId(), "", "1");
                                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1247));
                                }
                            }
                        });
            }

            @Override
            public void onTextChange(String content) {
            }
        }).show(getSupportFragmentManager(), ConfigHelper.decryptAesEcb("", ""));
    }

    private void showPanel(Fragment panel) {
        // Hides every other added panel, adds this one if needed and shows it in one transaction;
        // commitNowAllowingStateLoss applies it at once and tolerates running after state has been
        // saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : new Fragment[]{episodeFragment2, infoFragment, commentFragment}) {
            if (other != null && other != panel && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (!panel.isAdded()) {
            transaction.add(R.id.panel_container, panel);
        }
        transaction.show(panel).commitNowAllowingStateLoss();
        panelContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only when no panel is shown does it leave the activity.
        if (panelContainer.getVisibility() == View.VISIBLE) {
            panelContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results go to the CallbackManager, and Google sign-in results go to the
        // latest login window.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == LoginPopWindow.REQUEST_CODE_GOOGLE_SIGN_IN && loginPopWindow != null) {
            loginPopWindow.onGoogleSignInResult(data);
        }
    }

    // Leaving the app while a video plays keeps it going in a picture-in-picture window
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture needs API 26 and starts only while a video is playing, in a 16:9
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && controller.isPlaying()) {
            enterPictureInPictureMode(PipParamsFactory.createBuilder().setAspectRatio(new Rational(16, 9)).build());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved on every pause; playback keeps running only in picture-in-picture,
        // which can be checked from API 24.
        saveHistory();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInPictureInPictureMode()) {
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released here; the watch position was already saved in onPause.
        controller.release();
        audioFocus.abandonAudioFocus();
        super.onDestroy();
    }
}
