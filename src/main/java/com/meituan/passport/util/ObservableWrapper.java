package com.meituan.passport.util;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Turns an action into a subscriber of a stream: the action takes each value; an error or the end
 * of the stream ends it quietly.
 */
public class ObservableWrapper {

    public static <T> Subscriber<T> wrap(final Action1<? super T> action) {
        return new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                action.call(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }
}
