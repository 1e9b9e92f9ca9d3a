/*
 * Shows a full-height, non-draggable bottom-sheet promo card built from an AppConfigBean and, in
 * modes 1 and 2 with a video URL, plays that video muted with ExoPlayer. newInstance fills the
 * fields. onViewCreated then runs parseArguments, bindContent, bindFooter and setupRecycler, and
 * either starts playback or schedules delayed steps on the static uiHandler. While the player is
 * playing, a one-second RxJava interval advances watchedSeconds, which drives the countdown
 * banner, the end card and finishAd. Clicks go through onButtonClick, which reports to
 * EventReporter and usually ends in dismissAndCleanup. The dialog shares the AdBrandManager
 * singleton's shown flags and completedIds with the rest of the app.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.adapter.CommentAdapter2;
import com.galnezo.dub.ui.dialogs.PromoDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.AudioFocusManager;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoAdDialog extends BottomSheetDialogFragment implements DialogInterface.OnKeyListener, LifecycleEventObserver {
    protected static final int POLL_INTERVAL_MS = 1000;
    /**
     * Static, so every instance shares it. It holds the most recently created handler, and
     * dismissAndCleanup removes that handler's pending callbacks and nulls it.
     */
    private static Handler uiHandler;
    ImageView placeholderImage;
    ImageView posterImage;
    ImageView secondaryIcon;
    AudioFocusManager audioFocusHelper;
    RelativeLayout actionLayout;
    TextView primaryButtonText;
    TextView secondaryButtonText;
    LinearLayout infoContainer;
    MyImageView avatarImage;
    TextView titleText;
    View overlayView;
    RelativeLayout priceLayout;
    ImageView bannerImage;
    RelativeLayout skipLayout;
    TextView detailText1;
    TextView detailText2;
    TextView detailText3;
    TextView detailText4;
    MyImageView rewardIcon;
    RelativeLayout playerContainer;
    StyledPlayerView playerView;
    ProgressBar loadingBar;
    View loadingOverlay;
    Button retryButton;
    RelativeLayout rewardLayout;
    RelativeLayout endCardLayout;
    MyImageView thumbnailImage;
    TextView headlineText;
    MyImageView badgeImage;
    RelativeLayout countdownLayout;
    MyImageView coverThumbnail;
    TextView footerText;
    TextView ctaText;
    TextView ctaSecondaryText;
    ProgressBar progressBar;
    MyImageView closeIcon;
    RelativeLayout pauseLayout;
    TextView promoText;
    TextView shareText;
    TextView learnMoreText;
    RecyclerView recyclerView;
    MyImageView muteIcon;
    /**
     * Polling counts as active only while this is non-null and not disposed (isPollingActive).
     * startPolling replaces it and stopPolling disposes and nulls it.
     */
    protected Disposable pollingSubscription;
    private ExoPlayer player;
    /**
     * Set from bean.k5 in bindContent and false by default. While false, the secondary button
     * click only reports, and onViewCreated schedules an automatic dismissAndCleanup after 5 s.
     */
    private boolean ctaClickable = false;
    CommentAdapter2 adapter;
    private String title;
    private String fallbackImageUrl;
    private String imageType;
    private String videoUrl;
    private String durationString;
    private AppConfigBean bean;
    private String sourceId;
    /**
     * Stays empty until onViewCreated sets it: "4" for a launched mode 1 video, "10" for a
     * launched mode 2 video, and "1" otherwise.
     */
    private String eventType = "";
    private String eventCategory = "2";
    private Context context;
    private float savedVolume;
    /**
     * -1 means no start value. parseArguments truncates durationString into it, so "12.7" gives
     * 12, and in mode 1 playVideo shows it on a 0–100 bar.
     */
    private int startProgress = -1;
    /**
     * Set only for modes 1 and 2 and cleared for a timed ad that was already completed. It decides
     * whether a player is built and whether the activity lifecycle is observed.
     */
    private boolean wasLaunched = false;
    /**
     * 180 for a timed ad, otherwise bean.d1 truncated ("30.9" gives 30), and 0 when d1 is missing.
     */
    private int targetSeconds = 0;
    private boolean isTimedAd = false;
    private boolean skipAllowed = false;
    /**
     * Raised by one per polling tick while the player is playing: on every tick in mode 1, and in
     * mode 2 only for timed ads.
     */
    private int watchedSeconds = 0;
    /**
     * 1 is the value isInterstitialMode checks and 2 the one isRewardMode checks; finishAd also
     * treats 0 as a completing mode.
     */
    private int mode;
    /**
     * Set at the end of onViewCreated; every elapsed time that gets reported is measured from
     * here.
     */
    private long startTime = 0;
    private int elapsedSeconds = 0;
    /**
     * Set when the secondary button opens PromoDialog, so dismiss leaves the AdBrandManager shown
     * flags set.
     */
    private boolean clickedAd = false;
    /**
     * Set by finishAd(true) when a timed mode 2 video ends; the ctaText click then reports bucket
     * 11 instead of the current bucket.
     */
    private boolean skipPending = false;
    /**
     * Time of the first matching playback error. After 20 s of repeated errors the retry button is
     * shown instead of another automatic reload.
     */
    private long errorStartTime = 0;
    /**
     * Drives the loading indicators and the end-of-ad flow from ExoPlayer state changes, and
     * decides between an automatic reload and the retry button on errors.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                if (skipLayout != null) {
                    skipLayout.setVisibility(View.GONE);
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (loadingOverlay != null) {
                    loadingOverlay.setVisibility(View.GONE);
                }
                // With no bean.d1, targetSeconds is 0, so this holds on the first ready state and
                // playback is paused at once.
                if (watchedSeconds >= targetSeconds) {
                    player.pause();
                    stopPolling();
                }
                // In mode 2 the bar's max is the duration in milliseconds, which matches
                // updateProgressBar setting the content position in milliseconds.
                if (isRewardMode()) {
                    int videoDuration = (int) player.getDuration();
                    progressBar.setMax(videoDuration);
                }
            } else if (playbackState == Player.STATE_BUFFERING) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                if (loadingOverlay != null) {
                    loadingOverlay.setVisibility(View.GONE);
                }
            } else if (playbackState == Player.STATE_ENDED) {
                if (isRewardMode()) {
                    // A timed video that plays to its end counts as completed, so finishAd(true)
                    // records its cId and sets skipPending; a non-timed one shows the end card
                    // instead.
                    if (isTimedAd) {
                        finishAd(true);
                    } else {
                        showEndCard();
                    }
                    stopPolling();
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (loadingOverlay != null) {
                    loadingOverlay.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                // Re-initialize player at the current live window default position.
                if (player != null) {
                    player.seekToDefaultPosition();
                    player.prepare();
                }
            } else {
                // Keeps only the first error time, so the 20 s window counts from the first
                // failure rather than the latest one.
                if (errorStartTime == 0) {
                    errorStartTime = System.currentTimeMillis();
                }
                // Errors whose text contains the configured marker are retried through reloadVideo
                // until 20 s have passed since the first one. After that the timer resets, the
                // indicators hide and the retry button appears. Any other error only hides the
                // indicators.
                if (!TextUtils.isEmpty(error.toString()) && error.toString().contains(ConfigHelper.decryptAesEcb("", ""))) {
                    if (errorStartTime > 0 && System.currentTimeMillis() - errorStartTime > 20000) {
                        errorStartTime = 0;
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (loadingOverlay != null) {
                            loadingOverlay.setVisibility(View.GONE);
                        }
                        retryButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    reloadVideo(videoUrl);
                    return;
                }
            }
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Records whether the player was playing when audio focus was lost, so regaining focus resumes
     * playback only in that case.
     */
    boolean resumeOnFocus = false;

    /**
     * Thin wrapper; the first argument is the action code that onButtonClick and reportClick pick
     * per clicked view.
     */
    private void reportAction(int actionType, String sourceId, String eventType, String elapsed) {
        EventReporter.reportSourceTypeTime(actionType, sourceId, eventType, elapsed);
    }

    private void reportStat(String sourceId, String eventType, String sessionId) {
        EventReporter.reportSourceAdBrand(sourceId, eventType, sessionId);
    }

    /**
     * Drawable indexes are resolved by MyImageView; muteVolume passes true, and bindFooter sets
     * the unmuted drawable directly.
     */
    private void updateMuteIcon(boolean muted) {
        if (muted) {
            rewardIcon.setMyImageDrawable(565);
        } else {
            rewardIcon.setMyImageDrawable(562);
        }
    }

    private void showCountdownBanner() {
        countdownLayout.setVisibility(View.VISIBLE);
        // Once the ad was already completed (skipAllowed), the banner reports the final bucket 11;
        // otherwise it reports the bucket for the current watch time.
        String progressValue = skipAllowed ? String.valueOf(11) : "" + currentWatchBucket();
        reportProgress(progressValue);
    }

    /**
     * Sends the progress bucket as the first argument, followed by eventType and sourceId.
     */
    private void reportProgress(String progress) {
        EventReporter.reportSourceAdBrand(progress, eventType, sourceId);
    }

    private void showLoadingState() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses rather than releases, so the player stays alive. While the end card is visible,
     * resumeIfVisible and the retry click will not restart playback.
     */
    private void showEndCard() {
        if (player != null) {
            player.pause();
        }
        endCardLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Pauses the video, records the ad as completed when the mode allows, and always reports the
     * final bucket "11" before showing the countdown layout.
     */
    private void finishAd(boolean completed) {
        if (player != null) {
            player.pause();
        }
        // A cId is recorded when at least 180 s were watched in mode 1, when a mode 2 ad
        // completed, or in mode 0. onViewCreated later reads completedIds to treat the same timed
        // ad as already done.
        if (((hasWatchedFully() && isInterstitialMode()) || (isRewardMode() && completed) || mode == 0)
                && !TextUtils.isEmpty(bean.cId) && AdBrandManager.getInstance().completedIds != null) {
            AdBrandManager.getInstance().completedIds.add(bean.cId);
        }
        if (completed) {
            skipPending = true;
        }
        String progressValue = String.valueOf(11);
        reportProgress(progressValue);
        countdownLayout.setVisibility(View.VISIBLE);
        ctaSecondaryText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Uses the content position in milliseconds, which lines up with the mode 2 max set from
     * getDuration in the ready state.
     */
    private void updateProgressBar() {
        if (player != null) {
            int currentPosition = (int) player.getContentPosition();
            progressBar.setProgress(currentPosition);
        }
    }

    /**
     * Picks the ExoPlayer source type from the extension, or from the URI when no extension is
     * given; both callers pass null, so the URI decides. For example, ".../a.m3u8" infers 2 and
     * gets an HLS source, while ".../a.mp4" infers 4 and gets a progressive source. A value of 3
     * (RTSP in ExoPlayer's constants) or anything unknown throws IllegalStateException.
     */
    private MediaSource buildMediaSource(String url, String extension) {
        MediaSource mediaSource;
        Uri uri = Uri.parse(url);
        int contentType = TextUtils.isEmpty(extension)
                ? Util.inferContentType(uri)
                : Util.inferContentType("." + extension);
        DefaultBandwidthMeter.Builder meterBuilder = new DefaultBandwidthMeter.Builder(context);
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // 8 s connect and read timeouts, and redirects between http and https are followed.
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        httpFactory.setAllowCrossProtocolRedirects(true);
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
        // Attaches a bandwidth meter's transfer listener so that loads through this factory are
        // measured.
        dataSourceFactory.setTransferListener(meterBuilder.build().getTransferListener());
        switch (contentType) {
            case 1:
                // Smooth Streaming and DASH fetch their manifests through the plain HTTP factory
                // and their chunks through the wrapping DefaultDataSource factory.
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), httpFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 0:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), httpFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 3:
            default:
                throw new IllegalStateException("" + contentType);
            case 4:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
        }
        return (MediaSource) new WeakReference<>(mediaSource).get();
    }

    /**
     * Truncates to whole seconds but never reports 0: 800 ms gives 1 and 2500 ms gives 2.
     */
    private void computeElapsedSeconds() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 1000) {
            elapsedSeconds = 1;
        } else {
            elapsedSeconds = (int) (elapsed / 1000);
        }
    }

    /**
     * Each click routed here reports its action code with the elapsed seconds and then closes the
     * dialog through dismissAndCleanup.
     */
    private void reportClick(int actionType) {
        computeElapsedSeconds();
        String timeValue = "" + elapsedSeconds;
        reportAction(actionType, eventCategory, eventType, timeValue);
        dismissAndCleanup();
    }

    /**
     * Must run before the bind steps and the playback decision, because they read isTimedAd,
     * targetSeconds and wasLaunched. A durationString or d1 that is not numeric makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void parseArguments() {
        AppConfigBean bean;
        if (!TextUtils.isEmpty(durationString)) {
            startProgress = (int) Double.parseDouble(durationString);
        }
        if (isInterstitialMode() || isRewardMode()) {
            wasLaunched = true;
        }
        bean = this.bean;
        // A bean whose k9 equals "1" is a timed ad, and its target becomes a fixed 180 s
        // regardless of d1.
        if (bean != null && TextUtils.equals(bean.k9, String.valueOf(1))) {
            isTimedAd = true;
        }
        if (isTimedAd) {
            targetSeconds = 180;
        } else {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.d1)) {
                    targetSeconds = (int) Double.parseDouble(this.bean.d1);
                }
            }
        }
    }

    /**
     * Ticks every second on RxJava's computation scheduler and delivers them on the main thread.
     * The filter drops ticks whenever polling has been stopped, and a tick does nothing unless the
     * player is actually playing.
     */
    private Disposable startProgressPolling() {
        return Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long tick) throws Exception {
                        return isPollingActive();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (player != null && (player == null || player.isPlaying())) {
                            // In mode 1 a timed ad shows the banner at 9, 60 and 120 s and
                            // finishes at 180 s. A non-timed ad shows the end card when the count
                            // reaches targetSeconds exactly.
                            if (isInterstitialMode()) {
                                watchedSeconds++;
                                if (isTimedAd) {
                                    if (isAtCheckpoint()) {
                                        showCountdownBanner();
                                    } else if (hasWatchedFully()) {
                                        finishAd(false);
                                        stopPolling();
                                    }
                                } else if (watchedSeconds == targetSeconds) {
                                    showEndCard();
                                    stopPolling();
                                }
                            } else if (isRewardMode()) {
                                if (isTimedAd) {
                                    watchedSeconds++;
                                    if (isAtCheckpoint()) {
                                        showCountdownBanner();
                                    } else if (hasWatchedFully()) {
                                        finishAd(false);
                                    }
                                }
                                updateProgressBar();
                            }
                        }
                    }
                });
    }

    /**
     * Saves the current volume before muting; playVideo calls this so every video starts silent.
     */
    private void muteVolume() {
        if (player != null) {
            savedVolume = player.getVolume();
            player.setVolume(0);
            updateMuteIcon(true);
        }
    }

    /**
     * Adaptive track selection lets the player change video quality with the measured bandwidth.
     * Decoder fallback lets ExoPlayer try another decoder when the first one fails to initialise.
     */
    private ExoPlayer createPlayer() {
        AdaptiveTrackSelection.Factory adaptiveVideoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, adaptiveVideoTrackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context.getApplicationContext())
                .setEnableDecoderFallback(true);
        return new ExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .build();
    }

    /**
     * Uses the same 180 s threshold that parseArguments gives a timed ad as its target.
     */
    private boolean hasWatchedFully() {
        return watchedSeconds >= 180;
    }

    /**
     * Exact equality works because the counter rises by one per tick, so each checkpoint fires
     * once.
     */
    private boolean isAtCheckpoint() {
        return watchedSeconds == 9 || watchedSeconds == 60 || watchedSeconds == 120;
    }

    /**
     * Maps watch time to a report bucket: 0–59 s gives 8, 60–119 s gives 9, 120–179 s gives 10 and
     * 180 s or more gives 11; for example, 75 s reports 9.
     */
    private int currentWatchBucket() {
        if (watchedSeconds >= 180) {
            return 11;
        } else if (watchedSeconds >= 120) {
            return 10;
        } else {
            return watchedSeconds >= 60 ? 9 : 8;
        }
    }

    /**
     * The title field holds the poster image URL. Which of the two configured imageType values
     * matches decides whether the price overlay and banner image are shown. With no title, the
     * placeholder shows fallbackImageUrl.
     */
    private void bindContent() {
        if (!TextUtils.isEmpty(title)) {
            placeholderImage.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            if (TextUtils.equals(imageType, ConfigHelper.decryptAesEcb("", ""))) {
                overlayView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                BitmapLoader.loadUrlNoFade(context, posterImage, title, R.mipmap.pageinitiatexst);
            } else if (TextUtils.equals(imageType, ConfigHelper.decryptAesEcb("", ""))) {
                overlayView.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.VISIBLE);
                BitmapLoader.loadUrlNoFade(context, posterImage, title, R.mipmap.pageinitiatexst);
                BitmapLoader.loadUrlNoFade(context, bannerImage, title, R.mipmap.pageinitiatexst);
            }
        } else {
            placeholderImage.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            BitmapLoader.loadUrlNoFade(context, placeholderImage, fallbackImageUrl, 0);
        }
        AppConfigBean bean = this.bean;
        // Without a bean only the mute icon is set, and ctaClickable stays false, which later
        // schedules the automatic dismiss.
        if (bean == null) {
            muteIcon.setMyImageDrawable(693);
            return;
        }
        if (!TextUtils.isEmpty(bean.icon1)) {
            BitmapLoader.loadUrlNoFade(context, secondaryIcon, this.bean.icon2, 0);
        }
        AppUtils.playLoadingAnim(avatarImage);
        titleText.setText(ConfigHelper.getInstance().getStringByIndex(1434));
        infoContainer.setVisibility(View.VISIBLE);
        // The four detail lines are filled only when ctxt has more than three entries; shorter
        // lists leave the layout's own text.
        if (!this.bean.ctxt.isEmpty() && this.bean.ctxt.size() > 3) {
            detailText1.setText(this.bean.ctxt.get(0));
            detailText2.setText(this.bean.ctxt.get(1));
            detailText3.setText(this.bean.ctxt.get(2));
            detailText4.setText(this.bean.ctxt.get(3));
        }
        if (TextUtils.equals(this.bean.k3, "0")) {
            actionLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(this.bean.k3, "1")) {
            actionLayout.setVisibility(View.GONE);
        }
        // Alternate button text is used only when AdBrandManager asks for it and
        // AppUtils.isBlocked is false for the current activity.
        if (AdBrandManager.getInstance().useAlternateText() && !AppUtils.isBlocked(App.currentActivity)) {
            primaryButtonText.setText(this.bean.bttext3);
        } else {
            primaryButtonText.setText(this.bean.ibtn);
        }
        if (TextUtils.equals(this.bean.k5, "0")) {
            ctaClickable = true;
            // Paint.setFlags replaces the whole flag set, so anti-aliasing has to be switched back
            // on right after it.
            secondaryButtonText.getPaint().setFlags(8);
            secondaryButtonText.getPaint().setAntiAlias(true);
            secondaryButtonText.setText(this.bean.cbtn);
        } else if (TextUtils.equals(this.bean.k5, "1")) {
            ctaClickable = false;
            secondaryButtonText.setVisibility(View.GONE);
        }
        muteIcon.setMyImageDrawable(693);
    }

    /**
     * Fills the end card and countdown texts and icons; it returns early without a bean, leaving
     * the layout's defaults.
     */
    private void bindFooter() {
        AppConfigBean bean = this.bean;
        if (bean == null) {
            return;
        }
        rewardIcon.setMyImageDrawable(562);
        headlineText.setText(bean.btt4);
        footerText.setText(bean.ztext);
        ctaText.setText(bean.ibtn1);
        ctaSecondaryText.setText(bean.cbtn1);
        badgeImage.setMyImageDrawable(657);
        closeIcon.setMyImageDrawable(177);
        AppConfigBean current = this.bean;
        if (!(current == null || TextUtils.isEmpty(current.icon1))) {
            BitmapLoader.loadUrlNoFade(context, thumbnailImage, this.bean.icon1, 0);
            BitmapLoader.loadUrlNoFade(context, coverThumbnail, this.bean.icon1, 0);
        }
        promoText.setText(this.bean.text17);
        // Locale.ROOT keeps the upper-casing the same on every device locale; the Turkish dotless
        // i, for example, does not appear.
        shareText.setText(ConfigHelper.getInstance().getStringByIndex(1274).toUpperCase(Locale.ROOT));
        learnMoreText.setText(ConfigHelper.getInstance().getStringByIndex(589));
        learnMoreText.getPaint().setFlags(8);
        learnMoreText.getPaint().setAntiAlias(true);
    }

    /**
     * Builds a fixed two-entry list from configured strings. A click reported by the adapter
     * counts as action 23 and closes the dialog.
     */
    private void setupRecycler() {
        List<CommentBean> beans = new ArrayList<>();
        beans.add(new CommentBean(ConfigHelper.decryptAesEcb("", ""), ConfigHelper.decryptAesEcb("", "")));
        beans.add(new CommentBean(ConfigHelper.decryptAesEcb("", ""), ConfigHelper.decryptAesEcb("", "")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter2(context, beans);
        recyclerView.setAdapter(adapter);
        adapter.setListener(() -> reportClick(23));
    }

    private boolean isInterstitialMode() {
        return mode == 1;
    }

    private boolean isRewardMode() {
        return mode == 2;
    }

    /**
     * Passes the bean to AppUtils.handleLink and then dismisses. The catch repeats the dismiss and
     * handler cleanup, so the dialog still closes when handleLink throws. Clearing the handler
     * stops delayed finishAd and auto-dismiss callbacks from running after the dialog is gone.
     */
    private void dismissAndCleanup() {
        try {
            AppUtils.handleLink(context, bean);
            dismiss();
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
        } catch (Exception e) {
            dismiss();
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
        }
    }

    /**
     * All values are kept in fields, not in fragment arguments, so this factory is the only place
     * they are set. The context must be an Activity, because several methods cast it to one.
     */
    public static VideoAdDialog newInstance(Context context, String title, String sessionId, String imageUrl,
            String imageType, String videoUrl, String durationString, AppConfigBean bean, int mode) {
        VideoAdDialog dialog = new VideoAdDialog();
        dialog.context = context;
        dialog.title = title;
        dialog.sourceId = sessionId;
        dialog.fallbackImageUrl = imageUrl;
        dialog.imageType = imageType;
        dialog.videoUrl = videoUrl;
        dialog.durationString = durationString;
        dialog.bean = bean;
        dialog.mode = mode;
        return dialog;
    }

    /**
     * Stays paused while the end card, the pause layout or a finished countdown is visible.
     * Otherwise it plays again and restarts polling, but only if the dialog is showing and the
     * player exists.
     */
    private void resumeIfVisible() {
        if (endCardLayout.getVisibility() == View.VISIBLE
                || (countdownLayout.getVisibility() == View.VISIBLE && hasWatchedFully())
                || pauseLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (getDialog() == null || !getDialog().isShowing() || player == null) {
            return;
        }
        player.setPlayWhenReady(true);
        startPolling();
    }

    /**
     * Any exception is ignored, so a stop event during teardown cannot crash the host.
     */
    private void pauseIfPlaying() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    stopPolling();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The AudioFocusManager is created once and reused. Losing focus stops the player only if it
     * was playing, and regaining focus restarts it only in that case.
     */
    private void registerFocusListener() {
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusManager(context);
        }
        audioFocusHelper.requestAudioFocus(new AudioFocusManager.PlaybackControl() {
            @Override
            public void play() {
                if (resumeOnFocus) {
                    resumePlayer();
                }
            }

            @Override
            public void pause() {
                if (player != null) {
                    resumeOnFocus = player.isPlaying();
                }
                if (resumeOnFocus) {
                    stopPlayer();
                }
            }
        });
    }

    /**
     * Stops, detaches the listener, releases and nulls the player, so repeated calls only stop
     * polling again. The cast requires the context to be an Activity.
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
        stopPolling();
        AppUtils.clearKeepScreenOn((Activity) context);
    }

    /**
     * Disposes any earlier interval first, so that only one ticker ever updates watchedSeconds.
     */
    protected void startPolling() {
        if (pollingSubscription != null) {
            pollingSubscription.dispose();
        }
        pollingSubscription = startProgressPolling();
    }

    protected void stopPolling() {
        if (pollingSubscription != null) {
            pollingSubscription.dispose();
        }
        pollingSubscription = null;
    }

    /**
     * Maps each clicked view to an action code for EventReporter. Most branches end in
     * dismissAndCleanup; the retry, learn-more and countdown-text clicks keep the dialog open.
     */
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.sa_aec9) {
            reportClick(1);
        } else if (id == R.id.rv_aFK9) {
            reportClick(3);
        } else if (id == R.id.ll_aLc2) {
            computeElapsedSeconds();
            String timeValue = "" + elapsedSeconds;
            reportAction(6, eventCategory, eventType, timeValue);
            // The secondary button closes the dialog only when ctaClickable is true. In that case
            // clickedAd keeps the AdBrandManager shown flags set, because PromoDialog takes over.
            if (ctaClickable) {
                if (bean != null) {
                    new PromoDialog(context, sourceId, bean).show();
                }
                clickedAd = true;
                dismiss();
            }
        } else if (id == R.id.sa_ait8) {
            reportClick(22);
        } else if (id == R.id.btn_agy7 || id == R.id.fl_akQ8 || id == R.id.ll_abr7) {
            reportClick(4);
        } else if (id == R.id.iv_aID3) {
            reportClick(5);
        } else if (id == R.id.rl_alY6) {
            // Once the ad is finished, the retry button just hides itself instead of reloading.
            if (endCardLayout.getVisibility() == View.VISIBLE
                    || (countdownLayout.getVisibility() == View.VISIBLE && hasWatchedFully())) {
                retryButton.setVisibility(View.GONE);
                return;
            }
            reloadVideo(videoUrl);
        } else if (id == R.id.sp_ahX2) {
            reportClick(7);
        } else if (id == R.id.fl_aHc2) {
            computeElapsedSeconds();
            String timeValue = "" + elapsedSeconds;
            // The share text reports "5" as its source instead of eventCategory.
            reportAction(1, "5", eventType, timeValue);
            dismissAndCleanup();
        } else if (id == R.id.sa_aLP0) {
            // The learn-more text hides the pause layout first, because resumeIfVisible refuses to
            // play while that layout is visible.
            pauseLayout.setVisibility(View.GONE);
            resumeIfVisible();
        } else if (id == R.id.btn_aAI5) {
            countdownLayout.setVisibility(View.GONE);
            int bucket = currentWatchBucket();
            computeElapsedSeconds();
            String timeValue = "" + elapsedSeconds;
            reportAction(24, "" + bucket, eventType, timeValue);
        } else if (id == R.id.iv_aae3) {
            // A completed ad (skipPending) or one completed earlier (skipAllowed) reports the
            // final bucket 11; otherwise the current bucket is reported.
            int reportedBucket = currentWatchBucket();
            if (skipPending || skipAllowed) {
                reportedBucket = 11;
            }
            computeElapsedSeconds();
            String timeValue = "" + elapsedSeconds;
            reportAction(25, "" + reportedBucket, eventType, timeValue);
            dismissAndCleanup();
        }
    }

    /**
     * Clears the AdBrandManager shown flags unless an ad click handed over to PromoDialog, then
     * releases the player. The observer is removed only under the same conditions that
     * onViewCreated used to add it.
     */
    @Override
    public void dismiss() {
        if (!clickedAd) {
            AdBrandManager.getInstance().dialogShown = false;
            AdBrandManager.anyDialogShown = false;
        }
        super.dismiss();
        releasePlayer();
        Context context;
        if (wasLaunched && (context = this.context) != null && !((Activity) context).isFinishing() && !TextUtils.isEmpty(videoUrl)) {
            context = this.context;
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).getLifecycle().removeObserver(this);
            }
        }
    }

    /**
     * Starts playback only when the player, the player view and the URL are all present, and
     * always mutes first. In mode 1 a startProgress outside 0–100 hides the bar. Polling starts
     * before prepare, but its ticks are ignored until the player reports that it is playing.
     */
    public void playVideo(String currentUrl) {
        if (player != null) {
            if (playerView != null) {
                muteVolume();
                playerView.setPlayer(player);
                if (!TextUtils.isEmpty(currentUrl)) {
                    AppUtils.keepScreenOn((Activity) context);
                    progressBar.setVisibility(View.VISIBLE);
                    if (isInterstitialMode()) {
                        if (startProgress < 0 || startProgress > 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setProgress(startProgress);
                            progressBar.setMax(100);
                        }
                    }
                    startPolling();
                    MediaSource mediaSource = buildMediaSource(currentUrl, null);
                    // The second argument resets the position to the start, and the third keeps
                    // the old state instead of resetting it.
                    player.prepare(mediaSource, true, false);
                    player.setPlayWhenReady(true);
                    player.addListener(playerListener);
                }
            }
        }
    }

    public boolean isPollingActive() {
        return pollingSubscription != null && !pollingSubscription.isDisposed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title and applies the app's transparent dialog style.
        setStyle(STYLE_NO_TITLE, R.style.NoBackGroundDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.disccopyrightstrong, container, false);
        // Posted so that it runs after the view is attached, when its parent is the bottom-sheet
        // container. The sheet opens fully expanded and cannot be dragged down.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) rootView.getParent());
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setDraggable(false);
            }
        });
        posterImage = rootView.findViewById(R.id.sp_aKD3);
        placeholderImage = rootView.findViewById(R.id.btn_aiC9);
        secondaryIcon = rootView.findViewById(R.id.ll_aep5);
        actionLayout = rootView.findViewById(R.id.sa_aec9);
        primaryButtonText = rootView.findViewById(R.id.rv_and1);
        secondaryButtonText = rootView.findViewById(R.id.ll_aLc2);
        infoContainer = rootView.findViewById(R.id.rv_aEu4);
        avatarImage = rootView.findViewById(R.id.rl_aCO0);
        titleText = rootView.findViewById(R.id.iv_aGc4);
        overlayView = rootView.findViewById(R.id.fl_alo2);
        priceLayout = rootView.findViewById(R.id.ll_aBY8);
        bannerImage = rootView.findViewById(R.id.rv_alZ6);
        skipLayout = rootView.findViewById(R.id.btn_agy7);
        detailText1 = rootView.findViewById(R.id.rv_acB4);
        detailText2 = rootView.findViewById(R.id.fl_acd8);
        detailText3 = rootView.findViewById(R.id.rv_acC8);
        detailText4 = rootView.findViewById(R.id.iv_acB2);
        rewardIcon = rootView.findViewById(R.id.fl_and0);
        playerContainer = rootView.findViewById(R.id.sa_ait8);
        playerView = rootView.findViewById(R.id.fl_aCT5);
        loadingBar = rootView.findViewById(R.id.sa_aLj2);
        loadingOverlay = rootView.findViewById(R.id.rl_aIl6);
        retryButton = rootView.findViewById(R.id.rl_alY6);
        rewardLayout = rootView.findViewById(R.id.fl_akQ8);
        endCardLayout = rootView.findViewById(R.id.iv_aID3);
        thumbnailImage = rootView.findViewById(R.id.iv_acd5);
        headlineText = rootView.findViewById(R.id.rv_aiB9);
        badgeImage = rootView.findViewById(R.id.fl_aJL5);
        countdownLayout = rootView.findViewById(R.id.ll_abr7);
        coverThumbnail = rootView.findViewById(R.id.rv_abK9);
        footerText = rootView.findViewById(R.id.rl_aCg9);
        ctaText = rootView.findViewById(R.id.iv_aae3);
        ctaSecondaryText = rootView.findViewById(R.id.btn_aAI5);
        progressBar = rootView.findViewById(R.id.btn_aDD9);
        closeIcon = rootView.findViewById(R.id.sp_ahX2);
        pauseLayout = rootView.findViewById(R.id.sp_aet2);
        promoText = rootView.findViewById(R.id.ll_aKB2);
        shareText = rootView.findViewById(R.id.fl_aHc2);
        learnMoreText = rootView.findViewById(R.id.sa_aLP0);
        recyclerView = rootView.findViewById(R.id.rv_aCd9);
        muteIcon = rootView.findViewById(R.id.rv_aCH2);
        // Every clickable view is routed to onButtonClick, which tells them apart by view id.
        actionLayout.setOnClickListener(this::onButtonClick);
        rootView.findViewById(R.id.rv_aFK9).setOnClickListener(this::onButtonClick);
        skipLayout.setOnClickListener(this::onButtonClick);
        secondaryButtonText.setOnClickListener(this::onButtonClick);
        playerContainer.setOnClickListener(this::onButtonClick);
        rewardLayout.setOnClickListener(this::onButtonClick);
        endCardLayout.setOnClickListener(this::onButtonClick);
        countdownLayout.setOnClickListener(this::onButtonClick);
        retryButton.setOnClickListener(this::onButtonClick);
        closeIcon.setOnClickListener(this::onButtonClick);
        shareText.setOnClickListener(this::onButtonClick);
        learnMoreText.setOnClickListener(this::onButtonClick);
        ctaSecondaryText.setOnClickListener(this::onButtonClick);
        ctaText.setOnClickListener(this::onButtonClick);
        return rootView;
    }

    /**
     * Stretches the dialog window to the full display height and dims what is behind it by half.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5F;
        window.setAttributes(params);
    }

    /**
     * Receives events only while registered on a Hwz1Activity. On destroy, releasePlayer is called
     * before dismiss, and dismiss's own second call is harmless because the player is already
     * null.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_RESUME == event) {
            resumeIfVisible();
        } else if (Lifecycle.Event.ON_STOP == event) {
            pauseIfPlaying();
        } else if (Lifecycle.Event.ON_DESTROY == event && getDialog() != null && getDialog().isShowing()) {
            releasePlayer();
            dismiss();
        }
    }

    /**
     * The order matters: parseArguments sets the flags that the bind steps and the playback
     * decision read, and bindContent sets the ctaClickable value checked further down.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArguments();
        bindContent();
        bindFooter();
        setupRecycler();
        // A timed ad whose cId is already in completedIds skips playback entirely; the else branch
        // then calls finishAd(false) straight away.
        if (isTimedAd && !TextUtils.isEmpty(bean.cId) && !AdBrandManager.getInstance().completedIds.isEmpty()
                && AdBrandManager.getInstance().completedIds.contains(bean.cId)) {
            if (wasLaunched) {
                wasLaunched = false;
            }
            skipAllowed = true;
        }
        // Playback needs a launched mode, a live Activity and a video URL. The player is created
        // here, before playVideo uses it.
        if (wasLaunched && context != null && !((Activity) context).isFinishing()
                && !TextUtils.isEmpty(videoUrl)) {
            if (context instanceof Hwz1Activity) {
                Hwz1Activity activity = (Hwz1Activity) context;
                activity.getLifecycle().addObserver(this);
            }
            player = createPlayer();
            showLoadingState();
            registerFocusListener();
            playVideo(videoUrl);
            muteIcon.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            muteIcon.setVisibility(isTimedAd ? View.GONE : View.VISIBLE);
            if (skipAllowed) {
                finishAd(false);
            } else if (isTimedAd && !isInterstitialMode() && !isRewardMode()
                    && countdownLayout.getVisibility() != View.VISIBLE) {
                uiHandler = new Handler(App.getAppContext().getMainLooper());
                uiHandler.postDelayed(() -> loadingBar.setVisibility(View.VISIBLE), 2000);
                uiHandler.postDelayed(() -> {
                    loadingBar.setVisibility(View.GONE);
                    finishAd(false);
                }, 9000);
            }
        }
        // A non-clickable card closes itself after 5 s through dismissAndCleanup.
        if (!ctaClickable) {
            uiHandler = new Handler(App.getAppContext().getMainLooper());
            uiHandler.postDelayed(() -> dismissAndCleanup(), 5000);
        }
        // eventType has to be set before reportStat and any later click report read it.
        if (wasLaunched) {
            if (isInterstitialMode()) {
                eventType = String.valueOf(4);
            } else if (isRewardMode()) {
                eventType = String.valueOf(10);
            }
        } else {
            eventType = String.valueOf(1);
        }
        reportStat(eventCategory, eventType, sourceId);
        startTime = System.currentTimeMillis();
        // The back key is consumed so the dialog cannot be closed with it; every other key passes
        // through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Marks a dialog as shown for the rest of the app; dismiss clears these flags unless an ad
        // click kept them.
        AdBrandManager.getInstance().dialogShown = true;
        AdBrandManager.anyDialogShown = true;
    }

    /**
     * Stops without releasing the player, so resumePlayer can prepare it again when audio focus
     * returns.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * prepare is needed because stop leaves the player idle and it cannot play until it is
     * prepared again.
     */
    public void resumePlayer() {
        if (player != null) {
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Restarts the current media for the error handler and the retry button. Unlike playVideo, it
     * neither mutes nor touches polling or the progress bar.
     */
    public void reloadVideo(String url) {
        if (player != null) {
            if (playerView != null) {
                playerView.setPlayer(player);
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.keepScreenOn((Activity) context);
                    MediaSource mediaSource = buildMediaSource(url, null);
                    player.prepare(mediaSource, true, false);
                    player.setPlayWhenReady(true);
                    player.addListener(playerListener);
                }
            }
        }
    }

    /**
     * Consumes every key event when this object is the dialog's key listener.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
