/*
 * Declares the purchase operations that a billing mode must provide, each answering through a
 * ResponseCallback; GuideActionHandler and UserSessionHandler implement it.
 */
package com.galnezo.dub.mvc.apptools.sub;

import android.app.Activity;

public interface PurchaseListener {
    void queryOrder(Activity activity, String productId, ResponseCallback callback);

    void restorePurchases(ResponseCallback callback);

    void startPurchase(Activity activity, String productId, ResponseCallback callback);

    void syncStatus(ResponseCallback callback);

    void cancelPurchase(Activity activity, String productId, ResponseCallback callback);

    void verifyPurchase(Activity activity, String productId, Object purchaseData, ResponseCallback callback);
}
