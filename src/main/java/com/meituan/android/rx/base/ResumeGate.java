/*
 * Func1 that holds the shared lifecycle stream. For each paired item it asks
 * RxBaseActivity.resumeWhenStarted for the Observable whose first emission ends that item's delay.
 */
package com.meituan.android.rx.base;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

public final class ResumeGate implements Func1 {
    public final Observable observable;

    public ResumeGate(Observable observable) {
        this.observable = observable;
    }

    public static Func1 of(Observable observable) {
        return new ResumeGate(observable);
    }

    @Override
    public Object call(Object obj) {
        return RxBaseActivity.resumeWhenStarted(this.observable, (Pair) obj);
    }
}
