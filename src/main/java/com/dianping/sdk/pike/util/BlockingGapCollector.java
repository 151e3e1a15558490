package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.PikeLogger;

import rx.Subscriber;

/**
 * Subscribes a scheduled task's timer: the work runs in the timer's own step, so the values are
 * dropped here and an error is only logged.
 */
public class BlockingGapCollector extends Subscriber<Object> {

    @Override
    public void onNext(Object value) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        PikeLogger.e("PikeTaskScheduler", "scheduled task failed", e);
    }
}
