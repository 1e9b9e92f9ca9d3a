/*
 * Draws each segment's text centred horizontally, with lines spaced twice the normal text size
 * apart and the current line at the vertical centre. updateTime picks the current line from a
 * playback time. The same index and spacing turn a tap position back into a segment, whose start
 * time goes to the Callback.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtitle list that keeps the line playing at updateTime in the middle, larger and brighter than
 * the lines around it. With seeking enabled (setCallback) a tap on a line hands its start time to
 * the Callback.
 */
public class MySView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SegmentModel.PlaySegment> segments = new ArrayList<>();
    private int current = -1;
    private float currentTextSize;
    private float normalTextSize;
    private boolean seekEnabled;
    private Callback callback;

    public MySView(Context context) {
        this(context, null);
    }

    public MySView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity converts the 16 sp and 14 sp defaults to pixels. The size setters take
        // pixels.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        currentTextSize = 16 * sp;
        normalTextSize = 14 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSegments(List<SegmentModel.PlaySegment> segments) {
        // Keeps the caller's list itself, not a copy. null becomes an empty list.
        this.segments = segments == null ? new ArrayList<>() : segments;
        current = -1;
        invalidate();
    }

    /** Moves the highlight to the last line starting at or before time (ms). */
    public void updateTime(long time) {
        int index = -1;
        // Assumes segments are sorted by start, because the loop stops at the first later start.
        // Starts of 0, 2000 and 5000 with a time of 3000 give index 1. A time before the first
        // start gives -1.
        for (int i = 0; i < segments.size() && segments.get(i).start <= time; i++) {
            index = i;
        }
        // Redraws only when the current line changes, so frequent time updates rarely redraw.
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    public void setCallback(boolean seekEnabled, Callback callback) {
        this.seekEnabled = seekEnabled;
        this.callback = callback;
    }

    public void setCurrentTextSize(float size) {
        currentTextSize = size;
        invalidate();
    }

    public void setNormalTextSize(float size) {
        normalTextSize = size;
        invalidate();
    }

    private float lineHeight() {
        return normalTextSize * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < segments.size(); i++) {
            // y is the text baseline. With a lineHeight of 84 px and current at 3, segment 5 sits
            // 168 px below the centre.
            float y = centerY + (i - Math.max(current, 0)) * lineHeight();
            // Skips lines that are more than one line height off screen.
            if (y < -lineHeight() || y > getHeight() + lineHeight()) continue;
            boolean playing = i == current;
            paint.setTextSize(playing ? currentTextSize : normalTextSize);
            paint.setColor(playing ? Color.WHITE : 0x99FFFFFF);
            String text = segments.get(i).text;
            canvas.drawText(text == null ? "" : text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekEnabled || callback == null || segments.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Rounds the tap's distance from the centre to whole lines. With a height of 800, a
            // tap at y 500 and a lineHeight of 84, round(1.19) = 1, so with current at 3 the tap
            // picks segment 4.
            int index = Math.max(current, 0) + Math.round((event.getY() - getHeight() / 2f) / lineHeight());
            if (index >= 0 && index < segments.size()) {
                callback.onSeek(segments.get(index).start);
            }
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP arrive
        // here.
        return true;
    }

    public interface Callback {
        void onSeek(long time);
    }
}
