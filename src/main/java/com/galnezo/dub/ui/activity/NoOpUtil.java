/*
 * Declares a final class whose single static method has an empty body.
 */
package com.galnezo.dub.ui.activity;

public final class NoOpUtil {
    
    /**
     * Does nothing.
     */
    public static void noOp() {
    }
}
