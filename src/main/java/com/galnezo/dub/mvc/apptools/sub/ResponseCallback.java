/*
 * Untyped success and failure callback; in the shown code, success carries a Boolean or an
 * OyunBean.
 */
package com.galnezo.dub.mvc.apptools.sub;

public interface ResponseCallback {
    void onSuccess(Object data);

    void onFailure(Object error);
}
