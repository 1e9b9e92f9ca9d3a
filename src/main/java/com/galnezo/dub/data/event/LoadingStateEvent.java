/*
 * Holds one public boolean loading, set by the constructor and freely rewritable.
 */
package com.galnezo.dub.data.event;

public class LoadingStateEvent {
    public boolean loading;

    public LoadingStateEvent(boolean loading) {
        this.loading = loading;
    }
}
