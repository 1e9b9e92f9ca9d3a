/*
 * Wraps a PopupWindow for a FragmentActivity whose content view, size and overlay choice come from
 * abstract hooks, and can place a half-transparent black full-screen view under the popup while it
 * is shown. The constructor runs createContentView, initViews and bindEvents before it sets
 * content and size, so these hooks run before any subclass constructor body or field initializer.
 * Both show methods add the overlay before showing the popup, and dismiss removes it, so
 * overlayView is non-null only while an overlay is attached.
 */
package com.galnezo.dub.ui.popwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

public abstract class BasePopup extends PopupWindow {
    /**
     * Non-null only between addOverlay and removeOverlay.
     */
    private View overlayView;

    protected FragmentActivity activity;

    private WindowManager windowManager;

    public BasePopup(FragmentActivity context) {
        super(context);
        this.activity = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A field that a subclass assigns in initViews keeps that value only if the subclass gives
        // it no initializer, because Java runs subclass initializers after this constructor
        // returns.
        View contentView = createContentView();
        initViews(contentView);
        bindEvents();
        setContentView(contentView);
        setHeight(getContentHeight());
        setWidth(getContentWidth());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set just above, so adjust-resize is the mode that takes
        // effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void dismiss() {
        removeOverlay();
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (needsOverlay()) {
            // The overlay uses the anchor's window token so it attaches to that window, and it is
            // added before the popup itself.
            addOverlay(anchor.getWindowToken());
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (needsOverlay()) {
            addOverlay(parent.getWindowToken());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    // Dims the window behind the popup and swallows the back key.
    private void addOverlay(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        overlayView = new View(activity);
        // ARGB 0x7f000000 is black at alpha 127 of 255, about half opaque.
        overlayView.setBackgroundColor(0x7f000000);
        overlayView.setFitsSystemWindows(false);
        // Returns true only for KEYCODE_BACK, so both the down and up back events are consumed
        // while other keys pass on.
        overlayView.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        windowManager.addView(overlayView, params);
    }

    private void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            // Clearing the field makes a repeated dismiss skip the removal.
            overlayView = null;
        }
    }

    protected abstract View createContentView();

    protected abstract void initViews(View view);

    protected abstract void bindEvents();

    /**
     * Asked on every show call, so the answer may differ from one show to the next.
     */
    protected abstract boolean needsOverlay();

    protected abstract int getContentWidth();

    protected abstract int getContentHeight();
}
