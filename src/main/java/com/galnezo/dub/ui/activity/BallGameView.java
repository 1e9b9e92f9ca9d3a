/*
 * Runs a side-scrolling tap game. Each touch gives the ball an upward velocity. Each call to step
 * applies gravity, scrolls and recycles wall pairs, checks the nearest pair for a hit, counts
 * passed pairs and redraws. Nothing inside the view schedules step, so its owner must call it
 * repeatedly, and only after onSizeChanged has supplied the dimensions that spawning and clamping
 * use. Game over and restart are signalled through GameListener, and the owner must call reset to
 * start again.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnezo.dub.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;


public class BallGameView extends View {
    private Paint ballPaint, wallPaint, scorePaint;
    private int ballX, ballY, velocity;
    private static final int VELOCITY_STEP = 2; // 控制重力強度，數字大就更快墜落

    private static final int BALL_RADIUS = 30;
    private int viewWidth, viewHeight;

    private static final int DEFAULT_SCROLL_SPEED = 8;
    private int scrollSpeed = DEFAULT_SCROLL_SPEED;

    /**
     * Parallel queues: the nth top and nth bottom rectangle share an x range. Both are added and
     * polled together, so their heads always name the same pair, which is the leftmost one.
     */
    private Queue<RectF> topWalls = new LinkedList<>();
    private Queue<RectF> bottomWalls = new LinkedList<>();
    private Random random = new Random();
    private int score = 0;
    private boolean running = true;

    private GameListener gameListener;

    private static final int PLAYER_RADIUS = 30; // 代表球形半徑
    private static final int OBSTACLE_WIDTH = 80;
    private static final int OBSTACLE_HEIGHT = 200;
    private static final int MIN_GAP = 250;

    /**
     * X coordinate where the next pair will be spawned; it scrolls left with the walls, so spacing
     * stays relative to the last pair.
     */
    private float nextWallX = 0;

    public BallGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        ballPaint = new Paint();
        ballPaint.setColor(Color.RED);
        ballPaint.setAntiAlias(true);

        wallPaint = new Paint();
        wallPaint.setColor(getContext().getResources().getColor(R.color.linearLayoutColor8));

        scorePaint = new Paint();
        scorePaint.setColor(Color.BLACK);
        scorePaint.setTextSize(60);
        scorePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGameListener(GameListener listener) {
        this.gameListener = listener;
    }

    public void reset() {
        topWalls.clear();
        bottomWalls.clear();
        score = 0;
        scrollSpeed = DEFAULT_SCROLL_SPEED; // 重置為初始速度
        ballY = viewHeight / 2;
        velocity = 0;
        nextWallX = viewWidth;
        running = true;
        for (int i = 0; i < 3; i++) {
            spawnWallPair();
        }
    }

    /**
     * Example: a tap sets velocity to -30, and each step adds 2 before moving, so the ball rises
     * by 28, 26 and so on, levelling out after 14 steps about 210 pixels higher, then falls.
     */
    public void step() {
        if (!running) return;

        velocity += VELOCITY_STEP;
        ballY += velocity;

        // 限制邊界：不讓小鳥飛出螢幕或掉下螢幕
        ballY = Math.max(BALL_RADIUS, Math.min(ballY, viewHeight - BALL_RADIUS)); // 使用 BALL_RADIUS

        updateWalls();
        checkCollision();
        updateScore();
        invalidate();
    }

    private void updateWalls() {
        for (RectF wall : topWalls) wall.offset(-scrollSpeed, 0);
        for (RectF wall : bottomWalls) wall.offset(-scrollSpeed, 0);
        nextWallX -= scrollSpeed;

        if (!topWalls.isEmpty() && topWalls.peek().right < 0) {
            topWalls.poll();
            bottomWalls.poll();
        }

        // Keeps at least four pairs queued, and refills whenever the next spawn point has scrolled
        // to within 240 pixels beyond the right edge.
        if (topWalls.size() < 4 || nextWallX < viewWidth + 240) {
            spawnWallPair();
        }

        // Speed gains one pixel per step for every ten points and is capped at 15: a score of 25
        // gives 10, and a score of 70 or more gives 15.
        scrollSpeed = Math.min(15, DEFAULT_SCROLL_SPEED + (score / 10));
    }

    private void spawnWallPair() {
        float wallStartX = nextWallX;
        float wallEndX = wallStartX + OBSTACLE_WIDTH;

        RectF topWall = new RectF(wallStartX, 0, wallEndX, OBSTACLE_HEIGHT);
        topWalls.add(topWall);

        RectF bottomWall = new RectF(wallStartX, viewHeight - OBSTACLE_HEIGHT, wallEndX, viewHeight);
        bottomWalls.add(bottomWall);

        // Consecutive pairs start 330 to 379 pixels apart: width 80, plus gap 250, plus a random 0
        // to 49.
        nextWallX += OBSTACLE_WIDTH + MIN_GAP + random.nextInt(50);
    }

    private void checkCollision() {
        RectF ballRect = new RectF(ballX - BALL_RADIUS, ballY - BALL_RADIUS, ballX + BALL_RADIUS, ballY + BALL_RADIUS);

        if (!topWalls.isEmpty() &&
                (ballRect.intersect(topWalls.peek()) || ballRect.intersect(bottomWalls.peek()))) {
            if (gameListener != null) gameListener.onGameOver();
            running = false;
        }
    }

    private void updateScore() {
        // setEmpty collapses the passed top wall to a zero rectangle. On the next step its right
        // edge is shifted below zero and the pair is polled, so each pair scores once.
        if (!topWalls.isEmpty() && topWalls.peek().right < (ballX - BALL_RADIUS)) {
            score++;
            topWalls.peek().setEmpty();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getContext().getResources().getColor(R.color.frameLayoutColor22));

        for (RectF wall : topWalls) canvas.drawRect(wall, wallPaint);
        for (RectF wall : bottomWalls) canvas.drawRect(wall, wallPaint);

        canvas.drawCircle(ballX, ballY, BALL_RADIUS, ballPaint);

        canvas.drawText("Score: " + score, viewWidth / 2, 80, scorePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        ballX = viewWidth / 4;
        ballY = viewHeight / 2;
        nextWallX = viewWidth;

        for (int i = 0; i < 3; i++) {
            spawnWallPair();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While running, a tap sets an upward velocity; after game over it only asks the listener
        // to restart, leaving the view's state for reset.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (running) {
                velocity = -30; // 拍打升空
            } else if (gameListener != null) {
                gameListener.onRestartRequested();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
