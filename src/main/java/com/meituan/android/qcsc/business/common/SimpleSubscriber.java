/*
 * RxJava Subscriber with empty onCompleted, onError and onNext, so callers override only the
 * events they need. An error that is not overridden is dropped silently. onStart defers to the
 * base class unless a patch redirect takes the call.
 */
package com.meituan.android.qcsc.business.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * 简单{@link rx.Subscriber}，方便接口调用程序的实现
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1980852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1980852);
            return;
        }
        super.onStart();
    }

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
