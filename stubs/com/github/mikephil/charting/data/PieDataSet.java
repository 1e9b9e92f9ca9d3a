// Stand-in for MPAndroidChart (not served): the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private boolean drawValues;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Draw the values on the slices. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
