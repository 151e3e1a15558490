/*
 * Shared stateless OnSubscribe. Whenever an Observable built from it is subscribed, it registers
 * that subscriber with Horn through KQHornManager.register, so Horn config changes reach the
 * subscriber.
 */
package com.meituan.android.paykeqing.horn;

import rx.Observable;
import rx.Subscriber;

public final class HornRegisterOnSubscribe implements Observable.OnSubscribe {
    public static final HornRegisterOnSubscribe INSTANCE = new HornRegisterOnSubscribe();

    private HornRegisterOnSubscribe() {
    }

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        KQHornManager.register((Subscriber) obj);
    }
}
