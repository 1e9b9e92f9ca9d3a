/*
 * Receives HttpHelper request outcomes as a state code plus text.
 */
package com.galnezo.dub.mvc.common;

public interface ResultCallback {
    void onSuccess(int state, String msg);
    void onError(int state, String result);
}
