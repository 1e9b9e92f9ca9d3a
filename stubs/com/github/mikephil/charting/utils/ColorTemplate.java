// Stand-in for MPAndroidChart (not served): a colour palette for data sets, also the charts' colours where a data set has none.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** The palette JourneyStatsFragment colours its charts with. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(66, 133, 244), Color.rgb(234, 67, 53), Color.rgb(251, 188, 5),
            Color.rgb(52, 168, 83), Color.rgb(171, 71, 188), Color.rgb(0, 172, 193)
    };
}
