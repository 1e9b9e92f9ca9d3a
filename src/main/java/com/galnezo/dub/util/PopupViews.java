/*
 * Builds an in-code overlay inside a RelativeLayout. addCornerButton places an image button at the
 * top right; clicking it clears the container and fills it with a vertical panel. The panel holds
 * a text entry that opens SubscriptionActivity and a cancel entry that runs the caller's listener.
 * Type 1 picks the regular panel and type 2 the compact one. The three panel builders share one
 * layout and differ only in padding, spacing, size and whether the text entry also calls the
 * listener. Each builder reports an event through EventReporter when its panel is added.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;

public class PopupViews {

    /**
     * On click, any type other than 1 or 2 still clears the parent but adds no panel.
     */
    public static void addCornerButton(Context context, RelativeLayout parent, int type, View.OnClickListener listener) {
        ImageView refresh = new ImageView(context);
        refresh.setImageResource(R.drawable.kindsond);

        Drawable drawable = AppContext.getDrawable(R.drawable.theninterruptgn);
        refresh.setBackground(drawable);

        // 80 by 80 is in raw pixels, not dp, so the button's visible size varies with screen
        // density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height is read before removeAllViews, so the panel takes the container's
                // height as it was when clicked.
                int height = parent.getHeight();
                parent.removeAllViews();
                if (type == 1) addCancelDialog(context, parent, height, listener);
                else if (type == 2) addCompactCancelDialog(context, parent, height, listener);
            }
        });
        // The button is laid over what the parent already shows; those views are removed only when
        // it is clicked.
        parent.addView(refresh, lp);
    }

    /**
     * Builds a full-width panel at the given pixel height with 35 dp side and 40 dp vertical
     * padding; the text entry's text comes from StringUtils index 2383.
     */
    public static void addCancelDialog(Context context, RelativeLayout parent, int height, View.OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.cropstorageclnt);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The width fills the parent and the height is the pixel value captured before clearing,
        // so the panel occupies the cleared area.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        int padding = AppContext.dpToPx(context, 35);
        int padding2 = AppContext.dpToPx(context, 40);
        linearLayout.setPadding(padding, padding2, padding, padding2);

        int padding3 = AppContext.dpToPx(context, 15);
        int marginTop2 = AppContext.dpToPx(context, 30);

        TextView protocol = new TextView(context);
        protocol.setText(StringUtils.getInstance().getStringByIndex(2383));
        protocol.setTextSize(14);
        protocol.setTextColor(Color.parseColor("#000000"));
        protocol.setPadding(padding3, padding3, padding3, padding3);

        protocol.setBackgroundResource(R.drawable.textdocumentnogh);
        protocol.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = AppContext.dpToPx(context, 10);
        linearLayout.addView(protocol, layoutParams3);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.Cancel2);
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#000000"));
        cancel.setPadding(padding3, padding3, padding3, padding3);

        cancel.setBackgroundResource(R.drawable.textdocumentnogh);
        cancel.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams4.topMargin = AppContext.dpToPx(context, 10);
        // setMargins replaces the 10 dp top margin set just above with marginTop2, leaving a 30 dp
        // gap above the cancel entry.
        layoutParams4.setMargins(0, marginTop2, 0, 0);
        linearLayout.addView(cancel, layoutParams4);

        // The panel is not removed here, so dismissing it is left to the caller's listener.
        cancel.setOnClickListener(listener);

        // Tapping the text entry reports an event and opens SubscriptionActivity with id 18,
        // without calling listener.
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportCountEvent(1, 7);
                SubscriptionActivity.launchWithId(context, 18);
            }
        });

        parent.addView(linearLayout, layoutParams);

        // Reported once each time a panel is built, after it is attached.
        EventReporter.reportSourceOnly(7);
    }

    /**
     * Same structure as addCancelDialog, with 15 dp side padding, 55 dp top and 65 dp bottom
     * padding, 10 dp inner padding and a 25 dp gap above the cancel entry.
     */
    public static void addCompactCancelDialog(Context context, RelativeLayout parent, int height, View.OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.cropstorageclnt);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        int padding = AppContext.dpToPx(context, 15);
        int paddingTop = AppContext.dpToPx(context, 55);
        int paddingBottom = AppContext.dpToPx(context, 65);
        linearLayout.setPadding(padding, paddingTop, padding, paddingBottom);

        int padding3 = AppContext.dpToPx(context, 10);
        int marginTop2 = AppContext.dpToPx(context, 25);

        TextView protocol = new TextView(context);
        protocol.setText(StringUtils.getInstance().getStringByIndex(2383));
        protocol.setTextSize(14);
        protocol.setTextColor(Color.parseColor("#000000"));
        protocol.setPadding(padding3, padding3, padding3, padding3);

        protocol.setBackgroundResource(R.drawable.textdocumentnogh);
        protocol.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = AppContext.dpToPx(context, 10);
        linearLayout.addView(protocol, layoutParams3);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.Cancel2);
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#000000"));
        cancel.setPadding(padding3, padding3, padding3, padding3);

        cancel.setBackgroundResource(R.drawable.textdocumentnogh);
        cancel.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams4.topMargin = AppContext.dpToPx(context, 10);
        // As in the regular panel, setMargins overrides the 10 dp just set, leaving a 25 dp top
        // gap.
        layoutParams4.setMargins(0, marginTop2, 0, 0);
        linearLayout.addView(cancel, layoutParams4);

        cancel.setOnClickListener(listener);

        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportCountEvent(1, 7);
                SubscriptionActivity.launchWithId(context, 18);
            }
        });

        parent.addView(linearLayout, layoutParams);

        EventReporter.reportSourceOnly(7);
    }

    /**
     * Takes both width and height from the caller instead of filling the width, and uses 20 dp
     * vertical padding and a 15 dp gap; addCornerButton never calls it.
     */
    public static void addSizedDialog(Context context, RelativeLayout parent, int width, int height, View.OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.cropstorageclnt);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        int padding = AppContext.dpToPx(context, 35);
        int padding2 = AppContext.dpToPx(context, 20);
        linearLayout.setPadding(padding, padding2, padding, padding2);

        int padding3 = AppContext.dpToPx(context, 15);
        int marginTop2 = AppContext.dpToPx(context, 15);

        TextView protocol = new TextView(context);
        protocol.setText(StringUtils.getInstance().getStringByIndex(2383));
        protocol.setTextSize(14);
        protocol.setTextColor(Color.parseColor("#000000"));
        protocol.setPadding(padding3, padding3, padding3, padding3);

        protocol.setBackgroundResource(R.drawable.textdocumentnogh);
        protocol.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = AppContext.dpToPx(context, 10);
        linearLayout.addView(protocol, layoutParams3);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.Cancel2);
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#000000"));
        cancel.setPadding(padding3, padding3, padding3, padding3);

        cancel.setBackgroundResource(R.drawable.textdocumentnogh);
        cancel.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams4.topMargin = AppContext.dpToPx(context, 10);
        layoutParams4.setMargins(0, marginTop2, 0, 0);
        linearLayout.addView(cancel, layoutParams4);

        cancel.setOnClickListener(listener);

        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportCountEvent(1, 7);
                SubscriptionActivity.launchWithId(context, 18);
                // Unlike the other two panels, the text entry here also passes the tapped view to
                // listener after opening SubscriptionActivity, so the caller's handler runs for
                // both entries.
                if (listener != null) listener.onClick(v);
            }
        });

        parent.addView(linearLayout, layoutParams);

        EventReporter.reportSourceOnly(7);
    }

    /**
     * Nothing is removed first, so calling it twice on one parent adds two corner buttons.
     */
    public static void show(Context context, RelativeLayout parent, int type, View.OnClickListener listener) {
        addCornerButton(context, parent, type, listener);
    }

    public static void showAdWithCloseButton(Context context, RelativeLayout parent, int type, View.OnClickListener listener) {
        addCornerButton(context, parent, type, listener);
    }
}
