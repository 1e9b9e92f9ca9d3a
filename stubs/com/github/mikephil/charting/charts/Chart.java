// Stand-in for MPAndroidChart (not served): what PieChart and BarChart share, a plain View holding the data and
// settings JourneyStatsFragment gives it, with the colours, paints and short labels both draw with.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ColorTemplate;

abstract class Chart<T> extends View {
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private T data;

    /** Fills the slices and bars. */
    final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Writes the labels and values, dark on the view's light background. */
    final TextPaint text = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setStyle(Paint.Style.FILL);
        text.setColor(Color.rgb(33, 33, 33));
        text.setTextSize(dp(12));
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The colour of entry i: the data set's colours in turn, or plain distinct ones where it has none. */
    static int color(int[] colors, int i) {
        int[] palette = colors == null || colors.length == 0 ? ColorTemplate.MATERIAL_COLORS : colors;
        return palette[i % palette.length];
    }

    /** The label cut to width with an ellipsis, or "" when not even that fits. */
    String shortLabel(String label, float width) {
        if (label == null || width <= 0) return "";
        if (text.measureText(label) <= width) return label;
        return TextUtils.ellipsize(label, text, width, TextUtils.TruncateAt.END).toString();
    }

    /** A value as it reads: no decimals for a whole number, else at most two. */
    static String value(float value) {
        if (value == Math.rint(value)) return String.valueOf((long) value);
        String s = String.format(java.util.Locale.US, "%.2f", value);
        return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }
}
