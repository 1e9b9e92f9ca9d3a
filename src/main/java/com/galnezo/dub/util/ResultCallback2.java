/*
 * Defines success and failure callbacks that each take an untyped result.
 */
package com.galnezo.dub.util;

public interface ResultCallback2 {

    void onSuccess(final Object result);

    void onFailure(final Object result);
}
