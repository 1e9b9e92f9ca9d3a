/*
 * Builds the dialog's content in code inside the constructor: a centred vertical card with the
 * image and title under it. A click handler covers the whole card. A tap hands the AppConfigBean
 * to AppUtils.handleLink and then closes the dialog.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.DisplayUtils;

/**
 * Card with the promoted item's image and title; a tap on the card opens its link.
 */
public class UnlockDialog extends Dialog {

    public UnlockDialog(Context context, String coverUrl, String imageUrl, String title, String type,
                        String fallbackImage, String subType, boolean autoPlay, AppConfigBean bean) {
        super(context);
        int padding = DisplayUtils.dpToPx(context, 16);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Picks the first non-empty value of imageUrl and coverUrl. If both are empty it takes
        // fallbackImage without any check.
        String url = !TextUtils.isEmpty(imageUrl) ? imageUrl : !TextUtils.isEmpty(coverUrl) ? coverUrl : fallbackImage;
        BitmapLoader.loadUrlStatic(context, image, url, R.drawable.gainrefreshpln);
        card.addView(image);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // Half of the card padding separates the title from the image.
        titleView.setPadding(0, padding / 2, 0, 0);
        card.addView(titleView);
        card.setOnClickListener(v -> {
            AppUtils.handleLink(context, bean);
            // The link is handled before the dialog closes.
            dismiss();
        });
        setContentView(card);
    }
}
