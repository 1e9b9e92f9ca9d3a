package com.galnezo.dub.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdCornerHelper {

    // Puts a close button in the top corner of an ad container; the listener removes the ad
    public static void addCornerButton(Context context, RelativeLayout container, int type, View.OnClickListener listener) {
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = DisplayUtils.dpToPx(context, 24);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        close.setOnClickListener(listener);
        container.addView(close, params);
    }
}
