/*
 * Declares a predicate on T that combines with others through and, or and negate, each returning a
 * ChainableFilter<T>.
 */
package com.meituan.android.pay.base.utils.function;

public interface ChainableFilter<T> {

    boolean test(T t);

    ChainableFilter<T> and(ChainableFilter<? super T> filter);

    ChainableFilter<T> negate();

    ChainableFilter<T> or(ChainableFilter<? super T> filter);
}
