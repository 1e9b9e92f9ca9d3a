/*
 * Shows a full-screen promotional dialog built from an AppConfigBean and can auto-play a muted
 * video in it with ExoPlayer, ending by opening the bean's link or simply dismissing. newInstance
 * fills the fields, onCreateView finds the views, and onViewCreated parses durations, wires
 * clicks, binds the card and end screen, then starts the player when autoPlay is set. A one-second
 * countdown counts playedSeconds and shows the end screen when it reaches durationSeconds, while
 * host-activity lifecycle events and audio-focus changes pause and resume playback. dismiss
 * releases the player, disposes the timers and clears the global dialog-shown flags, and every
 * exit path through exitAndOpenLink also cancels the static delayed handler.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Consumer;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.AudioFocusManager;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as a LifecycleEventObserver only when onViewCreated registers it on a Hwz1Activity host, so
 * resume, stop and destroy of that activity drive playback.
 */
public class PlayerDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, LifecycleEventObserver {

    private ImageView posterImage;
    private ImageView placeholderIcon;
    private ImageView overlayIcon;

    private MyImageView coverImage;
    private TextView titleText;
    private TextView bottomButtonText;
    private TextView linkText;

    private LinearLayout firstOptionLayout;
    private MyImageView badgeImage;
    private TextView badgeText;
    private LinearLayout secondOptionLayout;
    private MyImageView optionImage;
    private TextView optionText;

    private View flagFrame;
    private RelativeLayout flagLayout;
    private ImageView flagImage;

    private RelativeLayout skipLayout;
    private RelativeLayout controlsLayout;
    private MyImageView volumeIcon;

    private StyledPlayerView playerView;
    private ProgressBar loadingBar;
    private View loadingOverlay;

    private RelativeLayout errorLayout;
    private Button retryButton;

    private RelativeLayout endLayout;
    private MyImageView endImage;
    private TextView endTitle;
    private MyImageView replayIcon;
    private ProgressBar progressBar;
    private MyImageView moreIcon;

    private RelativeLayout bottomLayout;
    private TextView endMessageText;
    private TextView endButtonText;
    private TextView endLinkText;

    /**
     * Set by bindCover from bean.k5: "0" makes it true and "1" false, and any other value leaves
     * the default false. While false, onViewCreated schedules an automatic exitAndOpenLink after 5
     * seconds; while true, tapping linkText opens an UnlockDialog instead.
     */
    private boolean linkEnabled = false;
    /**
     * Filled in onViewCreated from type and autoPlay ("1"/"4" for type "1", "3"/"5" for type "2")
     * and stays empty for any other type; it is sent with every report.
     */
    private String statKind = "";
    /**
     * Passed as the source type to every report except the end-screen button, which sends "5"
     * instead.
     */
    private String sourceType = "2";

    /**
     * Held only in a field set by newInstance, not in the arguments Bundle, and cast to Activity
     * in several places, so it must be an Activity.
     */
    private Context context;
    private String coverUrl;
    private String imageUrl;
    private String titleString;
    private String type;
    private String fallbackImage;
    private String subType;
    AudioFocusManager audioFocus;
    private String videoUrl;
    private String durationText;
    private AppConfigBean bean;
    private ExoPlayer player;

    /**
     * Static, so it is shared by every instance; each exit path through exitAndOpenLink removes
     * its pending callbacks and nulls it.
     */
    private static Handler delayHandler;
    /**
     * -1 means no start value; playVideo uses it only for type "1" and only when it lies in
     * 0..100.
     */
    private int startProgress = -1;
    private boolean autoPlay = false;
    /**
     * Parsed from bean.d1 and left at 0 when absent; the countdown and the READY handler compare
     * playedSeconds against it.
     */
    private int durationSeconds = 0;
    private int playedSeconds = 0;
    private Disposable hideDisposable;
    /**
     * A non-null, undisposed value means the countdown is running; isCountdownActive and the
     * countdown's own filter test exactly this.
     */
    protected Disposable countdownDisposable;
    private long startTime = 0L;
    private int watchSeconds = 0;
    /**
     * Set only before dismiss in the link-text branch, so that dismiss leaves the global shown
     * flags set while the UnlockDialog that follows is on screen.
     */
    private boolean closedByUser = false;
    /**
     * Volume remembered on mute so the controls tap can restore it.
     */
    private float savedVolume;
    /**
     * Zero means no error window is open; the first error records the time and the 20-second retry
     * limit is measured from it.
     */
    private long errorStartTime = 0L;
    protected static final int RETRY_INTERVAL_MS = 1000;

    /**
     * With visible true and a type other than "1" or "2", only controlsLayout is shown and both
     * option layouts keep their current state.
     */
    private void setOptionsVisible(boolean visible) {
        if (visible) {
            controlsLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals(type, "1")) {
                firstOptionLayout.setVisibility(View.VISIBLE);
                secondOptionLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(type, "2")) {
                firstOptionLayout.setVisibility(View.GONE);
                secondOptionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            controlsLayout.setVisibility(View.GONE);
            firstOptionLayout.setVisibility(View.GONE);
            secondOptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown right after the player is created so a spinner covers the card until the first
     * buffering or ready callback hides it.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Uses millisecond position and duration straight from the player as max and progress, so the
     * bar is proportional; the countdown calls it each second for type "2".
     */
    private void updateProgress() {
        if (player != null) {
            long currentPos = player.getContentPosition();
            long totalDuration = player.getDuration();
            progressBar.setMax((int) totalDuration);
            progressBar.setProgress((int) currentPos);
        }
    }

    /**
     * Pauses rather than stops, so the player keeps its loaded media behind the end screen.
     */
    private void showEndScreen() {
        if (player != null) {
            player.pause();
        }
        endLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Chooses the source type from the given extension, or from the URI when the extension is
     * empty; both callers pass null, so the URI always decides, e.g. a path ending in .m3u8 gives
     * HLS and a plain .mp4 gives TYPE_OTHER, which is progressive. Any type without a case throws
     * IllegalStateException carrying the numeric type.
     */
    private MediaSource buildMediaSource(String uriStr, String extension) {
        Uri videoUri = Uri.parse(uriStr);
        int contentType = TextUtils.isEmpty(extension) ? Util.inferContentType(videoUri) : Util.inferContentType("." + extension);

        DefaultBandwidthMeter meter = new DefaultBandwidthMeter.Builder(context).build();

        DefaultHttpDataSource.Factory httpFactory =
                new DefaultHttpDataSource.Factory();
        // Connect and read timeouts of 8 seconds each, and redirects between http and https are
        // followed.
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        httpFactory.setAllowCrossProtocolRedirects(true);

        DefaultDataSource.Factory dataFactory =
                new DefaultDataSource.Factory(context, httpFactory);
        // Attaches the bandwidth meter so data read through this factory is measured.
        dataFactory.setTransferListener(meter.getTransferListener());

        MediaSource rawSource;
        switch (contentType) {
            case C.TYPE_DASH:
                rawSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataFactory), httpFactory)
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_SS:
                rawSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataFactory), httpFactory)
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_HLS:
                rawSource = new HlsMediaSource.Factory(dataFactory)
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_OTHER:
                rawSource = new ProgressiveMediaSource.Factory(dataFactory)
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            default:
                throw new IllegalStateException("" + contentType);
        }

        // Returns rawSource itself: the local variable keeps it strongly reachable, so get()
        // yields the same object.
        return new WeakReference<>(rawSource).get();
    }

    /**
     * Whole seconds since startTime, truncated, with a floor of 1: 750 ms gives 1 and 4600 ms
     * gives 4.
     */
    private void computeWatchSeconds() {
        long duration = System.currentTimeMillis() - startTime;
        if (duration < 1000) {
            watchSeconds = 1;
        } else {
            watchSeconds = (int) (duration / 1000);
        }
    }

    /**
     * Reports the click with the given code and the time watched, then always leaves through
     * exitAndOpenLink.
     */
    private void reportClick(int sourceTypeParam) {
        computeWatchSeconds();
        EventReporter.reportFullSourceEvent(
                sourceTypeParam, sourceType, statKind, "", "", watchSeconds + ""
        );
        exitAndOpenLink();
    }

    /**
     * Disposes any earlier timer first so that only the latest 5-second hide is pending; the timer
     * waits on the io scheduler and hides the controls on the main thread.
     */
    private void scheduleHideControls() {
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }
        hideDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> setOptionsVisible(false));
    }

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text; a value such as "42.7"
     * becomes 42 after the int cast. autoPlay becomes true only when bean.k6 is "1".
     */
    private void parseDurations() {
        if (!TextUtils.isEmpty(durationText)) {
            startProgress = (int) Double.parseDouble(durationText);
        }
        if (bean != null && TextUtils.equals(bean.k6, "1")) {
            autoPlay = true;
        }
        if (bean != null && !TextUtils.isEmpty(bean.d1)) {
            durationSeconds = (int) Double.parseDouble(bean.d1);
        }
    }

    // Ticks once a second while the countdown is active; shows the end screen when the duration is reached
    private Disposable startCountdown() {
        // Ticks arrive on the main thread, so playedSeconds and the views are touched there.
        // playedSeconds is not reset when the countdown restarts after a pause, so the count
        // resumes where it stopped. Because the test is equality, durationSeconds 0 is never hit
        // (the first tick already makes it 1), while with 15 the end screen appears on the 15th
        // counted tick.
        return Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<Long>() {
                    @Override
                    public boolean test(@NotNull Long aLong2) throws Exception {
                        return isCountdownActive();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong2) throws Exception {
                        playedSeconds++;
                        if (playedSeconds == durationSeconds) {
                            showEndScreen();
                            stopCountdown();
                        }
                        if (TextUtils.equals(type, "2")) {
                            updateProgress();
                        }
                    }
                });
    }

    /**
     * Stores the current volume before muting so the controls toggle can later restore it.
     */
    private void muteAudio() {
        if (player != null) {
            savedVolume = player.getVolume();
            player.setVolume(0f);
            updateMuteIcon(true);
        }
    }

    /**
     * Adaptive track selection chooses among available qualities, and decoder fallback lets a
     * renderer try another decoder if the preferred one fails to initialise.
     */
    private ExoPlayer createPlayer() {
        AdaptiveTrackSelection.Factory trackFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackFactory);
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context.getApplicationContext())
                .setEnableDecoderFallback(true);
        return new ExoPlayer.Builder(context, renderers)
                .setTrackSelector(trackSelector)
                .build();
    }

    /**
     * Picks the poster by priority: imageUrl loaded as a GIF, else coverUrl, else fallbackImage in
     * the placeholder. With coverUrl, subType "1" also shows the flag views loaded from the same
     * URL, "0" hides them, and any other subType leaves them as laid out.
     */
    private void bindCover() {
        if (!TextUtils.isEmpty(imageUrl)) {
            placeholderIcon.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadGif(context, posterImage, imageUrl, R.drawable.pageinitiatexst);
        } else if (!TextUtils.isEmpty(coverUrl)) {
            placeholderIcon.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            if (TextUtils.equals(subType, "0")) {
                flagFrame.setVisibility(View.GONE);
                flagLayout.setVisibility(View.GONE);
                BitmapLoader.loadUrlNoFade(context, posterImage, coverUrl, R.drawable.pageinitiatexst);
            } else if (TextUtils.equals(subType, "1")) {
                flagFrame.setVisibility(View.VISIBLE);
                flagLayout.setVisibility(View.VISIBLE);
                BitmapLoader.loadUrlNoFade(context, posterImage, coverUrl, R.drawable.pageinitiatexst);
                BitmapLoader.loadUrlNoFade(context, flagImage, coverUrl, R.drawable.pageinitiatexst);
            }
        } else {
            placeholderIcon.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            BitmapLoader.loadUrlNoFade(context, placeholderIcon, fallbackImage, 0);
        }

        if (bean != null && !TextUtils.isEmpty(bean.icon1)) {
            BitmapLoader.loadUrlCropped(context, 8, overlayIcon, bean.icon1, 0);
        }

        String suffix = "  ";
        // From here on bean is read without a null check, so bindCover requires a non-null bean
        // whenever type is "1" or "2" and in the k3 check below.
        if (TextUtils.equals(type, "1")) {
            AppUtils.playLoadingAnim(badgeImage);
            badgeText.setText(ConfigHelper.getInstance().getStringByIndex(1434));
            firstOptionLayout.setVisibility(View.VISIBLE);
            secondOptionLayout.setVisibility(View.GONE);
            suffix = "  " + bean.text12;
        } else if (TextUtils.equals(type, "2")) {
            optionImage.setMyImageDrawable(417);
            optionText.setText(ConfigHelper.getInstance().getStringByIndex(1844));
            firstOptionLayout.setVisibility(View.GONE);
            secondOptionLayout.setVisibility(View.VISIBLE);
            suffix = "  " + bean.text6;
        }

        // The title sits between two strings returned by ConfigHelper.decryptAesEcb and is
        // followed by the type-dependent suffix, and the whole is parsed as HTML.
        String html = ConfigHelper.decryptAesEcb("", "") + titleString +
                ConfigHelper.decryptAesEcb("", "") + suffix;
        // Html.fromHtml with a flags argument exists only from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            titleText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleText.setText(Html.fromHtml(html));
        }

        coverImage.setMyImageDrawable(416);
        // bean.k3 "0" shows the bottom button and "1" hides it; any other value keeps the layout's
        // visibility.
        if (TextUtils.equals(bean.k3, "0")) {
            bottomButtonText.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.k3, "1")) {
            bottomButtonText.setVisibility(View.GONE);
        }
        // The bottom button gets bttext3 when the brand manager is enabled and the app is not
        // blocked, otherwise bttext1.
        if (AdBrandManager.getInstance().isEnabled() && !AppUtils.isBlocked(App.getInstance()))
            bottomButtonText.setText(bean.bttext3);
        else
            bottomButtonText.setText(bean.bttext1);

        // Besides choosing the link text, this sets linkEnabled, which decides whether
        // onViewCreated schedules the automatic exit.
        if (TextUtils.equals(bean.k5, "0")) {
            linkText.setText(bean.text8);
            linkEnabled = true;
            linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkText.getPaint().setAntiAlias(true);
        } else if (TextUtils.equals(bean.k5, "1")) {
            linkText.setText(bean.text7);
            linkEnabled = false;
        }
    }

    /**
     * Fills the end screen and the bottom panel once at view creation, so they are ready before
     * the countdown or a tap reveals them.
     */
    private void bindEndScreen() {
        volumeIcon.setMyImageDrawable(419);
        endTitle.setText(bean.btt4);
        replayIcon.setMyImageDrawable(416);
        moreIcon.setMyImageDrawable(82);
        BitmapLoader.loadUrlNoFade(context, endImage, bean.icon1, 0);
        endMessageText.setText(bean.text17);
        String endBtnText = ConfigHelper.getInstance().getStringByIndex(1274).toUpperCase(Locale.ROOT);
        endButtonText.setText(endBtnText);
        endLinkText.setText(ConfigHelper.getInstance().getStringByIndex(589));
        endLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        endLinkText.getPaint().setAntiAlias(true);
    }

    /**
     * Without link1 or app_name it just dismisses. Otherwise it builds the URL from link1 and
     * optional bean fields, with empty values becoming "", an empty type defaulting to "1" and
     * guide_type 0 becoming "", then opens it and dismisses. Every path, including any exception,
     * also clears the static handler so a pending auto-exit cannot run again.
     */
    private void exitAndOpenLink() {
        try {
            if (bean == null || TextUtils.isEmpty(bean.link1) || TextUtils.isEmpty(bean.app_name)) {
                dismiss();
                if (delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler = null;
                }
                return;
            }
            String cId = TextUtils.isEmpty(bean.cId) ? "" : bean.cId;
            String typeStr = TextUtils.isEmpty(bean.type) ? "1" : bean.type;
            String tabId = TextUtils.isEmpty(bean.tab_id) ? "" : bean.tab_id;
            String replayName = TextUtils.isEmpty(bean.repaly_name) ? "" : bean.repaly_name;
            String partId = TextUtils.isEmpty(bean.partid) ? "" : bean.partid;
            String guideType = bean.guide_type != 0 ? String.valueOf(bean.guide_type) : "";
            String fullLink = AppShareUtils.buildUrlParams(
                    bean.link1, cId, typeStr, tabId, replayName, partId, guideType
            );
            StorageUtil.openUrl(context, fullLink);
            dismiss();
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
        } catch (Exception e) {
            dismiss();
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
        }
    }

    /**
     * Only stores the arguments in fields; no view work happens until onCreateView and
     * onViewCreated.
     */
    public static PlayerDialogFragment newInstance(Context context, String cover, String imageUrl,
                                                   String title, String type, String fallback,
                                                   String subType, String video, String duration,
                                                   AppConfigBean bean) {
        PlayerDialogFragment dialog = new PlayerDialogFragment();
        dialog.context = context;
        dialog.coverUrl = cover;
        dialog.imageUrl = imageUrl;
        dialog.titleString = title;
        dialog.type = type;
        dialog.fallbackImage = fallback;
        dialog.subType = subType;
        dialog.videoUrl = video;
        dialog.durationText = duration;
        dialog.bean = bean;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so the untitled style and theme apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoBackGroundDialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movecollapsendx, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window to full width and to the display's pixel height, then sets a 0.5 dim
        // behind it.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /**
     * Resume resumes and stop pauses through the guarded helpers; destroy releases and dismisses
     * only while the dialog is still showing.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_RESUME == event) {
            resumePlayback();
        } else if (Lifecycle.Event.ON_STOP == event) {
            pausePlayback();
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            if (getDialog().isShowing()) {
                releasePlayer();
                dismiss();
            }
        }
    }

    /**
     * Order matters: parseDurations sets autoPlay and durationSeconds before they are tested
     * below, and bindCover sets linkEnabled before the auto-exit check.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseDurations();
        bindClickListeners();
        bindCover();
        bindEndScreen();

        // Playback starts only with autoPlay, a live (not finishing) Activity and a video URL;
        // otherwise the error and player views are hidden and the static card stays.
        if (autoPlay && context != null
                && !((Activity) context).isFinishing()
                && !TextUtils.isEmpty(videoUrl)) {
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).getLifecycle().addObserver(this);
            }
            player = createPlayer();
            showLoading();
            registerAudioFocus();
            playVideo(videoUrl);
        } else {
            errorLayout.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
        }

        // With the link disabled, the dialog leaves by itself after 5 seconds through
        // exitAndOpenLink on the main looper.
        if (!linkEnabled) {
            delayHandler = new Handler(App.getInstance().getMainLooper());
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitAndOpenLink();
                }
            }, 5000);
        }

        if (TextUtils.equals(type, "1")) {
            if (autoPlay == false) {
                statKind = "1";
            } else {
                statKind = "4";
            }
        } else if (TextUtils.equals(type, "2")) {
            if (autoPlay == false) {
                statKind = "3";
            } else {
                statKind = "5";
            }
        }

        // Reports the impression with the computed statKind and the title; startTime below is the
        // reference point for all later watch times.
        EventReporter.reportSourceTypeExtra(sourceType, statKind, "", titleString);

        startTime = System.currentTimeMillis();

        // Swallow the back key so the dialog cannot be closed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Global flags marking a dialog as shown; dismiss resets them unless closedByUser was set.
        AdBrandManager.getInstance().dialogShown = true;
        App.adDialogShowing = true;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Does nothing while the end screen or the bottom panel is visible or the dialog is hidden, so
     * a lifecycle resume cannot restart a video the user has paused through those panels.
     */
    private void resumePlayback() {
        if (endLayout.getVisibility() == View.VISIBLE) return;
        if (bottomLayout.getVisibility() == View.VISIBLE) return;
        if (!getDialog().isShowing()) return;

        if (player != null) {
            player.setPlayWhenReady(true);
            startCountdownSafe();
        }
    }

    /**
     * Pauses and stops the countdown only when the player is actually playing, so an already
     * paused video keeps its count untouched.
     */
    private void pausePlayback() {
        if (!getDialog().isShowing()) return;

        if (player != null && player.isPlaying()) {
            player.pause();
            stopCountdown();
        }
    }

    /**
     * Creates the focus manager lazily and reuses it. On focus loss it records whether the video
     * was playing and stops it, and on regain it restarts playback only if it was playing.
     */
    private void registerAudioFocus() {
        if (audioFocus == null) {
            audioFocus = new AudioFocusManager(context);
        }
        audioFocus.requestAudioFocus(new AudioFocusManager.PlaybackControl() {
            @Override
            public void play() {
                if (wasPlayingBeforePause) {
                    startPlayback();
                }
            }

            @Override
            public void pause() {
                if (player != null) {
                    wasPlayingBeforePause = player.isPlaying();
                }
                if (wasPlayingBeforePause) {
                    stopPlayback();
                }
            }
        });
    }

    /**
     * Null checks and nulling the fields let this run more than once, as it does from both the
     * destroy event and dismiss. The listener is removed before release, and keep-screen-on is
     * cleared on the host Activity.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            player.release();
            player = null;
        }
        stopCountdown();

        if (hideDisposable != null) {
            hideDisposable.dispose();
            hideDisposable = null;
        }
        AppUtils.clearKeepScreenOn((Activity) context);
    }

    private void updateMuteIcon(boolean muted) {
        if (muted) {
            volumeIcon.setMyImageDrawable(420);
        } else {
            volumeIcon.setMyImageDrawable(419);
        }
    }

    /**
     * Disposes any running countdown before starting a new one so only one interval ever
     * increments playedSeconds.
     */
    protected void startCountdownSafe() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = startCountdown();
    }

    public boolean isCountdownActive() {
        return countdownDisposable != null && !countdownDisposable.isDisposed();
    }

    protected void stopCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
    }

    /**
     * Global flags are cleared first, then the fragment is dismissed and the player released. The
     * lifecycle observer is removed under the same conditions under which onViewCreated added it.
     */
    @Override
    public void dismiss() {
        if (!closedByUser) {
            AdBrandManager.getInstance().dialogShown = false;
            App.adDialogShowing = false;
        }
        super.dismiss();
        releasePlayer();
        if (autoPlay && context != null
                && !((Activity) context).isFinishing()
                && !TextUtils.isEmpty(videoUrl)
                && context instanceof Hwz1Activity) {
            ((Hwz1Activity) context).getLifecycle().removeObserver(this);
        }
    }

    /**
     * Mutes before attaching so playback always starts silent. For type "1" the progress bar shows
     * startProgress as a fixed percentage, e.g. 60 gives 60 of 100, and values outside 0..100 hide
     * it; the countdown starts before the media is prepared.
     */
    public void playVideo(String url) {
        if (player == null || playerView == null) return;
        muteAudio();
        playerView.setPlayer(player);
        if (TextUtils.isEmpty(url)) return;

        AppUtils.keepScreenOn((Activity) context);
        progressBar.setVisibility(View.VISIBLE);
        if (TextUtils.equals(type, "1")) {
            if (startProgress >= 0 && startProgress <= 100) {
                progressBar.setProgress(startProgress);
                progressBar.setMax(100);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        startCountdownSafe();
        MediaSource source = buildMediaSource(url, null);
        // Prepares with the position reset and existing state kept, then plays as soon as the
        // player is ready.
        player.prepare(source, true, false);
        player.setPlayWhenReady(true);
        player.addListener(playerListener);
    }

    /**
     * Every clickable view routes to onViewClick, which branches on the view id.
     */
    protected void bindClickListeners() {
        bottomButtonText.setOnClickListener(v -> onViewClick(v));
        overlayIcon.setOnClickListener(v -> onViewClick(v));
        skipLayout.setOnClickListener(v -> onViewClick(v));
        linkText.setOnClickListener(v -> onViewClick(v));
        controlsLayout.setOnClickListener(v -> onViewClick(v));
        errorLayout.setOnClickListener(v -> onViewClick(v));
        endLayout.setOnClickListener(v -> onViewClick(v));
        retryButton.setOnClickListener(v -> onViewClick(v));
        moreIcon.setOnClickListener(v -> onViewClick(v));
        endButtonText.setOnClickListener(v -> onViewClick(v));
        endLinkText.setOnClickListener(v -> onViewClick(v));
    }

    protected void bindViews(View view) {
        posterImage = view.findViewById(R.id.sp_aKD3);
        placeholderIcon = view.findViewById(R.id.btn_aiC9);
        overlayIcon = view.findViewById(R.id.ll_aep5);
        coverImage = view.findViewById(R.id.rv_aFc6);
        titleText = view.findViewById(R.id.rv_aIh3);
        bottomButtonText = view.findViewById(R.id.rv_and1);
        linkText = view.findViewById(R.id.ll_aLc2);
        firstOptionLayout = view.findViewById(R.id.rv_aEu4);
        badgeImage = view.findViewById(R.id.rl_aCO0);
        badgeText = view.findViewById(R.id.iv_aGc4);
        secondOptionLayout = view.findViewById(R.id.rv_agH9);
        optionImage = view.findViewById(R.id.iv_ajy8);
        optionText = view.findViewById(R.id.sp_aDa7);
        flagFrame = view.findViewById(R.id.fl_alo2);
        flagLayout = view.findViewById(R.id.ll_aBY8);
        flagImage = view.findViewById(R.id.rv_alZ6);
        skipLayout = view.findViewById(R.id.btn_agy7);
        volumeIcon = view.findViewById(R.id.fl_and0);
        controlsLayout = view.findViewById(R.id.sa_ait8);
        playerView = view.findViewById(R.id.fl_aCT5);
        loadingBar = view.findViewById(R.id.sa_aLj2);
        loadingOverlay = view.findViewById(R.id.rl_aIl6);
        retryButton = view.findViewById(R.id.rl_alY6);
        errorLayout = view.findViewById(R.id.fl_akQ8);
        endLayout = view.findViewById(R.id.iv_aID3);
        endImage = view.findViewById(R.id.iv_acd5);
        endTitle = view.findViewById(R.id.rv_aiB9);
        replayIcon = view.findViewById(R.id.fl_aJL5);
        progressBar = view.findViewById(R.id.btn_aDD9);
        moreIcon = view.findViewById(R.id.sp_ahX2);
        bottomLayout = view.findViewById(R.id.sp_aet2);
        endMessageText = view.findViewById(R.id.ll_aKB2);
        endButtonText = view.findViewById(R.id.fl_aHc2);
        endLinkText = view.findViewById(R.id.sa_aLP0);
    }

    /**
     * Maps taps to report codes: bottom button 1, skip and error layouts 4, end layout 5, each
     * followed by exitAndOpenLink through reportClick.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.rv_and1) {
            reportClick(1);
        } else if (v.getId() == R.id.rv_aFK9) {
            reportClick(3);
        } else if (v.getId() == R.id.btn_agy7) {
            reportClick(4);
        } else if (v.getId() == R.id.ll_aLc2) {
            // The link text always reports code 6 but closes the dialog only when linkEnabled,
            // first opening an UnlockDialog when bean is present.
            computeWatchSeconds();
            EventReporter.reportFullSourceEvent(6, sourceType, statKind, "", "", watchSeconds + "");
            if (linkEnabled) {
                if (bean != null) {
                    new UnlockDialog(context, coverUrl, imageUrl, titleString, type,
                            fallbackImage, subType, autoPlay, bean).show();
                }
                closedByUser = true;
                dismiss();
            }
        } else if (v.getId() == R.id.sa_ait8) {
            // Toggles mute: at volume 1.0 a tap saves 1.0 and sets 0, and the next tap restores
            // 1.0.
            if (player != null) {
                if (player.getVolume() <= 0f) {
                    player.setVolume(savedVolume);
                    updateMuteIcon(false);
                } else {
                    savedVolume = player.getVolume();
                    player.setVolume(0f);
                    updateMuteIcon(true);
                }
            }
        } else if (v.getId() == R.id.fl_akQ8) {
            reportClick(4);
        } else if (v.getId() == R.id.iv_aID3) {
            reportClick(5);
        } else if (v.getId() == R.id.rl_alY6) {
            // Retry replays the video unless the end screen is up, in which case only the button
            // is hidden.
            if (endLayout.getVisibility() == View.VISIBLE) {
                retryButton.setVisibility(View.GONE);
            } else {
                playInPlayerView(videoUrl);
            }
        } else if (v.getId() == R.id.sp_ahX2) {
            // Reports code 8, and only while playing does it show the bottom panel and pause; if
            // the end screen is visible it hides the retry button instead.
            computeWatchSeconds();
            EventReporter.reportFullSourceEvent(8, sourceType, statKind, "", "", watchSeconds + "");
            if (player != null && player.isPlaying()) {
                if (endLayout.getVisibility() == View.VISIBLE) {
                    retryButton.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    pausePlayback();
                }
            }
        } else if (v.getId() == R.id.fl_aHc2) {
            // The end button reports with source type "5" rather than sourceType before leaving.
            computeWatchSeconds();
            EventReporter.reportFullSourceEvent(1, "5", statKind, "", "", watchSeconds + "");
            exitAndOpenLink();
        } else if (v.getId() == R.id.sa_aLP0) {
            // Hides the bottom panel first, because resumePlayback refuses to resume while it is
            // visible.
            bottomLayout.setVisibility(View.GONE);
            resumePlayback();
        }
    }

    /**
     * Like playVideo but without muting, progress setup or restarting the countdown; used by retry
     * and by error recovery.
     */
    public void playInPlayerView(String url) {
        if (player == null || playerView == null) return;
        playerView.setPlayer(player);
        if (TextUtils.isEmpty(url)) return;

        AppUtils.keepScreenOn((Activity) context);

        MediaSource source = buildMediaSource(url, null);
        player.prepare(source, true, false);
        player.setPlayWhenReady(true);
        player.addListener(playerListener);
    }

    /**
     * A single shared listener instance attached by both play methods and removed in
     * releasePlayer.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                    if (loadingOverlay != null) {
                        loadingOverlay.setVisibility(View.GONE);
                    }
                    break;
                // Once playback is ready, it pauses when the count has already reached the
                // duration; with bean.d1 missing durationSeconds is 0, so the video pauses as soon
                // as it first becomes ready.
                case Player.STATE_READY:
                    if (skipLayout != null) {
                        skipLayout.setVisibility(View.GONE);
                    }
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    if (loadingOverlay != null) {
                        loadingOverlay.setVisibility(View.GONE);
                    }
                    if (playedSeconds >= durationSeconds) {
                        player.pause();
                        stopCountdown();
                    }
                    break;
                case Player.STATE_ENDED:
                    if (skipLayout != null) {
                        skipLayout.setVisibility(View.GONE);
                    }
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    if (loadingOverlay != null) {
                        loadingOverlay.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Falling behind a live window is handled by jumping to the default position and
            // preparing again.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                if (player != null) {
                    player.seekToDefaultPosition();
                    player.prepare();
                }
            } else {
                // The window starts at the first error and is not reset by later successful
                // playback, only when the limit is reached.
                if (errorStartTime == 0) {
                    errorStartTime = System.currentTimeMillis();
                }
                // Keep retrying for matching errors; after 20 seconds show the retry button instead
                if (!TextUtils.isEmpty(error.toString())
                        && error.toString().contains(ConfigHelper.decryptAesEcb("", ""))) {
                    // Matching errors re-prepare immediately until more than 20 seconds have
                    // passed since the first, e.g. an error at 21 s hides the spinner, shows retry
                    // and resets the window.
                    if (errorStartTime > 0
                            && System.currentTimeMillis() - errorStartTime > 20000L) {
                        errorStartTime = 0;
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (loadingOverlay != null) {
                            loadingOverlay.setVisibility(View.GONE);
                        }
                        retryButton.setVisibility(View.VISIBLE);
                    } else {
                        playInPlayerView(videoUrl);
                    }
                    return;
                }
            }
            // Any other error only hides the loading views, leaving the player idle without a
            // retry.
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Written by the audio-focus pause callback and read on regain so that only a video that was
     * playing gets restarted.
     */
    boolean wasPlayingBeforePause = false;

    /**
     * Consumes every key event passed to this listener.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
