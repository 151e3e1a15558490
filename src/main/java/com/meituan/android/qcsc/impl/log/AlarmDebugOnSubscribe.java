/*
 * Wraps one call to the alarm adapter's logDebug as an RxJava OnSubscribe. The write runs only
 * when the Observable is subscribed, on the thread subscribeOn chooses, using the arguments
 * captured at construction.
 */
package com.meituan.android.qcsc.impl.log;

import rx.Observable;
import rx.Subscriber;

public final class AlarmDebugOnSubscribe implements Observable.OnSubscribe<Object> {

    public final QcscMeituanAlarmAdapter adapter;
    public final String tag;
    public final String message;
    public final Throwable throwable;

    public AlarmDebugOnSubscribe(QcscMeituanAlarmAdapter adapter, String tag, String message, Throwable throwable) {
        this.adapter = adapter;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    public static Observable.OnSubscribe create(QcscMeituanAlarmAdapter adapter, String tag, String message, Throwable throwable) {
        return new AlarmDebugOnSubscribe(adapter, tag, message, throwable);
    }

    @Override
    public void call(Subscriber<? super Object> o) {
        // Hands the subscriber to logDebug, which completes it after the write without emitting an
        // item.
        adapter.logDebug(tag, message, throwable, (Subscriber<? super Object>) o);
    }
}
