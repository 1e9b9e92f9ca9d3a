/*
 * Holds a focusable PopupWindow with full width and content-wrapping height for a view, and shows
 * it below the anchor only when show or showDropDown is called.
 */
package com.galnezo.dub.ui.popwindow;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DropDownPopup {
    private View anchorView;
    private View contentView;
    public PopupWindow popupWindow;
    public DropDownPopup(View view, View anchor) {
        this.anchorView = anchor;
        this.contentView = view;
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the view's measured size is
        // its natural size before it is shown.
        contentView.measure(0, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void showDropDown() {
        // With a null anchor nothing is shown.
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void show() {
        showDropDown();
    }
}
