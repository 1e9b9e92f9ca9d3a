/*
 * Wraps an Activity's content so that a horizontal drag starting near the left edge slides the
 * content right, and releasing it far enough slides it off and finishes the Activity.
 * attachToActivity must be called for this: it moves the decor view's child inside this layout and
 * stores the Activity. Moves are intercepted only for edge swipes. onTouchEvent scrolls the
 * layout's content. On release, scrollOut or scrollBack starts a Scroller animation, and
 * computeScroll advances that animation and calls finish once the content has left the screen. A
 * shadow drawable is drawn just to the left of the content.
 */
package com.galnezo.dub.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.galnezo.dub.R;

public class MyFrameLayout2 extends FrameLayout {

    /**
     * The shadow width in dp, which init converts to pixels.
     */
    private static final int EDGE_DP = 16;

    private Drawable shadowDrawable;
    private int shadowWidth;
    private Scroller scroller;
    private int lastX;
    private int lastY;
    private int touchDownX;
    private int downX;
    private int interceptLastX;
    private int interceptLastY;
    private boolean isDragging=false;
    private Activity activity;//要手势关闭的activity
    /**
     * When true, the content follows the finger on both axes from anywhere, instead of only
     * through a left-edge horizontal drag.
     */
    private boolean freeScroll=false;//是否任意拉动

    /**
     * freeScroll is assigned after the delegated constructor, so init runs with the default value
     * false.
     */
    public MyFrameLayout2(Context context, boolean freeScroll) {
        this(context, null);
        this.freeScroll = freeScroll;
    }

    public MyFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The shadow sits at negative x, outside the content. It only becomes visible once the content
     * is scrolled right, that is, when scrollX is negative.
     */
    private void drawShadow(Canvas canvas) {
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        shadowDrawable = context.getResources().getDrawable(R.drawable.cellrecommendbord);
        float density = getResources().getDisplayMetrics().density;
        // The cast applies to density before the multiplication. A density of 2.75 therefore gives
        // 2 × 16 = 32 px.
        shadowWidth = (int) density * EDGE_DP;
    }

    /**
    * 滚回到初始位置
    * */
    private void scrollBack() {
        // Animates scrollX back to 0 over 300 ms. The Y start of 0 also puts scrollY at 0 from the
        // first animation frame.
        int startX = getScrollX();
        int dx = -getScrollX();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    /**
     * 滚出屏幕，滚动结束后由computeScroll()关闭Activity
     */
    private void scrollOut() {
        // Slides out along whichever axis has been scrolled further. For example, with scrollX
        // -400 and width 1000, dx becomes -1400 and the end position is -1400, so computeScroll
        // sees |scrollX| ≥ width and finishes the Activity.
        int startX = getScrollX();
        int dx = Math.abs(getScrollX()) + getWidth();
        int startY = getScrollY();
        int dy = Math.abs(getScrollY()) + getHeight();
        if (Math.abs(startX) > Math.abs(startY)) {
            if (startX < 0) {
                dx = -dx;
            }
            scroller.startScroll(startX, 0, dx, 0, 300);
            invalidate();
            return;
        }
        if (startY < 0) {
            startY = -startY;
        }
        scroller.startScroll(0, startY, 0, dy, 300);
        invalidate();
    }

    /**
     * 把这个布局加入Activity的根布局的view并将这个页面的根view添加到这个布局下
     * */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = root.getChildAt(0);
        root.removeView(decorChild);
        this.addView(decorChild);//将这个页面的根view添加到这个布局下
        root.addView(this);//把这个布局加入Activity的根布局的view
    }

    /**
    * 滚动动画进行中时更新位置，滚出屏幕后关闭Activity
    * */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (Math.abs(getScrollX()) >= getWidth()) {
            activity.finish();
        } else if(Math.abs(getScrollY()) >= getHeight()){
            activity.finish();
        }
    }

    /**
     * 绘制子View后，在其左侧绘制阴影
     * */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }


    /**
    * @desc 手势返回的实现部分
    * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            interceptLastX = x;
            interceptLastY = y;
            return false;
        case MotionEvent.ACTION_MOVE:
            boolean intercepted = false;
            int moveX = x - interceptLastX;
            int moveY = y - interceptLastY;
            if (downX < (getWidth() / 10) && (Math.abs(moveX) > Math.abs(moveY))) {//从左边缘开始的横向滑动
                intercepted = true;
            }
            interceptLastX = x;
            interceptLastY = y;
            return intercepted;
        case MotionEvent.ACTION_UP:
            downX = 0;
            interceptLastX = 0;
            interceptLastY = 0;
            return false;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
            lastX = x;
            lastY = y;
            break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
            int deltaY = y - lastY;
            // Scrolling by the previous position minus the current one makes the content follow
            // the finger.
            if(freeScroll){
                scrollBy(lastX-(int)event.getX(),lastY-(int)event.getY());
            }else{
                if (!isDragging && touchDownX < getWidth()/10 && Math.abs(deltaX) > Math.abs(deltaY)) {//从左边缘开始的横向滑动
                    isDragging = true;
                }
                if (isDragging) {
                    int stepX = lastX - (int) event.getX();
                    // The content cannot be dragged left of where it started. Any step that would
                    // make scrollX positive pins it to 0 instead.
                    if (getScrollX() + stepX >= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy(stepX, 0);
                    }
                }
            }
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
            isDragging = false;
            lastX = 0;
            lastY = 0;
            touchDownX = 0;
            // Dismisses when the content was dragged past half the width or a third of the height.
            // For example, with width 1080, scrollX -600 gives 600 > 540, so scrollOut is called.
            if (Math.abs(getScrollX()) > getWidth() / 2 || Math.abs(getScrollY()) > getHeight() / 3) {
                scrollOut();
            } else {
                scrollBack();
            }
            break;
        }
        return true;
    }
}
