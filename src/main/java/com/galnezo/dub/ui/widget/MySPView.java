/*
 * Ring-shaped progress view drawn in the theme's accent color with a stroke of 2 dp.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnezo.dub.util.AppContext;

/**
 * Ring that fills clockwise from the top. setProgress takes the swept angle, 0 to 360.
 */
public class MySPView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public MySPView(Context context) {
        this(context, null);
    }

    public MySPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(AppContext.getThemeColor(context, android.R.attr.colorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke so the line is not clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setAlpha(60);
        // A faint full ring (alpha 60 of 255) is drawn as the track before the solid arc.
        canvas.drawOval(oval, paint);
        paint.setAlpha(255);
        // Starting at -90 degrees puts the arc's start at twelve o'clock; progress 90 sweeps
        // clockwise to three o'clock and 360 closes the ring.
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}
