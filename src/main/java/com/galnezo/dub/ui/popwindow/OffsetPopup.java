/*
 * Creates a focusable, content-sized PopupWindow for a view and, when an anchor is given, shows it
 * right away as a drop-down below the anchor, shifted by the given offsets. The second constructor
 * behaves the same way but also takes a vertical offset.
 */
package com.galnezo.dub.ui.popwindow;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class OffsetPopup {
    private View anchorView;
    private View contentView;
    public PopupWindow popupWindow;

    public OffsetPopup(int offsetX, View view, View anchor) {
        this.anchorView = anchor;
        this.contentView = view;
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Measuring with UNSPECIFIED specs gives the content its natural size before it is shown.
        contentView.measure(0, 0);
        if (anchor != null) {
            // An offset of 20 shifts the popup 20 pixels right of the anchor's left edge and a
            // negative one shifts it left; 0 uses the plain form.
            if (offsetX == 0) {
                popupWindow.showAsDropDown(anchor);
            } else {
                popupWindow.showAsDropDown(anchor, offsetX, 0);
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public OffsetPopup(int offsetX, int offsetY, View view, View anchor) {
        this.anchorView = anchor;
        this.contentView = view;
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        contentView.measure(0, 0);
        if (anchor != null) {
            // The plain form is used only when both offsets are zero.
            if (offsetX == 0 && offsetY == 0) {
                popupWindow.showAsDropDown(anchor);
            } else {
                popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            }
        }
    }
}
