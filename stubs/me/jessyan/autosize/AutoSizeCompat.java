// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize is not served), called from
// Hwz1Activity.getResources(). Screen density adaptation is not rebuilt: resources keep the device density.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
