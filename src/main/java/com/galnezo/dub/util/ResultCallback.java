/*
 * Callback with separate, untyped paths for a failure and a success result.
 */
package com.galnezo.dub.util;

public interface ResultCallback {
    void onError(Object error);
    void onSuccess(Object data);
}
