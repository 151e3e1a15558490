package com.meituan.android.qcsc.business.common;

import rx.Observer;

/**
 * {@link rx.Observer} with empty callbacks, so a subclass overrides only the events it cares
 * about; errors are swallowed unless onError is overridden.
 */
public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
