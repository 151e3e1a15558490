/*
 * Holds a service and five string arguments so that a server random is requested only once an
 * Observable is subscribed, then delegates to HkeService.doRequestServerRandom with that
 * subscriber.
 */
package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

public final class RequestServerRandomOnSubscribe implements Observable.OnSubscribe {
    public final HkeService service;
    /**
     * The five fields are kept in call order and forwarded by position, so swapping two of them
     * changes what the api receives.
     */
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;
    public final String fourthArg;
    public final String fifthArg;

    public RequestServerRandomOnSubscribe(HkeService service, String firstArg, String secondArg, String thirdArg, String fourthArg, String fifthArg) {
        this.service = service;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
    }

    public static Observable.OnSubscribe create(HkeService service, String firstArg, String secondArg, String thirdArg, String fourthArg, String fifthArg) {
        return new RequestServerRandomOnSubscribe(service, firstArg, secondArg, thirdArg, fourthArg, fifthArg);
    }

    @Override
    public void call(Object subscriber) {
        HkeService.doRequestServerRandom(service, firstArg,secondArg,thirdArg,fourthArg,fifthArg, (Subscriber) subscriber);
    }
}
