/*
 * Drives the ball game view hosted by TrackActivity, on a fixed 400 by 1200 dp mdpi screen so
 * sizes are predictable, and reads its state back by drawing it into a recording Canvas instead of
 * through getters. One test lets the main looper's clock run the game loop until the ball lands,
 * then taps to restart. The other calls step directly, tapping on a fixed rhythm, and checks the
 * score, the spacing of the walls and that the game is still running.
 */
package com.galnezo.dub.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.activity.BallGameView;
import com.galnezo.dub.ui.activity.TrackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The ball game in its host TrackActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp-mdpi")
public class BallGameTest {

    /** What the game draws: the ball's centre, the top walls and the score line. */
    private static class Frame extends Canvas {
        /**
         * y of the centre of the last circle drawn; if more than one circle were drawn per frame,
         * only the last would be kept.
         */
        float ballY;
        /**
         * Last string drawn, which the tests read as the score line "Score: N".
         */
        String text;
        /**
         * Every drawn rect whose top is at y 0 and whose width is positive, in drawing order.
         */
        List<RectF> topWalls = new ArrayList<>();

        @Override
        public void drawRect(RectF rect, Paint paint) {
            // A copy keeps the wall's values even if the caller reuses the same RectF for the next
            // wall.
            if (rect.top == 0 && rect.width() > 0) topWalls.add(new RectF(rect));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            ballY = cy;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
        }
    }

    /**
     * draw runs the view's whole draw pass into the recording canvas, so each call gives a fresh
     * snapshot of the current state.
     */
    private static Frame frame(BallGameView game) {
        Frame frame = new Frame();
        game.draw(frame);
        return frame;
    }

    /**
     * Only an ACTION_DOWN at (100, 100) is sent, with no matching up; as both tests show, the game
     * acts on the press alone.
     */
    private static void tap(BallGameView game) {
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    /**
     * TrackActivity.start with three empty strings builds the launch intent, which is then
     * replayed into a real TrackActivity so the game is created the way the app creates it.
     */
    private static BallGameView openGame() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TrackActivity.start(caller, "", "", "");
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        TrackActivity host = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        return host.findViewById(R.id.ball_game);
    }

    @Test
    public void ballFallsOntoWallGameEndsAndTapRestarts() {
        BallGameView game = openGame();
        float start = frame(game).ballY;
        // With no tap the ball only falls, so after 160 ms of looper time its y must be larger
        // than at the start.
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        assertTrue(frame(game).ballY > start);

        // Ten seconds is long enough for the ball to reach the floor; the game-over frame then has
        // the ball at height minus 30 and a score of 0, since no wall was passed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Frame over = frame(game);
        assertEquals(game.getHeight() - 30, over.ballY, 0);
        assertEquals("Score: 0", over.text);

        tap(game);   // after a game over a tap asks for a new game
        // A new game puts the ball back at half the height, for example 600 on a 1200 px view, and
        // it falls again once the looper runs.
        assertEquals(game.getHeight() / 2, frame(game).ballY, 0);
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        assertTrue(frame(game).ballY > game.getHeight() / 2);
    }

    @Test
    public void flappingThroughTheGapsScores() {
        BallGameView game = openGame();
        // Taps fall on steps 0, 29, 58 and so on up to 290, eleven in all; this rhythm must keep
        // the ball in the gaps long enough to pass at least five walls.
        for (int i = 0; i < 300; i++) {
            if (i % 29 == 0) tap(game);
            game.step();
        }
        Frame frame = frame(game);
        assertTrue(frame.text, Integer.parseInt(frame.text.substring("Score: ".length())) >= 5);
        for (int i = 1; i < frame.topWalls.size(); i++) {   // new walls keep the spacing of the first ones
            // Consecutive top walls may have left edges at most 80 + 250 + 50 = 380 px apart.
            assertTrue(frame.topWalls.toString(), frame.topWalls.get(i).left - frame.topWalls.get(i - 1).left <= 80 + 250 + 50);
        }
        // One more step must move the ball, showing the game was still in play after 300 steps and
        // not over.
        game.step();
        assertNotEquals("still flying", frame.ballY, frame(game).ballY, 0);
    }
}
