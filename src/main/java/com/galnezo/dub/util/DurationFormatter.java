/*
 * Turns a count of seconds into a colon-separated clock string that grows with the largest
 * non-zero unit.
 */
package com.galnezo.dub.util;

import java.util.Locale;

public class DurationFormatter {
    private DurationFormatter() { }

    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            // 如果输入的时间是负数，我们将它视为零
            seconds = 0;
        }

        // 90061 gives 1 day, 1 hour, 1 minute and 1 second, so "1:01:01:01"; 3725 gives "1:02:05",
        // and 65 gives "1:05".
        long days = seconds / (24 * 3600);
        long hours = (seconds % (24 * 3600)) / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds %= 60;

        if (days > 0) {
            return TextHelper.formatTextLocale(Locale.US, "%d:%02d:%02d:%02d", days, hours, minutes, seconds);
        } else if (hours > 0) {
            return TextHelper.formatTextLocale(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return TextHelper.formatTextLocale(Locale.US, "%d:%02d", minutes, seconds);
        }
    }
}
