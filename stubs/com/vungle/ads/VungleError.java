// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): the error a load or play reports.
package com.vungle.ads;

public class VungleError {
    public static final int NO_FILL = 10001;

    private final int code;
    private final String message;

    public VungleError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
