/*
 * Wraps one muted ExoPlayer and mirrors its state in two flags, buffering and playing, which
 * change from the player's own listener callbacks and from the play, pause, stop and release
 * calls. Ready, buffering-start, buffering-end and error events are forwarded to three optional
 * listeners that can be set or replaced at any time. A caller loads media with loadMediaSource,
 * which also prepares the player, and then calls play. The player is created only in the
 * constructor; the null checks in the control methods guard calls that change its state.
 */
package com.galnezo.dub.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class PlayerController
{
    @Nullable
    private ExoPlayer player;

    /**
     * Set true on STATE_BUFFERING and cleared on STATE_READY; other states leave it unchanged.
     */
    private boolean buffering = false;
    /**
     * Kept in step with the player from several places: onIsPlayingChanged, the ready state,
     * errors, and each control method.
     */
    private boolean playing = false;

    private BufferingListener bufferingListener;
    private PlaybackErrorListener errorListener;
    private ReadyListener readyListener;

    public PlayerController(Context context)
    {
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(context);
        DefaultBandwidthMeter meter = new DefaultBandwidthMeter.Builder(context).build();
        player = new ExoPlayer.Builder(context).setTrackSelector(defaultTrackSelector).setBandwidthMeter(meter).build();
        // Volume 0 mutes playback, so this controller only ever plays video silently unless a
        // caller changes the volume through getPlayer.
        player.setVolume(0f);
        player.addListener(new Player.Listener()
        {
            @Override
            public void onPlaybackStateChanged(int playbackState)
            {
                // The ready branch, including clearing buffering and notifying bufferingListener,
                // runs whether or not a ready listener is set.
                if (playbackState == Player.STATE_READY)
                {
                    if (readyListener != null)
                    {
                        readyListener.onReady();
                    }
                    buffering = false;
                    // At STATE_READY, playWhenReady tells whether playback will actually run, so a
                    // paused player that finishes loading reports false here.
                    playing = player.getPlayWhenReady();
                    if (bufferingListener != null)
                    {
                        bufferingListener.onBufferingEnd();
                    }
                }
                else if (playbackState == Player.STATE_BUFFERING)
                {
                    // No matching bufferingListener event fires for STATE_IDLE or STATE_ENDED, so
                    // a listener sees a start only when a later ready state follows with an end.
                    buffering = true;
                    if (bufferingListener != null)
                    {
                        bufferingListener.onBufferingStart();
                    }
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error)
            {
                if (errorListener != null)
                {
                    errorListener.onError(error);
                }
                // The error listener is notified before the flag is cleared, so isPlaying may
                // still return true inside onError.
                playing = false;
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying)
            {
                // Also fires after pause, play and errors, so the flag can be set twice, once here
                // and once by the calling method.
                playing = isPlaying;
            }
        });
    }

    @Nullable
    public Player getPlayer()
    {
        return player;
    }

    public boolean isBuffering()
    {
        return buffering;
    }

    public boolean isLoading()
    {
        return player.isLoading();
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public void pause()
    {
        if (player != null)
        {
            player.setPlayWhenReady(false);
            // Set right away rather than waiting for onIsPlayingChanged, so isPlaying reflects the
            // request at once.
            playing = false;
        }
    }

    public void play()
    {
        if (player != null)
        {
            player.setPlayWhenReady(true);
            playing = true;
        }
    }

    public void release()
    {
        if (player != null)
        {
            player.release();
            playing = false;
        }
    }

    public void retry()
    {
        // A prepare call only happens while the player holds an error, which resumes loading of
        // the media already set.
        if (player.getPlayerError() != null)
        {
            player.prepare();
        }
    }

    public void loadMediaSource(MediaSource mediaSource)
    {
        if (player != null)
        {
            player.setMediaSource(mediaSource);
            // Preparing right after setting the source starts loading, so the listener sees
            // buffering and then ready without another call.
            player.prepare();
        }
    }

    public void setBufferingListener(BufferingListener listener)
    {
        this.bufferingListener = listener;
    }

    public void setErrorListener(PlaybackErrorListener listener)
    {
        this.errorListener = listener;
    }

    public void setReadyListener(ReadyListener listener)
    {
        this.readyListener = listener;
    }

    public void stop()
    {
        if (player != null)
        {
            player.stop();
            playing = false;
        }
    }

    public interface BufferingListener
    {
        void onBufferingEnd();

        void onBufferingStart();
    }

    public interface PlaybackErrorListener
    {
        void onError(PlaybackException error);
    }

    public interface ReadyListener
    {
        void onReady();
    }
}
