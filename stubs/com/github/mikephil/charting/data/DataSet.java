// Stand-in for MPAndroidChart (not served): what the pie and bar data sets share.
package com.github.mikephil.charting.data;

import java.util.List;

abstract class DataSet<E> {
    private final List<E> entries;
    private final String label;
    private int[] colors;

    DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int[] getColors() {
        return colors;
    }
}
