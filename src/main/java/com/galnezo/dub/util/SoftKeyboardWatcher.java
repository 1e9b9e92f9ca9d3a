/*
 * Watches global layout changes on the activity's content view and decides from the visible window
 * height whether the soft keyboard is open. A callback fires only when the visible height differs
 * from the last one seen. lastVisibleHeight is updated even with no listener set, so changes that
 * happen before setKeyboardListener are not reported later.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher {
    private static final String TAG = "d0";
    private View contentView;
    private int lastVisibleHeight;
    private KeyboardListener listener;

    // 监听回调接口
    public interface KeyboardListener {
        void onKeyboardOpened();
        void onKeyboardClosed();
    }

    /**
     * 绑定键盘监听（传入Activity）
     */
    public static SoftKeyboardWatcher attach(Activity activity) {
        return new SoftKeyboardWatcher(activity);
    }

    /**
     * Must be built after setContentView; otherwise android.R.id.content has no child and
     * contentView is null.
     */
    private SoftKeyboardWatcher(Activity activity) {
        // 获取根布局（与setContentView绑定的布局直接相关）
        FrameLayout rootView = activity.findViewById(android.R.id.content);
        contentView = rootView.getChildAt(0);

        // 添加全局布局监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkKeyboardState();
                    }
                }
        );
    }

    /**
     * 检测键盘状态（是否弹出）
     */
    private void checkKeyboardState() {
        // 获取当前可见区域高度
        int currentVisibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always gets past this check and
        // reports a state.
        if (currentVisibleHeight == lastVisibleHeight) {
            return; // 可见高度无变化，不处理
        }

        // 计算键盘高度（屏幕总高度 - 可见区域高度）
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - currentVisibleHeight;

        // 判断键盘是否弹出（键盘高度大于屏幕高度1/4视为弹出）
        boolean isKeyboardOpened = keyboardHeight > (screenHeight / 4);
        if (isKeyboardOpened && listener != null) {
            listener.onKeyboardOpened();
        } else if (!isKeyboardOpened && listener != null) {
            listener.onKeyboardClosed();
        }

        // 记录最后一次可见高度
        lastVisibleHeight = currentVisibleHeight;
    }

    /**
     * 获取可见区域高度（排除键盘后的实际有效区域）
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * 设置键盘状态监听回调
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
