/*
 * Base fragment that gathers RxJava subscriptions in one CompositeSubscription, created on the
 * first add, and clears them when the view is destroyed. onViewCreated adds whatever
 * createSubscription returns, and a null result is ignored.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galnezo.dub.base.BaseFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionFragment extends BaseFragment {
    private CompositeSubscription subscriptions;

    /**
     * 添加订阅, 用于销毁
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null)
            return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 实现本方法, 可在onViewCreated生命周期时添加订阅
     */
    protected Subscription createSubscription() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // clear unsubscribes and removes the held subscriptions but leaves the composite
            // usable, so a recreated view can add new ones.
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSubscription(createSubscription());
    }
}
