/*
 * Text helpers for the UI. Two emoji methods scan text for bracketed tags, look each tag up as a
 * drawable through ImageLoadUtils and cover matching tags with a CenteredImageSpan, which draws
 * the image centred on the text and enlarges the line to fit it. The format helpers wrap
 * String.format but return the pattern "TEXT" unchanged, and extractLinks pulls web addresses out
 * of free text.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.galnezo.dub.base.App;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    // 将文本中的 [xxx] 表情标签替换为对应的图片
    public static SpannableString insertEmojiIcons(Context ctx, String rawText) {
        SpannableString spannableString = new SpannableString(rawText);

        if (rawText == null || "".equals(rawText)) return spannableString;

        try {
            int start = 0;
            int pos1 = 0;
            int pos2 = 0;
            while (start < rawText.length()) {
                // pos1 is where the next "[" search starts and pos2 where the next "]" search
                // starts. A tag runs from its bracket to the closing bracket inclusive, so
                // "hi[smile]" gives tagStart 2, a closing bracket at 8 and a span from 2 to 9.
                // Tags with no drawable stay as text, and after the last tag the loop steps one
                // character at a time to the end. Any exception stops the scan, and spans already
                // placed are kept.
                if (rawText.indexOf("[", pos1) != -1 && rawText.indexOf("]", pos2) != -1) {
                    int tagStart = rawText.indexOf("[", pos1);
                    pos1 = rawText.indexOf("]", pos2);
                    pos2 = pos1 + 1;
                    String emoTag = rawText.substring(tagStart, pos2);
                    final int resId = ImageLoadUtils.getDrawableId(ctx, emoTag);
                    if (resId != 0) {
                        try {
                            final Drawable drawable = AppCompatResources.getDrawable(AppContext.getContext(), resId);
                            // Each image is a 25 dp square converted to pixels by DisplayUtils. A
                            // SecurityException while loading skips only that one tag.
                            drawable.setBounds(0, 0,
                                    DisplayUtils.dpToPxCached(App.getAppContext(), 25f),
                                    DisplayUtils.dpToPxCached(App.getAppContext(), 25f));
                            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                            spannableString.setSpan(
                                    imageSpan, tagStart, pos2,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    start = pos1;
                    continue;
                }
                pos1++;
                pos2++;
                start = pos2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * The same scan as insertEmojiIcons, but the image square uses the given size in dp instead of
     * 25.
     */
    public static SpannableString insertEmojiIconsSized(Context ctx, String rawText, int size) {
        SpannableString spannableString = new SpannableString(rawText);

        if (rawText == null || "".equals(rawText)) return spannableString;

        try {
            int start = 0;
            int pos1 = 0;
            int pos2 = 0;
            while (start < rawText.length()) {
                if (rawText.indexOf("[", pos1) != -1 && rawText.indexOf("]", pos2) != -1) {
                    int tagStart = rawText.indexOf("[", pos1);
                    pos1 = rawText.indexOf("]", pos2);
                    pos2 = pos1 + 1;
                    String emoTag = rawText.substring(tagStart, pos2);
                    final int resId = ImageLoadUtils.getDrawableId(ctx, emoTag);
                    if (resId != 0) {
                        try {
                            final Drawable drawable = AppCompatResources.getDrawable(AppContext.getContext(), resId);
                            drawable.setBounds(0, 0,
                                    DisplayUtils.dpToPxCached(App.getAppContext(), size),
                                    DisplayUtils.dpToPxCached(App.getAppContext(), size));
                            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                            spannableString.setSpan(
                                    imageSpan, tagStart, pos2,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    start = pos1;
                    continue;
                }
                pos1++;
                pos2++;
                start = pos2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * ImageSpan that places its drawable on the vertical middle of the text instead of the
     * baseline, with optional margins on both sides.
     */
    public static class CenteredImageSpan extends ImageSpan {
        private final int leftMargin;
        private final int rightMargin;

        public CenteredImageSpan(@NonNull Drawable drawable) {
            this(drawable, 0, 0);
        }

        public CenteredImageSpan(@NonNull Drawable drawable, int leftMargin, int rightMargin) {
            super(drawable);
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // y is the baseline, so y + descent - fontHeight/2 is the middle of the text, and
            // subtracting half the image height centres the image there. With ascent -40, descent
            // 10 and a 50 px image, the top lands at y - 40, level with the text.
            canvas.translate(x + leftMargin, y + fmPaint.descent
                    - (fmPaint.descent - fmPaint.ascent) / 2
                    - (drawable.getBounds().bottom - drawable.getBounds().top) / 2);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();
            // Only when fm is supplied are the line metrics rewritten to hold the image centred on
            // the font's middle. With ascent -40, descent 10 and a 60 px image, centerY is -15, so
            // ascent and top become -45 and descent and bottom become 15.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = bounds.bottom - bounds.top;
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            // Width is the image's right edge plus both margins; this equals the image width
            // because the emoji methods set bounds starting at 0.
            return leftMargin + bounds.right + rightMargin;
        }
    }

    @NonNull
    public static String formatText(
            @NonNull String format,
            @Nullable Object... args
    ) {
        // A pattern that is exactly "TEXT" is returned unformatted; any other pattern goes to
        // String.format in the default locale.
        if (TextUtils.equals(format, "TEXT")) return format;
        return String.format(format, args);
    }

    @NonNull
    public static String format(@NonNull String format, @Nullable Object... args) {
        return formatText(format, args);
    }

    @NonNull
    public static String formatTextLocale(
            @NonNull Locale locale,
            @NonNull String format,
            @Nullable Object... args
    ) {
        // The same "TEXT" shortcut, but the explicit locale fixes digit and separator style;
        // Locale.US gives ASCII digits.
        if (TextUtils.equals(format, "TEXT")) return format;
        return String.format(locale, format, args);
    }

    public static ArrayList<String> extractLinks(String text) {
        try {
            ArrayList<String> links = new ArrayList<>();
            String regex = "\\(?\\b(https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
            Matcher m = Pattern.compile(regex).matcher(text);
            while (m.find()) {
                String urlStr = m.group();
                if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                    urlStr = urlStr.substring(1, urlStr.length() - 1);
                }
                links.add(urlStr);
            }
            return links;
        } catch (Exception e) {
            // Any exception, including one caused by a null text, yields null rather than an empty
            // list.
            return null;
        }
    }
}
