package com.meituan.android.qcsc.business.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Retry policy for rx retryWhen: waits delay before each retry, up to maxRetries times, then passes
 * the error on. The count lives on the instance, so one instance serves one subscription.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    public int maxRetries;
    public int retryCount;
    public int delay;
    public TimeUnit timeUnit;

    public RetryWithDelay(int maxRetries, int delay, TimeUnit timeUnit) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.timeUnit = timeUnit;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delay, timeUnit);
                }
                return Observable.error(throwable);
            }
        });
    }
}
