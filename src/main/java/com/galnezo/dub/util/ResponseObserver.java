package com.galnezo.dub.util;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

/**
 * Receives the result of an Observable or a Flowable; subclasses handle onNext, onError and onComplete.
 */
public abstract class ResponseObserver<T> implements Observer<T>, FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }
}
