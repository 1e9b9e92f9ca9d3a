/*
 * Draws up to two horizontal rounded bars centred vertically, each placed along the padded width
 * in proportion to its start and end against a total duration. setProgress stores the total and
 * both ranges, then requests a redraw. onDraw works out the drawable area and calls drawSegment
 * once per range. A negative bound marks a range as absent.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SegmentProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long total;
    /**
     * A value of -1 marks a range as unset. drawSegment skips any pair whose start is negative or
     * whose end is not past its start.
     */
    private long start = -1;
    private long end = -1;
    private long secondStart = -1;
    private long secondEnd = -1;

    public SegmentProgressView(Context context) {
        super(context);
        initPaint();
    }

    public SegmentProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SegmentProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(0xFFF85959);
    }

    public void reset() {
        // A total of 0 makes onDraw return before drawing anything, and the -1 bounds hide both
        // ranges.
        setProgress(0, -1, -1, -1, -1);
    }

    public void setProgress(long totalDuration, long selectionStart, long selectionEnd, long volumeStart, long volumeEnd) {
        total = totalDuration;
        start = selectionStart;
        end = selectionEnd;
        secondStart = volumeStart;
        secondEnd = volumeEnd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left;
        if (width <= 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        // Used as both half the bar height and its corner radius, so each bar is about two
        // density-independent pixels tall and never thinner than 2 px.
        float radius = Math.max(1F, getResources().getDisplayMetrics().density);
        drawSegment(canvas, left, width, centerY, radius, start, end);
        drawSegment(canvas, left, width, centerY, radius, secondStart, secondEnd);
    }

    private void drawSegment(Canvas canvas, float left, float width, float centerY, float radius, long segmentStart, long segmentEnd) {
        if (segmentStart < 0 || segmentEnd <= segmentStart || total <= 0) {
            return;
        }
        // Example: left 10, width 200, total 1000, range 250 to 500. The bar spans x = 10 +
        // 200*250/1000 = 60 to x = 10 + 200*500/1000 = 110.
        float segmentLeft = left + width * segmentStart / total;
        float segmentRight = left + width * segmentEnd / total;
        // A very short range can map both edges to the same float x, and that empty rectangle is
        // skipped.
        if (segmentRight <= segmentLeft) {
            return;
        }
        canvas.drawRoundRect(segmentLeft, centerY - radius, segmentRight, centerY + radius, radius, radius, paint);
    }
}
