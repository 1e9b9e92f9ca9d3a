/*
 * Requests and releases Android audio focus for media playback, and passes focus changes on to a
 * caller's PlaybackControl: any loss pauses playback and a gain resumes it. The AudioManager is
 * looked up lazily on first use. The first request builds one listener and, on API 26 and above,
 * one AudioFocusRequest, and both are reused after that. Because of this, abandonAudioFocus only
 * has something to release after requestAudioFocus has run. Both methods return the AudioManager
 * result code, or 0 when the service, listener or request is missing.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusManager {
    private AudioManager audioManager;
    private Context context;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioFocusRequest focusRequest;

    public interface PlaybackControl {
        void pause();

        void play();
    }

    public AudioFocusManager(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 without asking the system when requestAudioFocus has never run, since the listener
     * is still null. On API 26+ it releases the stored request object, which is the same one used
     * to ask for focus.
     */
    public int abandonAudioFocus() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager == null || this.focusChangeListener == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT < 26 ? audioManager.abandonAudioFocus(this.focusChangeListener) : this.focusRequest != null ? audioManager.abandonAudioFocusRequest(this.focusRequest) : 0;
    }

    public int requestAudioFocus(final PlaybackControl playbackControl) {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }
        if (this.focusChangeListener == null) {
            // The listener is built only once, so it keeps calling the PlaybackControl given on
            // the first call; a different one passed later is not picked up.
            this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // -3, -2 and -1 are AudioManager's can-duck, transient-loss and
                        // permanent-loss codes; all three pause rather than lowering the volume.
                        case -3:
                            playbackControl.pause();
                            return;
                        case -2:
                            playbackControl.pause();
                            return;
                        case -1:
                            playbackControl.pause();
                            return;
                        case 1:
                            playbackControl.play();
                            return;
                        default:
                            return;
                    }
                }
            };
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < 26) {
                // Before API 26, stream 3 is STREAM_MUSIC and 2 asks for transient focus.
                return audioManager.requestAudioFocus(this.focusChangeListener, 3, 2);
            }
            if (this.focusRequest == null) {
                // Asks for permanent gain (1) with media usage and movie content type. Accepting
                // delayed gain means the call may return 2, and a later gain of 1 then reaches the
                // listener and calls play().
                this.focusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build()).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this.focusChangeListener).build();
            }
            return this.audioManager.requestAudioFocus(this.focusRequest);
        }
        return 0;
    }
}
