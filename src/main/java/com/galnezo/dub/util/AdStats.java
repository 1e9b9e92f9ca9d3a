/*
 * Forwards an ad count to EventReporter under the adStats event.
 */
package com.galnezo.dub.util;

public class AdStats {

    public static void add(long count) {
        EventReporter.log("adStats", count);
    }
}
