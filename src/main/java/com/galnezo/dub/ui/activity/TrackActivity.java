/*
 * Runs a ball game view on the main thread and records how long this activity is in use. The
 * `loop` runnable reposts itself every 16 ms (about 62 frames per second) and then advances the
 * game by one step. The game listener stops the loop on game over, and resets the game and starts
 * the loop again on request. `onDestroy` removes any pending frame and stops the usage timer.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.util.ActivityUsageTimer;
import com.galnezo.dub.util.ConfigHelper;

public class TrackActivity extends AaaActivity {

    private BallGameView gameView;
    private ActivityUsageTimer usageTimer;
    /**
     * Bound to the main looper so each step runs on the UI thread, where the view may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // One game frame: the next one is queued first, so a game over in step() can cancel it.
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 16);
            gameView.step();
        }
    };

    public static void start(Context context, String title,String trackName,String trackNameDecrypt) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), trackName);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), title);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), trackNameDecrypt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track;
    }

    @Override
    protected void initView() {
        gameView = findViewById(R.id.ball_game);
        gameView.setGameListener(new GameListener() {
            @Override
            public void onGameOver() {
                // Drops the frame already queued by the current run, so the loop halts until a
                // restart.
                handler.removeCallbacks(loop);
            }

            @Override
            public void onRestartRequested() {
                // Resets before posting, so the first new frame steps a fresh game.
                gameView.reset();
                handler.post(loop);
            }
        });
        // The first frame runs once the view is laid out and knows its size.
        gameView.post(loop);
        // The timer is built on the application and started against this activity, and `onDestroy`
        // stops it.
        usageTimer = new ActivityUsageTimer(getApplication());
        usageTimer.startTracking(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending frame so no step runs against a destroyed view.
        handler.removeCallbacks(loop);
        usageTimer.stopTracking();
        super.onDestroy();
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

}
