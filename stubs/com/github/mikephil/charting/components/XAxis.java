// Stand-in for MPAndroidChart (not served): the x axis settings of the bar chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends ComponentBase {
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private IndexAxisValueFormatter valueFormatter;
    private float granularity;
    private boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        // Null stays null here and the bar chart then draws no x labels; the library swaps null
        // for its default formatter.
        this.valueFormatter = valueFormatter;
    }

    /** Smallest step between labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public enum XAxisPosition { BOTTOM }
}
