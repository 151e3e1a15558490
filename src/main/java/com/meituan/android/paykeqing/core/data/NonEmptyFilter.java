/*
 * An Rx filter predicate that passes a string only when ProjectDataRepository.isNotEmpty holds, so
 * null and empty strings are dropped; all callers share one instance.
 */
package com.meituan.android.paykeqing.core.data;

import rx.functions.Func1;

public final class NonEmptyFilter implements Func1 {
    public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

    private NonEmptyFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ProjectDataRepository.isNotEmpty((String) obj);
    }
}
