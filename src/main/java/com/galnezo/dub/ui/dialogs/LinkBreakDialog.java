/*
 * A bottom-anchored promotional dialog that shows a link card (logo, name, description, buttons),
 * an optional video cover with a badge and a horizontal recommended list, and, when sourceType is
 * 1, a muted ExoPlayer preview with a watch-time mask. The constructor copies its inputs and
 * reports the popup; onCreate then finds the views, wires clicks, binds the list, and either
 * starts playback or, from the fourth show per displayType, runs a countdown that opens the link's
 * glink and dismisses. Most clicks report a stat, open a URL built from glink through AppUtils,
 * and dismiss. A one-second timer counts watchedSeconds only while the player is playing and
 * raises a skip mask at fractions of maxWatchSeconds. dismiss releases the player and disposes
 * both timers.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.data.bean.ListResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ResultCallback;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.view.SongListAdapter;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The getLayoutId, bindData, findViews and initListeners overrides fill in BaseDialog hooks; all
 * view lookup and most listener wiring happen in onCreate instead.
 */
public class LinkBreakDialog extends BaseDialog {

    /**
     * When true, bindLinkInfo shows the tertiary button with getEbtn instead of the underlined
     * secondary button, and onCreate returns after the list and cover setup. That skips the video
     * URL, mask texts, player, link binding and countdown.
     */
    boolean useAltLabels = false;

    /**
     * maskTopText opens the link, maskCenterText is the skip control toggled by setSkipVisible,
     * and retryButton appears only after repeated player errors.
     */
    TextView maskTopText, maskCenterText, maskBottomText;
    Button retryButton;
    ProgressBar loadingBar;
    ImageView playIcon;

    RelativeLayout linkRow;
    ImageView logoImage;
    TextView nameText, descText;
    RecyclerView recyclerView;
    FrameLayout listContainer;
    Space spacer;

    RelativeLayout coverContainer;
    ImageView coverImage, blurCover;
    RelativeLayout playerContainer;
    TextView primaryButtonText, countdownText, secondaryButtonText, tertiaryButtonText, hintText;
    ImageView divider, badgeImage;
    LinearLayout headerLayout, controlsLayout;
    StyledPlayerView playerView;

    /**
     * Holds the player volume read just before muteAndSaveVolume sets it to 0.
     */
    private float savedVolume;
    /**
     * Each flag marks a watch-time checkpoint (1/20, 1/3 and 2/3 of maxWatchSeconds) that the user
     * already passed by tapping maskCenterText, so the play timer does not raise the mask again
     * for it.
     */
    private boolean shown9s, shown60s, shown120s;
    private boolean finished;
    /**
     * Read by bindRecommendList, so set it before the dialog is shown if it should affect the
     * first binding.
     */
    private boolean showList;

    // 播放计时器间隔（毫秒）
    protected static final int TICK_INTERVAL_MS = 1000;

    /**
     * Non-null and not disposed means the play timer is running; isTimerRunning and the timer's
     * own filter depend on this.
     */
    protected Disposable timerDisposable;

    private Disposable countdownDisposable;

    // 需要初始化参数
    private String sourceId = "";
    /**
     * displayType 2 hides the divider, 1 hides the divider and shows the header, and anything else
     * (normally 0) loads the related list. sourceType 1 means video mode; 3 and 4 change the
     * reported type.
     */
    private int displayType;
    private HashBean videoBean;
    private List<HashBean> videoList = new ArrayList<>();
    private int sourceType;
    private PromoBean linkInfo, extraInfo;
    private ActionListener actionListener;
    private String sourceName = "";
    private String videoUrl;

    /**
     * The first text shows 3, then ticks show 2 and 1, and the tick after that (countdownSeconds
     * 0) opens the link: about three seconds after the countdown starts.
     */
    private int countdownSeconds = 2;

    private ExoPlayer player;

    private SongListAdapter adapter;
    /**
     * With 180 seconds the checkpoints fall at 180/20 = 9, 180/3 = 60 and 180*2/3 = 120 seconds,
     * which the shown9s, shown60s and shown120s flags track.
     */
    private long maxWatchSeconds = 3 * 60;

    private int watchedSeconds;
    private boolean pendingFlag;
    /**
     * 0 means no error window is open; otherwise it is the wall-clock time of the first matching
     * playback error.
     */
    private long errorStartTime;

    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                // If the limit was already reached, pausing and stopping the timer here keeps a
                // re-prepared stream from playing on past it.
                case Player.STATE_READY:
                    hideLoading();
                    if (watchedSeconds >= maxWatchSeconds) {
                        player.pause();
                        stopTimer();
                    }
                    break;
                case Player.STATE_ENDED:
                    hideLoading();
                    break;
                case Player.STATE_BUFFERING:
                    showLoading();
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            hideLoading();
            // Falling behind a live window is recovered by jumping back to the live default
            // position and preparing again; the error window is not touched.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                if (player != null){
                    player.seekToDefaultPosition();
                    player.prepare();
                }
            } else {
                // Set only on the first error, so the 20-second window is measured from when
                // errors began.
                if (errorStartTime == 0) {
                    errorStartTime = System.currentTimeMillis();
                }
                // Only errors whose string form contains the decrypted marker are retried; any
                // other error just leaves the loading bar hidden.
                if (!TextUtils.isEmpty(error.toString()) && error.toString().contains(StringUtils.decryptAesEcb("", ""))) {
                    // Errors within 20 s of the first reload the stream automatically. Example:
                    // first error at t = 0 reloads, an error at t = 25000 ms resets the window and
                    // shows retryButton for a manual retry.
                    if (errorStartTime > 0 && System.currentTimeMillis() - errorStartTime > 20 * 1000) {
                        errorStartTime = 0;
                        retryButton.setVisibility(View.VISIBLE);
                    } else {
                        reloadVideo(videoUrl);
                    }
                }
            }
        }
    };

    /**
     * The list items are copied into this dialog's own list, so a null videoList leaves it empty
     * and later replacement does not touch the caller's list.
     */
    public LinkBreakDialog(Context context, String sourceId, List<HashBean> videoList, HashBean videoBean, PromoBean linkInfo, PromoBean extraInfo, String sourceName, int displayType, int sourceType, ActionListener actionListener) {
        super(context, R.style.NoBackGroundDialog);
        this.sourceId = sourceId;
        this.linkInfo = linkInfo;
        this.extraInfo = extraInfo;
        this.sourceName = sourceName;
        this.videoBean = videoBean;
        this.displayType = displayType;
        this.sourceType = sourceType;
        this.actionListener = actionListener;
        if (videoList != null) {
            this.videoList.clear();
            this.videoList.addAll(videoList);
        }

        // showCountdown only feeds the popup report: displayType 2 reports 3, 1 reports 2, 0
        // reports 1 (and also sets isShowCover to 1 on every list item), and any other value
        // reports 0.
        boolean showCountdown = true;
        if (this.displayType == 0) {
            for (int i = 0; i < this.videoList.size(); i++) {
                this.videoList.get(i).isShowCover = 1;
            }
            showCountdown = false;
        }

        // 弹出统计
        reportEvent(4, this.displayType == 2 ? 3 : (this.displayType == 1 ? 2 : (showCountdown ? 0 : 1)));
    }

    /**
     * onActionSelected receives the first item of extraInfo's list, extraInfo itself and an index
     * from 0 to 2. onClose runs after the tertiary button has dismissed the dialog.
     */
    public interface ActionListener {
        void onActionSelected(HashBean video, PromoBean promotion, int type);

        void onClose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.linkbrk;
    }

    @Override
    public void bindData() {
    }

    /**
     * Fills the link card and button labels from linkInfo. With linkInfo null, only hintText is
     * set.
     */
    public void bindLinkInfo() {
        if (linkInfo != null) { // 如果有链接信息
            BitmapLoader.loadUrlNoFade(context, logoImage, linkInfo.getLogo(), 0); // 链接 Logo

            nameText.setText(linkInfo.getName()); // 链接标题
            descText.setText(linkInfo.getDesc()); // 链接副标题

            primaryButtonText.setText(linkInfo.getIbtn()); // 主按钮文字
            if (useAltLabels) {
                tertiaryButtonText.setText(linkInfo.getEbtn()); // 第三按钮文字
                tertiaryButtonText.setVisibility(View.VISIBLE);
            } else {
                secondaryButtonText.setText(linkInfo.getCbtn()); // 第二按钮文字
                // OR-ing in the underline flag keeps whatever paint flags the view already had.
                secondaryButtonText.setPaintFlags(secondaryButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                secondaryButtonText.setVisibility(View.VISIBLE);
            }
        }

        // Set regardless of linkInfo, so the hint text is present even without a link.
        hintText.setText(StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Left empty: onCreate looks up every view itself after super.onCreate.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void initListeners() {
        // No listeners at init — bindings happen in onCreate.
    }

    /**
     * Affects bindRecommendList, both in onCreate and when loadRelatedList rebinds later.
     */
    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // reportOpen relies only on sourceType and sourceId, which the constructor has already
        // set.
        super.onCreate(savedInstanceState);
        reportOpen(); // 打开统计

        // 控件实例化
        linkRow = findViewById(R.id.rl_aDp5);
        // Later methods such as setupViewsForType, bindLinkInfo and playVideo assume these fields
        // are populated, so this lookup must stay ahead of them.
        logoImage = findViewById(R.id.btn_aHM5);
        nameText = findViewById(R.id.ll_aiY3);
        descText = findViewById(R.id.btn_ajK1);
        recyclerView = findViewById(R.id.sp_aFJ1);
        listContainer = findViewById(R.id.rl_aCu8);
        spacer = findViewById(R.id.rl_abR9);
        coverContainer = findViewById(R.id.btn_ane8);
        coverImage = findViewById(R.id.rv_adH0);
        playerContainer = findViewById(R.id.sa_aCt4);
        blurCover = findViewById(R.id.btn_adT9);
        primaryButtonText = findViewById(R.id.sp_alB2);
        countdownText = findViewById(R.id.sa_aAF1);
        secondaryButtonText = findViewById(R.id.iv_anB7);
        tertiaryButtonText = findViewById(R.id.sa_alj1);
        hintText = findViewById(R.id.rv_ani5);
        divider = findViewById(R.id.rv_aKS3);
        badgeImage = findViewById(R.id.iv_aBC0);
        headerLayout = findViewById(R.id.sa_aAc4);
        playerView = findViewById(R.id.fl_aCT5);
        controlsLayout = findViewById(R.id.ll_abr7);
        maskTopText = findViewById(R.id.iv_aae3);
        maskCenterText = findViewById(R.id.btn_aAI5);
        maskBottomText = findViewById(R.id.rl_aCg9);
        retryButton = findViewById(R.id.rl_alY6);
        loadingBar = findViewById(R.id.ll_aBR6);
        playIcon = findViewById(R.id.rl_acJ2);

        // 注册单个控件的监听器
        coverImage.setOnClickListener(v -> onViewClick(v));
        // These six views all route to onViewClick, which switches on view id. retryButton and
        // maskCenterText get their own handlers in bindClickListeners.
        linkRow.setOnClickListener(v -> onViewClick(v));
        primaryButtonText.setOnClickListener(v -> onViewClick(v));
        secondaryButtonText.setOnClickListener(v -> onViewClick(v));
        tertiaryButtonText.setOnClickListener(v -> onViewClick(v));
        maskTopText.setOnClickListener(v -> onViewClick(v));

        // Binds the constructor's list now. For displayType 0, loadRelatedList later replaces the
        // list and calls this again.
        bindRecommendList(); // 底部推荐内容列表

        if (videoBean != null) {
            coverContainer.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlNoFade(context, blurCover, videoBean.getCover(), 0); // 视频封面
            BitmapLoader.loadUrlNoFade(context, coverImage, videoBean.getCover(), 0); // 视频封面
            // The getUnc badge takes priority over the getDub badge; with neither equal to "1" the
            // badge is hidden.
            if (TextUtils.equals(videoBean.getUnc(), "1")) {
                badgeImage.setImageResource(R.drawable.muchnsd);
            } else if (TextUtils.equals(videoBean.getDub(), "1")) {
                badgeImage.setImageResource(R.drawable.dateconfirmscroll);
            } else {
                badgeImage.setVisibility(View.GONE); // 隐藏此角标
            }
        } else {
            coverContainer.setVisibility(View.GONE);
        }
        if (this.displayType == 2) {
            divider.setVisibility(View.GONE);
        } else if (this.displayType == 1) {
            divider.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            // loadRelatedList reads videoBean.getId(), so this path expects a videoBean.
            loadRelatedList(); // 请求相关视频列表
        }

        if (useAltLabels) return;

        // In video mode the URL comes from videoBean's link. An empty link leaves videoUrl null,
        // so setupViewsForType, initPlayer and playVideo all return early.
        if (sourceType == 1) {
            if (videoBean.getLink() != null && !TextUtils.isEmpty(videoBean.getLink())) {
                videoUrl = videoBean.getLink(); // 获取播放地址
            }
        }

        if (linkInfo != null) {
            // Null or empty mask texts become "" so no stale layout text remains.
            String topText = TextUtils.isEmpty(linkInfo.getMaski()) ? "" : linkInfo.getMaski();
            String centerText = TextUtils.isEmpty(linkInfo.getMaskc()) ? "" : linkInfo.getMaskc();
            String bottomText = TextUtils.isEmpty(linkInfo.getMaskt()) ? "" : linkInfo.getMaskt();
            maskTopText.setText(topText);
            maskCenterText.setText(centerText);
            maskBottomText.setText(bottomText);
        }

        // setupViewsForType and initPlayer use the same guards (video mode, non-empty URL, not yet
        // watched), so a player is created only when its view was made visible; playVideo returns
        // when no player exists.
        setupViewsForType(sourceType); // 初始化视图
        initPlayer(sourceType); // 初始化播放器
        bindClickListeners(); // 设置点击事件
        // Video mode never runs the auto-open countdown.
        boolean shouldAutoOpen = true;
        if (sourceType == 1) {
            playVideo(videoUrl); // 加载并播放视频
            shouldAutoOpen = false;
        }

        bindLinkInfo(); // 绑定链接信息到各控件

        if (!shouldAutoOpen) return;

        // 前三次弹出只计数，之后倒计时结束自动打开链接
        int freeCount = ChannelHelper.getInt2(PrefKeys.encodedText213 + displayType, 0);
        // The counter is stored per displayType. Example: on the first three shows it goes 0→1→2→3
        // and returns; from the fourth show (freeCount 3) the countdown runs.
        if (freeCount < 3) {
            ChannelHelper.putInt2(PrefKeys.encodedText213 + displayType, freeCount + 1);
            return;
        }

        countdownText.setVisibility(View.VISIBLE);

        // linkInfo's text is a template with an "&" placeholder for the seconds, so this path
        // needs linkInfo.
        countdownText.setText(linkInfo.getText().replace("&", "3")); // 默认 3

        // 每秒递减一次秒数
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
                    // Ticks arrive on the main thread once a second. Trace: countdownSeconds 2
                    // shows 2 and becomes 1, then shows 1 and becomes 0, and the next tick opens
                    // glink.
                    if (countdownSeconds == 0) {
                        reportStat("13", "", "");
                        AppUtils.openUrl(context, AppUtils
                                .buildUrl4(linkInfo.getGlink(), "", "", sourceId));

                        // Disposing here stops further ticks before reportClose(13) and dismiss,
                        // which disposes it again harmlessly.
                        if (countdownDisposable != null)
                            countdownDisposable.dispose();

                        reportClose(13);
                        dismiss();
                    } else {
                        countdownText.setText(linkInfo.getText().replace("&", "" + countdownSeconds));
                        countdownSeconds--;
                    }
                });
    }

    /**
     * EventReporter receives nextType first and eventType second.
     */
    public void reportEvent(int eventType, int nextType) {
        EventReporter.reportTypeSource(String.valueOf(nextType), String.valueOf(eventType));
    }

    /**
     * The type sent is 2 for sourceType 3, 3 for sourceType 4 and otherwise 1; a sourceId equal to
     * the decrypted marker forces 1.
     */
    private void reportOpen() {
        HashMap<String, Object> params = new HashMap<>();
        int reportType = 1;
        if (sourceType == 3) {
            reportType = 2;
        } else if (sourceType == 4) {
            reportType = 3;
        }
        if (TextUtils.equals(StringUtils.decryptAesEcb("", ""), sourceId)) {
            reportType = 1;
        }

        EventReporter.reportTypeSource(String.valueOf(reportType), sourceId);
    }

    /**
     * path is the stat code chosen by the caller (1, 9, 10, 12, 13 or 17 in this class); the type
     * mapping is the same as in reportOpen.
     */
    private void reportStat(String path, String videoId, String videoName) {
        HashMap<String, Object> params = new HashMap<>();

        int reportType = 1;
        if (sourceType == 3) {
            reportType = 2;
        } else if (sourceType == 4) {
            reportType = 3;
        }

        EventReporter.reportFiveFields(path, String.valueOf(reportType), videoId, videoName, sourceId);
    }

    /**
     * Same mapping as the constructor's popup report: displayType 2 to 3, 1 to 2, 0 to 1, anything
     * else to 0.
     */
    public void reportClose(int eventType) {
        int popType = displayType == 2 ? 3 : (displayType == 1 ? 2 : (displayType == 0 ? 1 : 0));

        EventReporter.reportThreeFields(sourceId, String.valueOf(eventType), String.valueOf(popType));
    }

    /**
     * An empty URL in video mode returns before the retry label is set, leaving the player views
     * as the layout declares them.
     */
    private void setupViewsForType(int sourceType) {
        if (sourceType == 1) {
            if (TextUtils.isEmpty(videoUrl)) return;

            // The watched flag lives in the AdBrandManager singleton and is set once a full watch
            // completes. Here setSkipVisible(false) shows the mask layout without the skip
            // control, then the whole player container is hidden.
            if (AdBrandManager.getInstance().isWatched()) {
                setSkipVisible(false);
                playerContainer.setVisibility(View.GONE);
                return;
            } else {
                playerView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE); // 播放图标显示
            }
        } else {
            // Outside video mode every player-related view is hidden, along with the loading bar.
            playerView.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);

            playIcon.setVisibility(View.GONE); // 隐藏播放图标
            hideLoading();
        }

        retryButton.setText(StringUtils.decryptAesEcb("", ""));
    }

    // 创建推荐列表
    private void bindRecommendList() {
        if (videoList == null) return;

        // With showList true, the list, hint and spacer are shown even for an empty list.
        // Otherwise they appear only when items exist, and the spacer stays hidden.
        if (showList) {
            hintText.setVisibility(View.VISIBLE); // 说明文字显示
            listContainer.setVisibility(View.VISIBLE); // 列表容器显示
            spacer.setVisibility(View.VISIBLE); // 间隔显示

            adapter = new SongListAdapter(context, displayType);
            adapter.setItems(videoList);
            // Tapping an item reports stat 17 with that item's id and title, opens glink for it,
            // and dismisses; linkInfo must be non-null here.
            adapter.setOnItemClickListener(videoBean -> {
                reportStat("17", videoBean.getId(), videoBean.getTitle());
                String glink = linkInfo.getGlink();
                AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                dismiss();
            });
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 方向：水平
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (videoList.size() > 0) {
                hintText.setVisibility(View.VISIBLE); // 说明文字显示
                listContainer.setVisibility(View.VISIBLE); // 列表容器显示
                spacer.setVisibility(View.GONE); // 间隔隐藏

                adapter = new SongListAdapter(context, displayType);
                adapter.setItems(videoList);
                adapter.setOnItemClickListener(videoBean -> {
                    reportStat("17", videoBean.getId(), videoBean.getTitle());
                    String glink = linkInfo.getGlink();
                    AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                    dismiss();
                });
                recyclerView.setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 方向：水平
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * A player is created only in video mode with a non-empty URL and when the full video has not
     * been watched yet.
     */
    private void initPlayer(int sourceType) {
        if (sourceType != 1) return;
        if (TextUtils.isEmpty(videoUrl)) return;
        if (AdBrandManager.getInstance().isWatched()) return;

        player = createPlayer();
    }

    private void onMuteChanged(boolean muted) {
    }

    /**
     * Mutes and attaches the player even when the URL is empty. keepScreenOn casts context, so
     * this needs an Activity context.
     */
    public void playVideo(String url) {
        if (player == null) return;
        if (playerView == null) return;

        muteAndSaveVolume(); // 自动静音，保存原音量
        playerView.setPlayer(player);

        if (TextUtils.isEmpty(url)) return;

        AppUtils.keepScreenOn((Activity) context); // 保持屏幕常亮
        MediaItem mediaItem = buildMediaItem(url);
        showLoading();
        playItem(mediaItem);
    }

    // 视频静音处理
    private void muteAndSaveVolume() {
        if (player != null) {
            savedVolume = player.getVolume();
            player.setVolume(0f);
            onMuteChanged(true);
        }
    }

    /**
     * Unlike playVideo it does not mute again or show the loading bar; the volume set earlier on
     * this player is left as it is.
     */
    public void reloadVideo(String url) {
        if (player == null || playerView == null) return;

        playerView.setPlayer(player);

        if (TextUtils.isEmpty(url)) return;

        AppUtils.keepScreenOn((Activity) context);
        MediaItem mediaItem = buildMediaItem(url);
        playItem(mediaItem);
    }

    /**
     * For live streams, a 5000 ms target offset and a maximum speed of 1.02 let the player drift
     * back toward the target slowly. A null MIME type leaves format detection to ExoPlayer.
     */
    private MediaItem buildMediaItem(String url) {
        return new MediaItem.Builder()
                .setUri(url)
                .setMimeType(mimeTypeFor(url))
                .setLiveConfiguration(
                        new MediaItem.LiveConfiguration.Builder()
                                .setMaxPlaybackSpeed(1.02f)
                                .setTargetOffsetMs(5000)
                                .build())
                .build();
    }

    /**
     * startTimer disposes any running play timer first, so each load restarts counting ticks
     * without resetting watchedSeconds.
     */
    private void playItem(MediaItem mediaItem) {
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
        player.addListener(playerListener);
        startTimer();
    }

    /**
     * Decoder fallback lets ExoPlayer try another decoder when the preferred one fails to
     * initialise.
     */
    private ExoPlayer createPlayer() {
        return new ExoPlayer.Builder(context)
                .setRenderersFactory(new DefaultRenderersFactory(context).setEnableDecoderFallback(true))
                .build();
    }

    private String mimeTypeFor(String url) {
        // The extension is lowercased before comparing with the decrypted extension strings. No
        // extension, or no match, returns null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        if (TextUtils.equals(extension, StringUtils.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_M3U8;
        } else if (TextUtils.equals(extension, StringUtils.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_MPD;
        } else if (TextUtils.equals(extension, StringUtils.decryptAesEcb("", "")) || TextUtils.equals(extension, StringUtils.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_SS;
        }

        return null;
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        controlsLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        // Reloads only when the player view is visible, a player exists and a URL is known;
        // otherwise the player view is hidden.
        retryButton.setOnClickListener(v -> {
            retryButton.setVisibility(View.GONE);
            if (playerView.getVisibility() == View.VISIBLE && player != null && !TextUtils.isEmpty(videoUrl)) {
                reloadVideo(videoUrl);
            } else {
                playerView.setVisibility(View.GONE);
            }
        });

        maskCenterText.setOnClickListener(v -> {
            // 记录已跳过的观看节点，并隐藏遮罩
            if (watchedSeconds > maxWatchSeconds / 20) shown9s = true;
            if (watchedSeconds >= maxWatchSeconds / 3) shown60s = true;
            if (watchedSeconds >= maxWatchSeconds * 2 / 3) shown120s = true;
            if (watchedSeconds >= maxWatchSeconds) {
                shown9s = true;
                shown60s = true;
                shown120s = true;
                finished = true;
            }

            hideControls();
        });
    }

    /**
     * 开启一个定时器监听播放进度
     */
    private Disposable startPlayTimer() {
        // filter drops any tick delivered after stopTimer cleared timerDisposable. The first tick
        // comes after one full interval, by which time startTimer has stored the disposable.
        return Observable.interval(TICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return isTimerRunning();
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (player == null) return;

                        // Only ticks where the player is actually playing count, so buffering or
                        // paused time adds nothing; each counted tick adds one second.
                        if (player != null && !player.isPlaying()) return;
                        // 增加进度
                        watchedSeconds = watchedSeconds + 1;

                        if (watchedSeconds >= maxWatchSeconds) { // 已达最大观看时长
                            // 停止播放
                            player.pause();
                            stopTimer();
                        }

                        // Checkpoints are tested from highest to lowest. Example: at 65 s with
                        // shown60s false, the 1/3 branch calls setSkipVisible(true); this repeats
                        // every tick until a tap sets the flag.
                        if (watchedSeconds >= maxWatchSeconds) { // 已达最大观看时长
                            finished = true;
                            // Marking the video as watched makes setupViewsForType and initPlayer
                            // skip the player in later dialogs.
                            AdBrandManager.getInstance().setWatched(true);
                            setSkipVisible(false);
                        } else if (watchedSeconds >= maxWatchSeconds * 2 / 3 && !shown120s) { // 已达2/3
                            setSkipVisible(true);
                        } else if (watchedSeconds >= maxWatchSeconds / 3 && !shown60s) { // 已达1/3
                            setSkipVisible(true);
                        } else if (watchedSeconds >= maxWatchSeconds / 20 && !shown9s) { // 已达9秒
                            setSkipVisible(true);
                        }
                    }
                });
    }

    /**
     * 判断计时器是否正在执行
     */
    public boolean isTimerRunning() {
        // Also used as the play timer's filter, so clearing timerDisposable stops counting even if
        // a tick is already queued.
        return timerDisposable != null && !timerDisposable.isDisposed();
    }

    /**
     * 显示遮罩，并设置中间按键是否可见
     */
    private void setSkipVisible(boolean show) {
        // The mask layout is always made visible. false is used when the full video has been
        // watched, leaving the mask up without the skip control.
        if (show) {
            maskCenterText.setVisibility(View.VISIBLE); // 显示中间按键
        } else {
            maskCenterText.setVisibility(View.GONE); // 隐藏中间按键
        }
        controlsLayout.setVisibility(View.VISIBLE); // 显示父容器
    }

    protected void startTimer() {
        // Disposing first keeps at most one play timer subscribed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = startPlayTimer();
    }

    protected void stopTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Nulling makes isTimerRunning false right away.
        this.timerDisposable = null;
    }

    /**
     * 刷新列表
     */
    public void refreshAdapter() {
        // Rebinds whatever videoList currently holds, including a list replaced by
        // loadRelatedList.
        if (this.adapter != null) {
            this.adapter.setItems(videoList);
        }
    }

    private void loadRelatedList() {
        // Errors are ignored. On success the field is replaced by the response list itself, each
        // item gets isShowCover 2, and the list is rebound; any exception while reading the
        // response leaves the previous list in place.
        AppUtils.requestSecondaryList(videoBean.getId(), new ResultCallback() {
            @Override
            public void onError(Object error) {

            }

            @Override
            public void onSuccess(Object data) {
                ListResponseBean relatedListBean = (ListResponseBean) data;
                try {
                    LinkBreakDialog.this.videoList = relatedListBean.getData().getList();
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).isShowCover = 2;
                    }
                    bindRecommendList();
                } catch (Exception e) {
                }
            }
        });
    }

    public void onViewClick(View v) {
        // glink is read before the switch, so every click here needs linkInfo.
        String glink = linkInfo.getGlink();
        switch (v.getId()) {
            // The cover tap reports stat 17 with the video's id and title; like the mask-top case,
            // it expects videoBean.
            case R.id.rv_adH0:
                reportStat("17", videoBean.getId(), videoBean.getTitle());
                AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                dismiss();
                break;
            // The primary button is the only link click here that also reports a close event (1).
            case R.id.sp_alB2:
                reportStat("1", "", "");
                if (videoBean != null) { // 指定了相关视频
                    AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                } else { // 未指定相关视频
                    AppUtils.openUrl(context, AppUtils.buildUrl4(glink, "", "", sourceId));
                }
                reportClose(1);
                dismiss();
                break;
            // The link row reports stat 12 but sends no close event.
            case R.id.rl_aDp5:
                reportStat("12", "", "");
                if (videoBean != null) { // 指定了相关视频
                    AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                } else { // 未指定相关视频
                    AppUtils.openUrl(context, AppUtils.buildUrl4(glink, "", "", sourceId));
                }
                dismiss();
                break;
            case R.id.iv_anB7:
                if (videoBean != null) {
                    reportStat("9", videoBean.getId(), videoBean.getTitle());
                } else {
                    reportStat("9", "", "");
                }
                if (actionListener != null && extraInfo != null) {
                    // The index is 2 or 1 when extraInfo's type equals one of two decrypted
                    // markers, otherwise 0; only the first list item is passed on.
                    int extraIdx = extraInfo.getType().equals(StringUtils.decryptAesEcb("", "")) ? 2
                            : (extraInfo.getType().equals(StringUtils.decryptAesEcb("", "")) ? 1 : 0);
                    actionListener.onActionSelected((HashBean) extraInfo.getList().get(0), extraInfo, extraIdx);
                }
                reportClose(9);
                dismiss();
                break;
            case R.id.sa_alj1:
                // Dismisses before notifying onClose.
                reportStat("10", "", "");
                dismiss();
                if (actionListener != null) {
                    actionListener.onClose();
                }
                break;
            case R.id.iv_aae3:
                reportStat("1", videoBean.getId(), videoBean.getTitle());
                AppUtils.openUrl(context, AppUtils.buildUrl5(glink, videoBean.getId(), videoBean.getTitle(), sourceId, sourceName));
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, so the dialog spans the full width at
        // content height, pinned to the bottom.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void dismiss() {
        // Cancels the countdown, stops and releases the player, and stops the play timer so no
        // callback touches released views or the player.
        super.dismiss();
        if (countdownDisposable != null) countdownDisposable.dispose(); // 取消计时器
        if (player != null) {
            player.stop();
            player.release();
        }
        stopTimer(); // 取消进度计时器
    }
}
