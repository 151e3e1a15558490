/*
 * Defers authentication until an Observable is subscribed by holding the service and the server
 * signature for HkeService.doAuthenticate.
 */
package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

public final class AuthenticateOnSubscribe implements Observable.OnSubscribe {
    public final HkeService service;
    public final String serverSignature;

    public AuthenticateOnSubscribe(HkeService service, String serverSignature) {
        this.service = service;
        this.serverSignature = serverSignature;
    }

    public static Observable.OnSubscribe create(HkeService service, String serverSignature) {
        return new AuthenticateOnSubscribe(service, serverSignature);
    }

    @Override
    public void call(Object subscriber) {
        // A new authenticate request starts for each subscription, so subscribing twice sends the
        // signature twice.
        HkeService.doAuthenticate(service, serverSignature, (Subscriber) subscriber);
    }
}
