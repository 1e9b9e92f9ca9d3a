/*
 * Holds one timestamped title and optional subtitle, orders items by timestamp, and builds a
 * StaticLayout of the text on request. buildLayout must run before getLayout returns non-null or
 * getLineHeight returns more than 0. It also clears the scale that callers store through setScale.
 */
package com.galnezo.dub.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

class TextItem implements Comparable<TextItem> {
    private long timestamp;
    private String subtitle;
    private String title;
    private StaticLayout layout;

    TextItem(long timestamp, String title, String subtitle) {
        this.timestamp = timestamp;
        this.title = title;
        this.subtitle = subtitle;
    }

    TextItem(long timestamp, String title) {
        this.timestamp = timestamp;
        this.title = title;
    }

    /**
     * Puts the subtitle on a second line only when it is non-empty. A null or empty subtitle
     * leaves the title alone.
     */
    private String composeText() {
        if (!TextUtils.isEmpty(subtitle)) {
            return title + "\n" + subtitle;
        } else {
            return title;
        }
    }

    /**
     * Orders by ascending timestamp. A null other returns -1, so this item sorts before it.
     */
    @Override
    public int compareTo(TextItem o) {
        if (o == null)
            return -1;
        return (int) (timestamp - o.getTimestamp());
    }

    int getLineHeight() {
        if (layout == null) {
            return 0;
        }
        return layout.getHeight();
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative value. buildLayout resets
     * scale to it.
     */
    private float scale = Float.MIN_VALUE;

    public float getScale() {
        return scale;
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_START = 1;
    public static final int MODE_END = 2;

    StaticLayout getLayout() {
        return layout;
    }

    String getTitle() {
        return title;
    }

    long getTimestamp() {
        return timestamp;
    }

    /**
     * MODE_END maps to ALIGN_OPPOSITE and MODE_START to ALIGN_NORMAL. MODE_DEFAULT and any other
     * value map to ALIGN_CENTER. The layout uses a spacing multiplier of 1, no extra spacing and
     * no font padding.
     */
    void buildLayout(TextPaint textPaint, int textWidth, int mode) {
        Layout.Alignment alignment;
        switch (mode) {
            case MODE_END:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case MODE_START:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case MODE_DEFAULT:
            default:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
        }

        layout = new StaticLayout(composeText(), textPaint, textWidth, alignment, 1f, 0, false);
        scale = Float.MIN_VALUE;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
