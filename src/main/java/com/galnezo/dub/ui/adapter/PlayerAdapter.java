/*
 * Plays a list of muted video previews, with one ExoPlayer per row taken from TabConfigBean.list3.
 * Each player follows its row's window lifecycle: attaching prepares and plays it, detaching stops
 * it, and recycling releases it. Binding sets the row's link as media, loads its cover image,
 * which stays until the player first reaches the ready state, and makes a tap open the config's
 * link and report the click with sourceA and sourceB. The recycled pool for view type 0 is capped
 * at zero, so released holders are discarded and new rows get fresh holders with new players.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.AppUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerHolder> {
    private TabConfigBean data;
    private final String sourceA;
    private final String sourceB;
    /**
     * Without data or list3, the list stays empty and the count is 0; otherwise the field refers
     * to data.list3 itself.
     */
    private List<HashBean> items = new ArrayList<>();

    public PlayerAdapter(TabConfigBean data, String sourceA, String sourceB) {
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.data = data;
        if (data != null && data.list3 != null) {
            items = data.list3;
        }
    }

    @NonNull
    @Override
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seekreserverport, parent, false);
        return new PlayerHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PlayerHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.play();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PlayerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.stop();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * getItemViewType is not overridden, so every row is type 0 and the zero limit below covers
     * all rows.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // a recycled holder's player is released: it is dropped, not bound again
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
    }

    @Override
    public void onViewRecycled(@NonNull PlayerHolder holder) {
        super.onViewRecycled(holder);
        // Frees the player for good, which is why the pool may keep no holders.
        holder.release();
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHolder holder, int pos) {
        HashBean item = items.get(pos);
        // With an empty link, no media is set, so the player never reaches ready and the cover
        // stays shown.
        if (!TextUtils.isEmpty(item.getLink())) {
            MediaItem mediaItem = buildMediaItem(item.getLink());
            holder.player.setMediaItem(mediaItem);
            holder.player.prepare();
            holder.player.setPlayWhenReady(true);
        }
        BitmapLoader.loadUrlNoFade(holder.coverView.getContext(), holder.coverView, item.getCover(), R.mipmap.gainrefreshpln);
        // Without data or cldata, no link is opened, but the click is still reported; an exception
        // from either step is swallowed.
        holder.playerView.setOnClickListener((v) -> {
            try {
                if (this.data != null && this.data.cldata != null) {
                    AppUtils.openUrl(holder.playerView.getContext(), AppUtils.buildUrl5(this.data.cldata.getGlink(), "", "", "4", ""));
                }
                reportClick();
            } catch (Exception e) {

            }
        });
    }

    private MediaItem buildMediaItem(String videoUrl) {
        // For live streams, playback aims 5000 ms behind the live edge and may speed up to 1.02x
        // to hold that offset.
        return new MediaItem.Builder()
                .setUri(videoUrl)
                .setMimeType(getMimeType(videoUrl))
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder()
                        .setMaxPlaybackSpeed(1.02f)
                        .setTargetOffsetMs(5000)
                        .build())
                .build();
    }

    /**
     * Compares the lowercased URL extension with strings from ConfigHelper to pick HLS, DASH or
     * SmoothStreaming; null leaves ExoPlayer to infer the type from the URI.
     */
    private String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        if (TextUtils.equals(ext, ConfigHelper.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_M3U8;
        } else if (TextUtils.equals(ext, ConfigHelper.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_MPD;
        } else if (TextUtils.equals(ext, ConfigHelper.decryptAesEcb("", "")) || TextUtils.equals(ext, ConfigHelper.decryptAesEcb("", ""))) {
            return MimeTypes.APPLICATION_SS;
        }
        return null;
    }

    /**
     * Builds its muted player once in the constructor; the listener switches the progress bar and
     * cover as the playback state changes.
     */
    static class PlayerHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ExoPlayer player;
        private StyledPlayerView playerView;
        private ImageView coverView;

        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.ll_aBR6);
            coverView = itemView.findViewById(R.id.btn_aiC9);
            playerView = itemView.findViewById(R.id.fl_aCT5);
            player = createPlayer(itemView.getContext());
            player.setVolume(0);
            playerView.setPlayer(player);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_BUFFERING: // 缓冲
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_READY: // 缓冲完成，准备就绪
                            progressBar.setVisibility(View.GONE);
                            coverView.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED: // 播放结束
                            progressBar.setVisibility(View.VISIBLE);
                            // playWhenReady is still true, so seeking to 0 starts the clip again
                            // and each preview loops.
                            player.seekTo(0);
                            break;
                    }
                }
            });

        }

        private ExoPlayer createPlayer(Context context) {
            // Decoder fallback lets ExoPlayer try another decoder when the first one fails to
            // initialise.
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context)
                    .setEnableDecoderFallback(true);
            return new ExoPlayer.Builder(context)
                    .setRenderersFactory(defaultRenderersFactory)
                    .build();
        }

        /**
         * Stops and then frees the player; the holder cannot play again afterwards.
         */
        private void release() {
            if (player == null) return;
            stop();
            player.release();
        }


        private void play() {
            if (player == null) return;
            player.prepare(); // stopped when its view was detached
            player.play();
        }

        private void stop() {
            if (player == null) return;
            // Stopping keeps the media item, so play() only has to prepare again.
            player.stop();
        }
    }

    /**
     * Sends two events: a click event tagged with sourceB, and a source click pairing sourceB with
     * sourceA.
     */
    private void reportClick() {
        EventReporter.reportClickEvent("6", "2", "", "", sourceB);
        EventReporter.reportSourceClick("2", sourceB, sourceA);
    }
}
