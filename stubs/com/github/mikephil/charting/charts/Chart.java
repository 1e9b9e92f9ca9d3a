// Stand-in for MPAndroidChart (not served; no chart is drawn): what PieChart and BarChart share, a plain View
// holding the data and settings JourneyStatsFragment gives it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;

abstract class Chart<T> extends View {
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private T data;

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** Drops the data. */
    public void clear() {
        data = null;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }
}
