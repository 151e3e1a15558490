/*
 * Wraps the executor from PayExecutorProvider as an RxJava Scheduler, so Rx work can run on that
 * pool. Each getScheduler call creates a new wrapper around it.
 */
package com.meituan.android.paykeqing.core.data;

import com.meituan.android.paybase.asynctask.PayExecutorProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class PayScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Scheduler getScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6342715)) {
            return (Scheduler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6342715);
        }
        return Schedulers.from(PayExecutorProvider.getPayExecutor());
    }
}
