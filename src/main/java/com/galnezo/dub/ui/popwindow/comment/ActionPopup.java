/*
 * A BasePopup whose content is a vertical list built in createContentView. It holds an optional
 * report row, a delete row and a cancel row, and addItem wires each one to one CommentMenuListener
 * method. show places the popup at the bottom of the activity's decor view, with full width and
 * wrap-content height and the overlay turned on.
 */
package com.galnezo.dub.ui.popwindow.comment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.popwindow.BasePopup;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DisplayUtils;

/**
 * Menu at the bottom of the screen for one comment: report, delete and cancel.
 */
public class ActionPopup extends BasePopup {

    private final CommentMenuListener listener;

    public ActionPopup(int level, FragmentActivity activity, Object comment, CommentMenuListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Whether the menu has the report entry. */
    protected boolean hasReport() {
        // A subclass returns false to drop the report row. The delete and cancel rows are added in
        // every case.
        return true;
    }

    @Override
    protected View createContentView() {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        // Background and text colours come from theme attributes, so the menu follows the current
        // theme.
        menu.setBackgroundColor(AppContext.getThemeColor(activity, R.attr.theme_m_background_color));
        if (hasReport()) {
            addItem(menu, ConfigHelper.decryptAesEcb("", ""), () -> listener.onReport());
        }
        addItem(menu, ConfigHelper.decryptAesEcb("", ""), () -> listener.onDelete());
        // Cancel uses the platform's own string resource.
        addItem(menu, activity.getString(android.R.string.cancel), () -> listener.onCancel());
        return menu;
    }

    private void addItem(LinearLayout menu, String text, Runnable action) {
        TextView item = new TextView(activity);
        int padding = DisplayUtils.dpToPx(activity, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        item.setOnClickListener(v -> {
            // The popup is dismissed first, so each action runs with the menu already closed.
            dismiss();
            action.run();
        });
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected boolean needsOverlay() {
        return true;
    }

    @Override
    protected int getContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showPopup() {
        // Does the same as show, for callers that use this name.
        show();
    }

    /** Callers implement onReport or onReply (the same entry) and onDelete. */
    public interface CommentMenuListener {
        void onDelete();

        default void onReport() {
            // With neither onReport nor onReply overridden, the report row does nothing.
            onReply();
        }

        default void onReply() {
        }

        /**
         * Called after the cancel row has dismissed the popup. The default does nothing.
         */
        default void onCancel() {
        }
    }
}
