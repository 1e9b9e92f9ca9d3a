/*
 * Vertical picker wheel drawn on a canvas: string items stacked at a fixed row height, scrolled by
 * dragging or flinging, and brought to rest with one item centred. The only scroll state is
 * offsetY, the pixel shift of the list, where 0 puts item 0 at the centre and -i*itemHeight puts
 * item i there. Drags change offsetY directly through the gesture detector, flings and snaps run
 * through the Scroller, and computeScroll copies the Scroller's position back each frame. When
 * motion ends, settleToNearest rounds to the closest item, animates there and reports the
 * selection to the listener if it changed.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private List<String> items = new ArrayList<>();
    private int selectedPosition = 0;
    private int textSize = 60;
    private int normalColor = Color.parseColor("#666666");
    private int selectedColor = Color.parseColor("#2196F3");
    private Paint paint;
    private int itemHeight = 100;
    private int visibleCount = 5;
    /**
     * Pixel shift of the list; drags and flings keep it between -(items.size()-1)*itemHeight and
     * 0.
     */
    private int offsetY = 0;
    private int centerY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private boolean scrolling = false;

    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());

        // 填充1-31的数字
        for (int i = 1; i <= 31; i++) {
            // The default contents are the strings 1 to 31 until setItems replaces them.
            items.add(String.valueOf(i));
        }
    }

    private void settleToNearest() {
        // 计算最接近的index（支持快速滑动后四舍五入）
        int nearestIndex = Math.round(-offsetY / (float) itemHeight);
        // Example: offsetY -240 with itemHeight 100 gives round(2.4)=2 and a target of -200, so
        // the scroller moves +40 px over 300 ms; -250 rounds to 3. The clamp keeps the index
        // inside the list.
        nearestIndex = Math.max(0, Math.min(items.size() - 1, nearestIndex));
        int targetOffsetY = -nearestIndex * itemHeight;
        if (targetOffsetY != offsetY) {
            // startScroll takes a distance, not a target position, hence targetOffsetY - offsetY.
            scroller.startScroll(0, offsetY, 0, targetOffsetY - offsetY, 300);
            invalidate();
        }
        // Only report when the selection actually changes
        if (selectedPosition != nearestIndex) {
            selectedPosition = nearestIndex;
            if (listener != null) {
                listener.onItemSelected(selectedPosition, items.get(selectedPosition));
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();

            // After a fling ends this snaps to the nearest item; after a snap ends the offset
            // already matches, so settleToNearest starts no new scroll and the cycle stops.
            if (scroller.isFinished()) {
                settleToNearest();
            }
        }
    }

    public String getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        // Gives an empty string when the index lies outside the current list.
        return "";
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items.isEmpty()) {
            return;
        }

        // 计算中心线及渐变
        centerY = getHeight() / 2;

        // 创建一个半透明的背景来突显选中的项目
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#F0F0F0"));
        bgPaint.setAlpha(100);
        // A band one row high around centerY marks the selection slot.
        canvas.drawRect(0, centerY - itemHeight/2, getWidth(), centerY + itemHeight/2, bgPaint);

        // 绘制上下渐变效果
        Paint gradientPaint = new Paint();
        gradientPaint.setColor(Color.WHITE);
        gradientPaint.setAlpha(200);

        // 上部分渐变
        for (int y = 0; y < centerY - itemHeight/2; y += 2) {
            // Top overlay: with height 500 and itemHeight 100 the band starts at 200, so alpha
            // rises from 0 at y=0 to 198 at y=198, one line per 2-pixel step.
            gradientPaint.setAlpha((int)(200 * ((float)y / (centerY - itemHeight/2))));
            canvas.drawLine(0, y, getWidth(), y, gradientPaint);
        }

        // 下部分渐变
        for (int y = centerY + itemHeight/2; y < getHeight(); y += 2) {
            // The bottom overlay mirrors it, with alpha 200 at the band's lower edge (y=300)
            // falling toward 0 at the bottom.
            gradientPaint.setAlpha((int)(200 * ((float)(getHeight() - y) / (getHeight() - (centerY + itemHeight/2)))));
            canvas.drawLine(0, y, getWidth(), y, gradientPaint);
        }

        // 绘制选项
        for (int i = 0; i < items.size(); i++) {
            // Row i's centre sits i rows below centerY, shifted by offsetY; with offsetY -200,
            // item 2 lands on the centre.
            int y = centerY + i * itemHeight + offsetY;

            // 只绘制可见范围内的项目
            if (y >= -itemHeight && y <= getHeight() + itemHeight) {
                // 根据与中心的距离设置透明度和缩放
                float distance = Math.abs(y - centerY);
                // Scale shrinks with distance from the centre: 50 px gives 0.67, and 100 px or
                // more hits the 0.5 floor.
                float scale = Math.max(0.5f, Math.min(1.0f, 1 - (distance / (itemHeight * 1.5f))));

                paint.setTextSize(textSize * scale);

                // 设置颜色，突出显示选中项
                if (Math.abs(y - centerY) < itemHeight / 3) {
                    // Within a third of a row (33 px at height 100) the item counts as centred and
                    // is drawn bold in the selected colour at full opacity.
                    paint.setColor(selectedColor);
                    paint.setFakeBoldText(true);
                } else {
                    paint.setColor(normalColor);
                    paint.setFakeBoldText(false);
                    paint.setAlpha((int)(255 * scale));
                }

                // 获取文本高度用于居中显示
                Rect textBounds = new Rect();
                paint.getTextBounds(items.get(i), 0, items.get(i).length(), textBounds);
                // Adding half the text bounds height centres the glyphs vertically on y.
                float textY = y + textBounds.height() / 2;

                // 绘制文本
                canvas.drawText(items.get(i), getWidth() / 2, textY, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: visibleCount rows, 500 px with the defaults.
        int height = itemHeight * visibleCount;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True only when the gesture detector consumed an UP as a fling, meaning the scroller is
        // now running a fling that settles itself in computeScroll.
        boolean flinging = gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP;

        // Unless a fling has just started, lifting or cancelling stops any running scroller
        // animation and snaps to the nearest slot.
        if (!flinging && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            settleToNearest();
        }

        return true; // 自行处理滚动
    }

    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, so the list shifts up toward later
            // items.
            offsetY -= distanceY;
            // 限制滚动范围
            int maxOffsetY = -(items.size() - 1) * itemHeight;
            offsetY = Math.max(maxOffsetY, Math.min(0, offsetY));
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings from the current offset within the same range that drags allow; for 31 items
            // that is -3000 to 0.
            scroller.fling(0, offsetY, 0, (int) velocityY, 0, 0, -(items.size() - 1) * itemHeight, 0);
            invalidate();
            return true;
        }
    }

    /**
     * selectedPosition and offsetY are left as they were.
     */
    public void setItems(List<String> newItems) {
        items.clear();
        items.addAll(newItems);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selectedPosition = position;
            // Jumps without animation and without notifying the listener.
            offsetY = -position * itemHeight;
            invalidate();
        }
    }
}
