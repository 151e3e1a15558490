/*
 * Rx OnSubscribe that passes its KQPuller and each new subscriber to KQPuller.startPull. Every
 * subscription to an Observable built from it therefore triggers its own startPull call.
 */
package com.meituan.android.paykeqing.core.action;

import rx.Observable;
import rx.Subscriber;

public final class ConfigSubscribeFunc implements Observable.OnSubscribe<KQPullResult> {

    public final KQPuller source;

    public ConfigSubscribeFunc(KQPuller source) {
        this.source = source;
    }

    public static Observable.OnSubscribe<KQPullResult> create(KQPuller source) {
        return new ConfigSubscribeFunc(source);
    }

    @Override
    public void call(Subscriber<? super KQPullResult> subscriber) {
        KQPuller.startPull(source, subscriber);
    }
}
