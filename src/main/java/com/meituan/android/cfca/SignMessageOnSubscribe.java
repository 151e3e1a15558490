/*
 * Defers signing until subscription: it stores the service, the message and the business message,
 * and each call passes them with the subscriber to HkeService.doSignMessage.
 */
package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

public final class SignMessageOnSubscribe implements Observable.OnSubscribe {
    public final HkeService service;
    public final String message;
    public final String businessMessage;

    public SignMessageOnSubscribe(HkeService service, String message, String businessMessage) {
        this.service = service;
        this.message = message;
        this.businessMessage = businessMessage;
    }

    public static Observable.OnSubscribe create(HkeService service, String message, String businessMessage) {
        return new SignMessageOnSubscribe(service, message, businessMessage);
    }

    @Override
    public void call(Object subscriber) {
        // The cast is needed because the OnSubscribe interface is implemented here without a type
        // argument.
        HkeService.doSignMessage(service, message, businessMessage, (Subscriber) subscriber);
    }
}
