/*
 * Resizes a ListView so every row shows without scrolling. Each adapter view is measured with no
 * size limits. The list's layout height becomes the rows' total height plus dividers, and its
 * width becomes that of the widest row.
 */
package com.galnezo.dub.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

public class ListViewSizer {
    public static void fitToContent(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, listView);
            // measure(0, 0) means UNSPECIFIED in both directions, so each row reports its natural
            // size.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 50px with 2px dividers give 150 + 2*2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        params.width = maxWidth;
        listView.setLayoutParams(params);
    }
}
