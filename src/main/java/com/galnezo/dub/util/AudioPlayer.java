/*
 * Plays one audio resource at a time through a single lazily created MediaPlayer. A play call with
 * a new resId first releases the old player, and the end of playback also releases it, so the next
 * play builds a fresh one.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer player;
    private int resId;

    public AudioPlayer(){
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(Context context, int resId){
        // With the same resId and a live player, start is simply called again on that player.
        if (player != null && this.resId != resId) {
            release();
        }
        this.resId = resId;
        if (player == null) {
            player = MediaPlayer.create(context, resId);
            player.setOnCompletionListener(mp -> {
                release();
            });
        }

        player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
