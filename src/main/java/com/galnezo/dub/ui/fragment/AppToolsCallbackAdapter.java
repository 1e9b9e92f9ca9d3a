/*
 * Forwards a GuideActionHandler result to the given subscription page: every result, success or
 * not, reloads the page's user data, while errors are ignored.
 */
package com.galnezo.dub.ui.fragment;

import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;

class AppToolsCallbackAdapter implements GuideActionHandler.ResultListener{

    final FragmentSubscriptionPage fragment;

    AppToolsCallbackAdapter( final FragmentSubscriptionPage fragmentSubscription ){
        this.fragment = fragmentSubscription;
    }

    @Override
    public void onResult(boolean success) {
        fragment.loadUserData();
    }

    @Override
    public void onError(String error) {

    }
}
