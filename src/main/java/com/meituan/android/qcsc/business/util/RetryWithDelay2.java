/*
 * Decides, for each failure of an RxJava chain, whether to resubscribe after a fixed delay or give
 * up, in the shape RxJava's retryWhen expects. call maps every incoming error either to a timer,
 * whose emission triggers another attempt, or to an error that ends the chain. The retry counter
 * is instance state that is only ever increased, so one instance caps retries across all errors it
 * sees, including errors from any other chain it is reused with.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.network.converter.QcscException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.ObservableExecutionException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay2 implements Func1<Observable<? extends Throwable>, Observable<?>> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxRetries;
    /**
     * Starts at 0 and is only incremented, once per error that is not code 101.
     */
    public int retryCount;
    /**
     * Length of the wait before each retry, in units of timeUnit.
     */
    public int delay;
    public TimeUnit timeUnit;

    public RetryWithDelay2(int maxRetries, int delay, TimeUnit timeUnit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxRetries), new Integer(delay), timeUnit}, this, changeQuickRedirect, 2537310)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxRetries), new Integer(delay), timeUnit}, this, changeQuickRedirect, 2537310);
        } else {
            this.maxRetries = maxRetries;
            this.delay = delay;
            this.timeUnit = timeUnit;
        }
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {

        if (PatchProxy.isSupport(new Object[]{attempts}, this, changeQuickRedirect, 1588304)) {
            return (Observable<?>) PatchProxy.accessDispatch(new Object[]{attempts}, this, changeQuickRedirect, 1588304);
        }
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {


                        QcscException qcscException;
                        // The QcscException wrapped inside an ObservableExecutionException is
                        // unwrapped so its own code is checked; any other error is wrapped in a
                        // new QcscException, whose code depends on that constructor.
                        if (throwable instanceof ObservableExecutionException && throwable.getCause() instanceof QcscException) {
                            qcscException = (QcscException) throwable.getCause();
                        } else {
                            qcscException = new QcscException(throwable);
                        }


                        //错误码101不重试，直接返回
                        if (qcscException.code == 101) {
                            // The original throwable is passed on, not the unwrapped one, and
                            // retryCount is not incremented.
                            return Observable.error(throwable);
                        }

                        // Pre-increment counts this error first: with maxRetries 3, errors one to
                        // three reach counts 1, 2 and 3 and are retried after the delay, while the
                        // fourth reaches 4 and ends the chain; maxRetries 0 never retries.
                        if (++retryCount <= maxRetries) {
                            return Observable.timer(delay, timeUnit);
                        }

                        return Observable.error(throwable);

                    }
                })
                ;
    }
}
