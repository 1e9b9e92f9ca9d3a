// Stand-in for MPAndroidChart (not served): the bar chart of the journey stats. Draws one bar per entry at its x,
// as high as its value against the largest one, in the data set's colours, with its value above it and, when the
// x axis is on, its label from the axis formatter below it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final ComponentBase axisRight = new ComponentBase();

    public BarChart(Context context) {
        super(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ComponentBase getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        if (data == null || data.getDataSet() == null) return;
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        if (entries == null || entries.isEmpty()) return;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (BarEntry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            maxY = Math.max(maxY, e.getY());
        }

        text.setTextSize(dp(11));
        float line = text.getFontSpacing();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + line + dp(2);   // room for the values above the bars
        boolean labels = xAxis.isEnabled() && xAxis.getValueFormatter() != null;
        float base = getHeight() - getPaddingBottom() - (labels ? line + dp(4) : 0);
        if (right <= left || base <= top) return;

        // One slot per x unit, half a unit spare at each end.
        float unit = (right - left) / (maxX - minX + 1);
        float barWidth = Math.max(1, Math.min(1f, data.getBarWidth()) * unit);

        fill.setColor(Color.rgb(189, 189, 189));
        canvas.drawRect(left, base, right, base + Math.max(1, dp(1)), fill);

        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float cx = left + (e.getX() - minX + 0.5f) * unit;
            float height = maxY > 0 ? (base - top) * Math.max(0, e.getY()) / maxY : 0;
            fill.setColor(color(set.getColors(), i));
            canvas.drawRect(cx - barWidth / 2, base - height, cx + barWidth / 2, base, fill);

            text.setColor(Color.rgb(33, 33, 33));
            String shown = shortLabel(value(e.getY()), unit);
            canvas.drawText(shown, cx - text.measureText(shown) / 2, base - height - dp(2) - text.descent(), text);
            if (labels) {
                String label = shortLabel(xAxis.getValueFormatter().getFormattedValue(e.getX()), unit - dp(4));
                canvas.drawText(label, cx - text.measureText(label) / 2, base + dp(4) - text.ascent(), text);
            }
        }
    }
}
