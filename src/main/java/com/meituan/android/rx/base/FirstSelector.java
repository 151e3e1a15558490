/*
 * Stateless Func1 singleton that unwraps a Pair through RxBaseActivity.firstOf.
 * observeOnMainWithLifecycle uses it to drop the paired value after the delay.
 */
package com.meituan.android.rx.base;

import android.util.Pair;

import rx.functions.Func1;

public final class FirstSelector implements Func1 {
    public static final FirstSelector instance = new FirstSelector();

    private FirstSelector() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return RxBaseActivity.firstOf((Pair) obj);
    }
}
