/*
 * Wraps the registry's token in an Observable that, on each subscription, reads the current token,
 * emits it once, then completes.
 */
package com.meituan.android.qcsc.business.provider;

import rx.Observable;
import rx.Subscriber;

public class TokenProvider {

    public static Observable<String> observeToken() {
        return Observable.create(subscriber ->
                emitToken(subscriber));
    }

    public static void emitToken(Subscriber subscriber) {
        subscriber.onNext(ProviderRegistry.getInstance().getToken());
        subscriber.onCompleted();
    }
}
