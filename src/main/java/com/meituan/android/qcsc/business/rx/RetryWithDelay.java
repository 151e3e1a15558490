/*
 * Turns a stream of upstream errors into a retry signal of the shape RxJava's retryWhen expects.
 * Each error either becomes a timer that fires after the configured delay, or, once the time since
 * the first failure reaches the maximum duration, is re-emitted to stop retrying. The window start
 * is kept in an instance field that this class never resets, so one instance covers one retry
 * window.
 */
package com.meituan.android.qcsc.business.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>,Observable<?>>{
    public static ChangeQuickRedirect changeQuickRedirect;
    //重试间隔时间
    public int delay;
    //重试间隔单位
    public TimeUnit delayUnit;
    //重试最大持续时间
    public int maxDuration;
    //重试最大持续时间单位
    public TimeUnit maxDurationUnit;

    //首次重试时设置，失败重试时，如距离首次重试已超过最大持续时间，则重试失败
    public long firstFailureTime = 0;

    public RetryWithDelay(int delay, TimeUnit delayUnit, int maxDuration, TimeUnit maxDurationUnit) {
        Object[] objArr = {new Integer(delay), delayUnit, new Integer(maxDuration), maxDurationUnit};
        // If a runtime patch is registered for this constructor, the patch runs instead and none
        // of the fields below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6039158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6039158);
            return;
        }
        this.delay = delay;
        this.delayUnit = delayUnit;
        this.maxDuration = maxDuration;
        this.maxDurationUnit = maxDurationUnit;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        Object[] objArr = {observable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15252696)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15252696);
        }
        return observable
                .flatMap(new Func1<Throwable, Observable<?>>() {

                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Zero means no failure has been seen yet, so the first error stamps the
                        // start of the window.
                        if (0 == firstFailureTime) {
                            firstFailureTime = System.currentTimeMillis();
                        }
                        // 如果重试持续间已超过最大持续时间，则直接返回错误
                        if (System.currentTimeMillis() - firstFailureTime >= maxDurationUnit.toMillis(maxDuration)) {
                            return Observable.error(throwable);
                        }
                        // The timer's single emission is the retry signal, and the delay is
                        // applied per attempt rather than added up.
                        return Observable.timer(delay, delayUnit);
                    }
                });
    }
}
