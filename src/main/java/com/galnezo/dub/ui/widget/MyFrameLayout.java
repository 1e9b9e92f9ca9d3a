/*
 * Lets the user pinch-zoom and drag the layout's first child by changing that child's scale, pivot
 * and translation properties. onGlobalLayout records the layout size on every pass, and once a
 * child exists it creates the ScaleGestureDetector and makes this object its own touch listener,
 * so onTouch cannot run before contentView is set. onTouch passes each event to the detector,
 * whose callbacks move the pivot to the pinch focus and change the scale. It then pans by how far
 * the centroid of the pointers moved. Pans, and scale changes at or above 1, are kept inside the
 * layout's edges using the rectangle from getMatrixRectF.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnezo.dub.util.StringUtils;

public class MyFrameLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    String key = StringUtils.decryptAesEcb("", "");
    private final int frameDelay = 16;//每帧动画时间
    // 定义和缩放相关的属性
    private final float maxScale = 3.0f; // 最大缩放级别
    private final float normalScale = 1.0f; // 正常缩放级别
    private final float fitScale = 1.6666667f;
    private final float minScale = 0.5f;
    private final float initialValue = 0f;

    /**
     * Set once, in onGlobalLayout, to child 0. Every scale and pan method reads it without a null
     * check, which relies on the touch listener being installed only after it is found.
     */
    View contentView;           // MyFrameLayout中的唯一子View作为内容容器
    private ScaleGestureDetector scaleDetector = null; // 缩放的手势检测

    /**
     * These hold the centroid of all pointers from the previous event. A pan step is the new
     * centroid minus this value.
     */
    float lastFocusX = 0f;               // 最后一次touch的X
    float lastFocusY = 0f;               // 最后一次touch的Y

    /**
     * When this count changes, the stored centroid is reset. Adding or lifting a finger moves the
     * centroid, and without the reset that jump would be applied as a pan.
     */
    private int lastPointerCount;        // 最后一次多点触屏的touch数

    // 在视图的OnGlobalLayout事件中，重新获取视图的宽和高。
    private int lastWidth;
    /**
     * Filled on every global layout. getMatrixRectF uses these as the child's unscaled size, so
     * bound checks assume the child has the same size as this layout.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean needsInit = true;

    private boolean isAnimating;                // 标志，是否处于动画执行过程中
    private final float[] matrixValues = new float[9];

    /**
     * Steps the child's scale toward a target by multiplying it by 1.05 or 0.95 and reposting
     * itself every frameDelay ms. Once a step reaches or passes the target, it sets the target
     * exactly and clears isAnimating. For example, going from 1.0 to 1.2 gives 1.05, 1.1025 and
     * about 1.158, then about 1.216, and the last step snaps to 1.2.
     */
    private class ZoomAnimator implements Runnable {
        static final float zoomInStep = 1.05f; // 每次放大的级别ratio
        static final float zoomOutStep = 0.95f; // 每次缩小的级别ratio

        private float currentScale; // 当前的级别
        private float stepFactor;
        private float targetScale;

        public ZoomAnimator(float target) {
            targetScale = target;
            // 判断是放大还是缩小
            currentScale = contentView.getScaleX();
            // If the current scale already equals the target, the zoom-out step is chosen. The
            // first run then overshoots below the target and snaps straight back to it.
            if (currentScale < targetScale) {
                stepFactor = zoomInStep;
            } else {
                stepFactor = zoomOutStep;
            }
        }

        @Override
        public void run() {
            currentScale *= stepFactor;
            setTargetScale(currentScale);

            // 当放大或者缩小到没有超过targetScale的时候，继续执行此操作。
            if (((stepFactor > 1.0f) && (currentScale < targetScale))
                    || ((stepFactor < 1.0f) && (targetScale < currentScale))) {
                postDelayed(this, frameDelay);
            } else {
                // 强行设置成targetScale
                setTargetScale(targetScale);
                // 动画停止
                isAnimating = false;
            }
        }
    }

    /**
     * 根据所给的缩放，设定内容View的缩放级别(zoomer为辅助动画用的)
     */
    private void setTargetScale(float target) {
        contentView.setScaleX(target);
        contentView.setScaleY(target);
        if (target >= 1f) {
            correctBounds();
        }
    }
    /**
     * 校正到边界线
     */
    private void correctBounds() {
        // 校正矩阵
        RectF r = getMatrixRectF();
        float dx = 0, dy = 0;

        if (r.left > 0) {
            dx = 0 - r.left;
        }
        if (r.right < 0) {
            dx = 0 - r.right;
        }

        if (r.top > 0) {
            dy = 0 - r.top;
        }
        if (r.bottom < 0) {
            dy = 0 - r.bottom;
        }
        // The translation is changed only when a correction is needed, so a child that is already
        // in bounds is left untouched.
        if(dx != 0){
            contentView.setTranslationX(contentView.getTranslationX()+dx);
        }
        if(dy != 0){
            contentView.setTranslationY(contentView.getTranslationY()+dy);
        }
    }
    /**
     * 限制平移量，使内容不越过边界
     */
    private PointF clampOffset(float changeOffsetX, float changeOffsetY) {
        if(contentView.getScaleX()<1){
            PointF point = new PointF(changeOffsetX,changeOffsetY);
            return point;
        }
        RectF matrixRect = getMatrixRectF();
        float finalOffsetX = 0;
        float finalOffsetY = 0;
        if (changeOffsetX > 0) {
            if (matrixRect.left > 0) {
                // 已越过左边界，移回边界
                finalOffsetX = 0 - matrixRect.left;
            } else if (matrixRect.left < 0) {
                if(matrixRect.left + changeOffsetX <= 0){
                    finalOffsetX = changeOffsetX;
                }else{
                    finalOffsetX = 0 - matrixRect.left;
                }
            } else {
                finalOffsetX = 0;
            }
        } else if (changeOffsetX < 0) {
            if (matrixRect.right < -0) {
                // 已越过右边界，移回边界
                finalOffsetX = -0 - matrixRect.right;
            } else if (matrixRect.right > -0) {
                if(matrixRect.right + changeOffsetX >= -0){
                    finalOffsetX = changeOffsetX;
                }else{
                    finalOffsetX = -0 - matrixRect.right;
                }
            } else {
                finalOffsetX = 0;
            }
        } else {
            finalOffsetX = 0;
        }

        if (changeOffsetY > 0) {
            if (matrixRect.top > 0) {
                // 已越过上边界，移回边界
                finalOffsetY = 0 - matrixRect.top;
            } else if (matrixRect.top < 0) {
                if(matrixRect.top + changeOffsetY <= 0){
                    finalOffsetY = changeOffsetY;
                }else{
                    finalOffsetY = 0 - matrixRect.top;
                }
            } else {
                finalOffsetY = 0;
            }
        } else if (changeOffsetY < 0) {
            if (matrixRect.bottom < -0) {
                // 已越过下边界，移回边界
                finalOffsetY = -0 - matrixRect.bottom;
            } else if (matrixRect.bottom > -0) {
                if(matrixRect.bottom + changeOffsetY >= -0){
                    finalOffsetY = changeOffsetY;
                }else{
                    finalOffsetY = -0 - matrixRect.bottom;
                }
            } else {
                finalOffsetY = 0;
            }
        } else {
            finalOffsetY = 0;
        }
        PointF point = new PointF(finalOffsetX,finalOffsetY);
        return point;
    }
    /**
     * Entries 2 and 5 of the child's matrix are where its left and top edges sit after pivot,
     * scale and translation are applied. Right and bottom are how far the scaled far edges extend
     * past the layout's width and height. The X scale is used for both axes, which matches
     * setTargetScale always setting both to the same value.
     */
    private RectF getMatrixRectF() {
        contentView.getMatrix().getValues(matrixValues);
        float scaleX = matrixValues[0];
        float translationX = matrixValues[2];
        float translationY = matrixValues[5];
        return new RectF(translationX,
                translationY,
                viewWidth*scaleX + translationX-viewWidth,
                viewHeight*scaleX + translationY-viewHeight);
    }

    public MyFrameLayout(@NonNull Context context) {
        super(context, null);
    }
    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化缩放的detector并设置触摸监听
     */
    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        this.setOnTouchListener(this);

    }

    /**
     * 根据指定的值，挪动定位点
     */
    private void movePivot(float focusX, float focusY) {
        float biasMatrixX = contentView.getPivotX() - focusX;
        float biasMatrixY = contentView.getPivotY() - focusY;

        float k = 1.0f - contentView.getScaleX();
        float kY = 1.0f - contentView.getScaleY();
        float offsetX = biasMatrixX * k;
        float offsetY = biasMatrixY * kY;

        contentView.setTranslationX(contentView.getTranslationX() + offsetX);
        contentView.setTranslationY(contentView.getTranslationY() + offsetY);

        contentView.setPivotX(focusX);
        contentView.setPivotY(focusY);
    }


    @Override
    public void onGlobalLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (lastWidth != 0) {
            if(lastWidth != viewWidth && contentView != null){
                setTargetScale(normalScale);
            }
        }
        lastWidth = viewWidth;
        if(needsInit){
            contentView = this.getChildAt(0);
            if (null != contentView) {
                initScaleDetector();
                needsInit = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener is added on attach and removed on detach, so size tracking is active only
        // while the view is in a window.
        super.onAttachedToWindow();
        // 在OnGlobalLayout中检测View的大小的变化。
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        float newScale = contentView.getScaleX();
        if (scale < 1 && newScale > minScale) {
            newScale *= scale;
            if (newScale < minScale) {
                newScale = minScale;
            }
        }
        if (scale > 1 && newScale < maxScale) {
            newScale *= scale;
            if (newScale > maxScale) {
                newScale = maxScale;
            }
        }
        setTargetScale(newScale);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        movePivot(detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 缩放的手势检测
        scaleDetector.onTouchEvent(event);

        // 计算所有触摸点中心点坐标
        float x = 0, y = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i ++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        if (pointerCount != lastPointerCount) {
            lastFocusX = x;
            lastFocusY = y;
        }

        lastPointerCount = pointerCount;

        // The unmasked action equals ACTION_MOVE for moves with any number of pointers.
        // Pointer-down and pointer-up events match no case and are handled only by the count check
        // above.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                if(dx != 0.0f || dy != 0.0f){
                    PointF point = clampOffset(dx, dy);
                    if(point.x != 0){
                        contentView.setTranslationX(contentView.getTranslationX()+point.x);
                    }
                    if(point.y != 0){
                        contentView.setTranslationY(contentView.getTranslationY()+point.y);
                    }
                }

                lastFocusX = x;
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastPointerCount = 0;

                // 抬手时小于normalScale，则直接恢复回normalScale
                if (contentView.getScaleX() < normalScale) {
                    setTargetScale(normalScale);
                }
                break;
        }

        // Returning true consumes the event, so the layout's own onTouchEvent is skipped.
        return true;
    }
}
