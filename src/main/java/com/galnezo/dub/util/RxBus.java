package com.galnezo.dub.util;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class RxBus {
    private static volatile RxBus instance;

    private PublishSubject<Object> subject;

    public RxBus() {
        subject = PublishSubject.create();
    }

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

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> asObservable() {
        return subject;
    }
}
