/*
 * Adapts a Horn change callback to an RxJava subscriber: each change notification, with its
 * enabled flag and config string, goes to KQHornManager.dispatchIfChanged, which decides whether
 * the subscriber receives it.
 */
package com.meituan.android.paykeqing.horn;

import com.meituan.android.common.horn.HornCallback;

import rx.Subscriber;

public final class HornChangeCallback implements HornCallback {
    public final Subscriber subscriber;

    public HornChangeCallback(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static HornCallback create(Subscriber subscriber) {
        return new HornChangeCallback(subscriber);
    }

    @Override
    public void onChanged(boolean enabled, String str) {
        KQHornManager.dispatchIfChanged(this.subscriber, enabled, str);
    }
}
