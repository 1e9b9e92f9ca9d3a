/*
 * Wraps a focusable full-screen PopupWindow around a content view and shows it as soon as it is
 * constructed, centered, and again as a drop-down below the anchor when one is given; show repeats
 * the same two calls.
 */
package com.galnezo.dub.ui.popwindow;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CenteredPopup {
    private View anchorView;
    private View contentView;
    /**
     * Public and also returned by getPopupWindow, which callers use to dismiss the popup or attach
     * a dismiss listener.
     */
    public PopupWindow popupWindow;

    public CenteredPopup(View view, View anchor) {
        this.anchorView = anchor;
        this.contentView = view;
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.setClippingEnabled(false);
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
    
    public void show() {
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }
    }
}
