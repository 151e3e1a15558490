/*
 * Supplies an RxJava subscriber that ignores every item, completion and error, for subscribing
 * when no result is needed. emptySubscriber builds a new instance on each call unless the patch
 * redirect answers instead.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * Empty subscriber for RxJava
 */
public final class EmptySubscribers {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Errors that reach onError are dropped here with no logging, so a failing chain ends
     * silently.
     */
    public static class EmptySubscriber<T> extends Subscriber<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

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

    public static <T> Subscriber<T> emptySubscriber() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1077833)) {
            return (Subscriber) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1077833);
        }
        return new EmptySubscriber<>();
    }
}
