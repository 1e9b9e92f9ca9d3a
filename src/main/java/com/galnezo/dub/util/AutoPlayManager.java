/*
 * Plays one video at a time inline in a RecyclerView of content cards, drawing on a single
 * wall-clock budget of PLAY_LIMIT_MS shared by all items. playItem stops any current item and
 * builds an ExoPlayer media source from the card's link. When the player reports ready, the card's
 * cover is swapped for the player view and a timed reset is scheduled. The reset paths pause the
 * player, add the elapsed time to the budget and restore the card; once the budget is spent,
 * overlays are shown on visible cards and later playItem calls only restore the card. A network
 * callback gates playItem, and a lifecycle observer stops playback on pause and frees the player,
 * the callback and pending tasks on destroy.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.adapter.ContentCardAdapter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;

public class AutoPlayManager {
    /**
     * Budget for the whole manager, not per item: playedMs from every item counts against it, and
     * nothing in this class resets it.
     */
    private static final long PLAY_LIMIT_MS = 5000;
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;
    private PlayerController player;
    private RecyclerView recyclerView;
    /**
     * Starts true so playback is allowed before the first network callback arrives; afterwards it
     * holds whatever the latest onAvailable or onLost set.
     */
    private boolean networkAvailable = true;
    /**
     * Adapter position of the item playing or last tried, or -1 when none; stopPlayback, the
     * loading views and isPlaying2 treat -1 as nothing playing.
     */
    private int playingPosition = -1;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable playRunnable;
    /**
     * scheduleAutoPlay uses this as how long one item plays before it is reset, capped by the
     * remaining budget.
     */
    private long autoPlayDelayMs = 15000;
    /**
     * playedMs is the total charged so far; playStartMs is the wall-clock start of the segment
     * being timed, or 0 when none is.
     */
    private long playedMs = 0;
    private long playStartMs = 0;
    private Context context;
    private Lifecycle lifecycle;
    /**
     * Sticky once set: nothing here clears it, so after the budget is spent every playItem call
     * takes the quota branch.
     */
    private boolean quotaReached = false;
    /**
     * When false, reset cards show their click overlay even while budget remains.
     */
    private boolean coverEnabled = true;
    private PlaybackLifecycleObserver lifecycleObserver = new PlaybackLifecycleObserver();

    /**
     * Creates the player and registers the network callback at once, so release or the observer's
     * onDestroy must run to undo both; an observer added to a lifecycle already past CREATED
     * receives the missed start-up events, but only onPause and onDestroy act on them.
     */
    public AutoPlayManager(Context context, Lifecycle lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.player = new PlayerController(context);
        initNetworkCallback();
        
        lifecycle.addObserver(lifecycleObserver);
    }

    private void initNetworkCallback() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                networkAvailable = true;
            }
            
            @Override
            public void onLost(@NonNull Network network) {
                networkAvailable = false;
            }
        };
        
        // Only networks offering internet capability trigger the callbacks.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    /**
     * First visual step of playItem: hides the overlay and shows progressBarB while the source
     * loads; returns quietly if no holder is bound at that position, e.g. scrolled off screen.
     */
    private void prepareItemView(int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        if (holder.clickOverlay != null) holder.clickOverlay.setVisibility(View.GONE);
        if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.VISIBLE);
    }


    /**
     * Driven by the buffering listener; looks the card up by the current playingPosition, so it
     * follows whichever item is playing when buffering starts.
     */
    private void showLoadingView() {
        if (playingPosition == -1) return;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (holder == null) return;
        holder.progressBarA.setVisibility(View.VISIBLE);
    }


    /**
     * Quota branch of playItem: forces quotaReached on, restores the card without starting the
     * player, then reveals the overlay on every visible card through refreshCoverVisibility.
     */
    private void stopAndResetItem(int position) {
        quotaReached = true;
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && holder.clickOverlay != null) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.loadingContainer.setVisibility(View.GONE);
            holder.playerView.setPlayer(null);
            if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.GONE);
            holder.clickOverlay.setVisibility(View.VISIBLE);
        }
        refreshCoverVisibility();
    }


    /**
     * Runs from the ready listener: hides cardView, shows loadingContainer and attaches the shared
     * player to this card's playerView; RESIZE_MODE_FIXED_WIDTH keeps the view width and lets the
     * height follow the video's aspect ratio.
     */
    private void startItemPlayback(int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        holder.cardView.setVisibility(View.GONE);
        holder.loadingContainer.setVisibility(View.VISIBLE);
        if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.GONE);
        if (holder.clickOverlay != null) holder.clickOverlay.setVisibility(View.GONE);
        holder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        holder.playerView.setPlayer(player.getPlayer());
    }


    // Adds the time since playback started to the total and marks the quota as used up once the limit is hit
    private void accumulatePlayTime() {
        if (playStartMs > 0) {
            long diff = System.currentTimeMillis() - playStartMs;
            if (diff > 0) {
                playedMs += diff;
            }
            // Clearing the start time makes repeated calls charge each segment once; e.g. start
            // 1000, now 3500 adds 2500, and a second call adds nothing.
            playStartMs = 0;
        }
        if (playedMs >= PLAY_LIMIT_MS) {
            quotaReached = true;
        }
    }

    /**
     * Builds a fresh bandwidth meter and data source factories on each call. The content type
     * comes from the URI unless overrideExtension is given, e.g. "m3u8" becomes ".m3u8" and
     * selects HLS; playItem always passes null.
     */
    private MediaSource buildMediaSource(@NonNull String uriStr, @Nullable String overrideExtension) {
        Uri uri = Uri.parse(uriStr);
        int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        // Lets redirects switch between http and https, which the HTTP data source refuses by
        // default.
        httpFactory.setAllowCrossProtocolRedirects(true);
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context, httpFactory);
        dataSourceFactory.setTransferListener(bandwidthMeter.getTransferListener());
        MediaSource mediaSource;
        MediaItem mediaItem = MediaItem.fromUri(uri);
        switch (type) {
            case C.TYPE_SS:
                // SmoothStreaming and DASH fetch their manifests through httpFactory directly,
                // while media chunks go through dataSourceFactory and so report to the bandwidth
                // meter.
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory), httpFactory)
                        .createMediaSource(mediaItem);
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory), httpFactory)
                        .createMediaSource(mediaItem);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            // Any other inferred type throws with the numeric type as its message; playItem does
            // not catch it.
            default:
                throw new IllegalStateException("" + type);
        }
        return mediaSource;
    }

    /**
     * Clamped at zero; e.g. with 6200 ms charged it returns 0 rather than -1200.
     */
    private long getRemainingPlayMs() {
        long remaining = PLAY_LIMIT_MS - playedMs;
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Arms the per-item stop timer; any earlier timer is cancelled first so only one reset is
     * pending.
     */
    public void scheduleAutoPlay() {
        if (handler == null) return;
        handler.removeCallbacks(playRunnable);
        long remainingMs = getRemainingPlayMs();
        // E.g. the default 15000 ms with 2000 ms charged gives min(15000, 3000) = 3000, so the
        // item stops exactly when the budget runs out; a delay of 0 resets at once.
        long delay = Math.min(autoPlayDelayMs, remainingMs);
        if (delay <= 0) {
            resetItemAt(playingPosition);
            return;
        }
        // The lambda reads playingPosition when it fires, so it resets whatever item is current at
        // that moment.
        playRunnable = () -> resetItemAt(playingPosition);
        handler.postDelayed(playRunnable, delay);
    }


    private void hideLoadingView() {
        if (playingPosition == -1) return;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (holder == null) return;
        holder.progressBarA.setVisibility(View.GONE);
    }


    /**
     * Shows or hides the click overlay on every attached card holder, skipping other holder types;
     * cards not currently attached as children are not touched.
     */
    private void refreshCoverVisibility() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        boolean hideCover = coverEnabled && !quotaReached;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ContentCardAdapter.CardViewHolder) {
                ContentCardAdapter.CardViewHolder cardHolder = (ContentCardAdapter.CardViewHolder) holder;
                if (cardHolder.clickOverlay != null) {
                    cardHolder.clickOverlay.setVisibility(hideCover ? View.GONE : View.VISIBLE);
                }
            }
        }
    }



    public void setCoverEnabled(boolean enabled) {
        coverEnabled = enabled;
    }

    /**
     * Converts seconds to milliseconds, e.g. 15 gives the default 15000; zero or a negative value
     * makes scheduleAutoPlay reset immediately.
     */
    public void setAutoPlayDelay(long seconds) {
        this.autoPlayDelayMs = seconds * 1000;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Cancels the timer and stops the player before resetting the card, which also charges the
     * elapsed time; clearing playingPosition makes a second call a no-op.
     */
    public void stopPlayback() {
        if (playingPosition == -1) return;
        if (handler != null) handler.removeCallbacks(playRunnable);
        if (player != null) player.stop();
        resetItemAt(playingPosition);
        playingPosition = -1;
    }

    public PlayerController getPlayer() {
        return player;
    }

    /**
     * Counts only time already charged: a segment still running adds nothing until a reset calls
     * accumulatePlayTime.
     */
    public boolean hasPlayQuota() {
        return !quotaReached && getRemainingPlayMs() > 0;
    }

    public boolean isQuotaReached() {
        return quotaReached;
    }

    /**
     * True only for the current position while the player reports isPlaying, so it is false while
     * loading or paused.
     */
    public boolean isPlaying2(int position) {
        return position != -1
                && playingPosition == position
                && player != null
                && player.getPlayer() != null
                && player.getPlayer().isPlaying();
    }

    /**
     * Same steps as resetItemAt, applied to playingPosition.
     */
    public void resetPlayingItem() {
        accumulatePlayTime();
        if (player != null) player.pause();
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForLayoutPosition(playingPosition);
        if (holder != null) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.loadingContainer.setVisibility(View.GONE);
            holder.playerView.setPlayer(null);
            if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.GONE);
            if (holder.clickOverlay != null) holder.clickOverlay.setVisibility(coverEnabled && !quotaReached ? View.GONE : View.VISIBLE);
        }
        if (quotaReached) refreshCoverVisibility();
    }

    /**
     * Charges elapsed time and pauses before touching views, so time and player state update even
     * when no RecyclerView is set. The card is found by layout position; its overlay stays hidden
     * only while covers are enabled and budget remains, and once the budget is spent every visible
     * card is refreshed.
     */
    public void resetItemAt(int position) {
        accumulatePlayTime();
        if (player != null) player.pause();
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.loadingContainer.setVisibility(View.GONE);
            holder.playerView.setPlayer(null);
            if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.GONE);
            if (holder.clickOverlay != null) holder.clickOverlay.setVisibility(coverEnabled && !quotaReached ? View.GONE : View.VISIBLE);
        }
        if (quotaReached) refreshCoverVisibility();
    }

    /**
     * For callers that already hold the item view; position only guards against -1 and is not used
     * to find the holder.
     */
    public void stopItemForView(int position, View itemView) {
        if (position == -1) return;
        accumulatePlayTime();
        if (player != null) player.pause();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        ContentCardAdapter.CardViewHolder holder = (ContentCardAdapter.CardViewHolder) recyclerView.getChildViewHolder(itemView);
        if (holder != null) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.loadingContainer.setVisibility(View.GONE);
            holder.playerView.setPlayer(null);
            if (holder.progressBarB != null) holder.progressBarB.setVisibility(View.GONE);
            if (holder.clickOverlay != null) holder.clickOverlay.setVisibility(coverEnabled && !quotaReached ? View.GONE : View.VISIBLE);
        }
        if (quotaReached) refreshCoverVisibility();
    }

    /**
     * Ignored while offline or without a player. Time is charged first so a spent budget is
     * detected before anything new starts.
     */
    public void playItem(int position, PageDataBean.DataBeanX.DataBean data) {
        if (!networkAvailable || player == null) return;
        accumulatePlayTime();
        // stopPlayback resets the previous card before playingPosition moves to this one, which
        // stopAndResetItem then restores with its overlay.
        if (quotaReached || getRemainingPlayMs() <= 0) {
            stopPlayback();
            playingPosition = position;
            stopAndResetItem(position);
            return;
        }
        stopPlayback();
        playingPosition = position;
        // Timing starts only in the ready listener, so loading before the first frame is not
        // charged; later buffering stalls are, since the wall clock keeps running.
        playStartMs = 0;
        prepareItemView(position);
        player.loadMediaSource(buildMediaSource(data.gIPlayLink, null));
        player.play();
        // Listeners are replaced on each call; the ready callback captures this call's position
        // for the view swap, while the timer uses playingPosition.
        player.setReadyListener(() -> {
            playStartMs = System.currentTimeMillis();
            startItemPlayback(position);
            scheduleAutoPlay();
        });
        // Any playback error resets the current card and clears playingPosition.
        player.setErrorListener(error -> stopPlayback());
        player.setBufferingListener(new PlayerController.BufferingListener() {
            @Override
            public void onBufferingStart() {
                showLoadingView();
            }
            @Override
            public void onBufferingEnd() {
                hideLoadingView();
            }
        });
    }

    /**
     * Frees the player and unregisters the callback; it does not clear handler tasks or remove the
     * lifecycle observer.
     */
    public void release() {
        if (player != null) player.release();
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Nulling the callback makes onDestroy's check skip a second unregister.
            networkCallback = null;
        }
    }

    /**
     * 生命周期观察者
     * 暂停时停止播放，销毁时释放相关资源
     */
    class PlaybackLifecycleObserver implements DefaultLifecycleObserver {

        /**
         * 销毁时调用
         * 释放播放器、注销网络回调、清除待执行任务并移除自身观察
         * 
         * @param owner 生命周期拥有者
         */
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
            
            if (player != null) {
                player.release();
            }
            
            if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            
            if (handler != null) {
                // Drops every pending runnable on this handler, including a scheduled reset that
                // would otherwise run against the released player.
                handler.removeCallbacksAndMessages(null);
            }
            
            if (lifecycle != null && lifecycleObserver != null) {
                lifecycle.removeObserver(lifecycleObserver);
            }
        }

        /**
         * 暂停时调用
         * 停止当前视频播放
         * 
         * @param owner 生命周期拥有者
         */
        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
            // Going through stopPlayback also charges the elapsed time, so play before the pause
            // counts against the budget.
            stopPlayback();
        }
    }
}
