/*
 * Implements an app-wide event bus on an RxJava 1 PublishSubject: post pushes an object to every
 * current subscriber, and subscribers receive only events posted after they subscribe.
 */
package com.galnezo.dub.util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class RxBus {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built bus to other
     * threads.
     */
    private static volatile RxBus instance;

    private PublishSubject<Object> subject;

    /**
     * The constructor is public, so new RxBus() makes a separate bus that shares no events with
     * getInstance.
     */
    public RxBus() {
        subject = PublishSubject.create();
    }

    /**
     * Every callback, errors included, is ignored.
     */
    public static Subscriber<Object> newNoOpSubscriber() {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    public static Subscriber<Object> defaultSubscriber() {
        return newNoOpSubscriber();
    }

    public static Subscriber<Object> defaultObserver() {
        return newNoOpSubscriber();
    }

    public static Action1<Object> emptyAction() {
        return o -> {
        };
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * A PublishSubject expects onNext calls one at a time, so posts from different threads must
     * not overlap.
     */
    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> asObservable() {
        return subject;
    }

    public Observable<Object> toObservable() {
        return asObservable();
    }
}
