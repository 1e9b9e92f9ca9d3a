// Stand-in for MPAndroidChart (not served): the pie charts of the journey stats. Draws one slice per entry in
// proportion to its value, in the data set's colours, its value on the slice when the data set asks for values,
// its label on the slice when entry labels are on, and a legend of colours and labels below when the legend is on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean drawEntryLabels = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        if (data == null || data.getDataSet() == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        if (entries == null || entries.isEmpty()) return;
        float total = 0;
        for (PieEntry e : entries) total += Math.max(0, e.getValue());

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float bottom = getHeight() - getPaddingBottom();

        // The legend below the pie: a colour square and the label per entry, side by side, wrapping onto
        // more lines as far as they fit into a third of the height.
        if (getLegend().isEnabled()) {
            text.setTextSize(dp(getLegend().getTextSize()));
            float row = text.getFontSpacing() + dp(2);
            float square = text.getTextSize() * 0.8f;
            int maxRows = Math.max(0, (int) ((bottom - top) / 3 / row));
            List<float[]> places = new ArrayList<>();   // x, line and label width of each entry shown
            float x = left;
            int line = 0;
            for (int i = 0; i < entries.size() && line < maxRows; i++) {
                float labelWidth = Math.min(text.measureText(label(entries.get(i))), width - square - dp(4));
                float itemWidth = square + dp(4) + labelWidth;
                if (x > left && x + itemWidth > left + width) {
                    x = left;
                    line++;
                    if (line >= maxRows) break;
                }
                places.add(new float[]{x, line, labelWidth});
                x += itemWidth + dp(10);
            }
            int lines = places.isEmpty() ? 0 : line + 1;
            float legendTop = bottom - lines * row;
            for (int i = 0; i < places.size(); i++) {
                float[] place = places.get(i);
                float y = legendTop + place[1] * row;
                fill.setColor(color(set.getColors(), i));
                canvas.drawRect(place[0], y + (row - square) / 2, place[0] + square, y + (row + square) / 2, fill);
                text.setColor(Color.rgb(33, 33, 33));
                String label = shortLabel(label(entries.get(i)), place[2]);
                canvas.drawText(label, place[0] + square + dp(4), y + row / 2 - (text.ascent() + text.descent()) / 2, text);
            }
            bottom -= lines * row + dp(4);
        }

        float size = Math.min(width, bottom - top);
        if (size <= 0 || total <= 0) return;
        float cx = left + width / 2;
        float cy = top + (bottom - top) / 2;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        // The slices, clockwise from the top.
        float start = -90;
        text.setTextSize(dp(11));
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = 360f * Math.max(0, e.getValue()) / total;
            fill.setColor(color(set.getColors(), i));
            canvas.drawArc(oval, start, sweep, true, fill);
            String words = ((drawEntryLabels ? label(e) : "") + " "
                    + (set.isDrawValuesEnabled() ? value(e.getValue()) : "")).trim();
            if (sweep >= 20 && !words.isEmpty()) {
                double middle = Math.toRadians(start + sweep / 2);
                float r = size / 2 * (entries.size() == 1 ? 0f : 0.62f);
                float x = cx + (float) (r * Math.cos(middle));
                float y = cy + (float) (r * Math.sin(middle));
                String shown = shortLabel(words, size / 2);
                text.setColor(Color.WHITE);
                canvas.drawText(shown, x - text.measureText(shown) / 2, y - (text.ascent() + text.descent()) / 2, text);
            }
            start += sweep;
        }
    }

    private static String label(PieEntry entry) {
        return entry.getLabel() == null ? "" : entry.getLabel();
    }
}
