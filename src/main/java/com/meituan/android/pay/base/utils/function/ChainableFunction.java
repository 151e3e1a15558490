/*
 * Function interface that doubles as an RxJava Func1, since call forwards to apply, so instances
 * can go straight into Rx operators; the defaults build AndThenFunction and ComposeFunction chains
 * through Functions.
 */
package com.meituan.android.pay.base.utils.function;

import rx.functions.Func1;

public interface ChainableFunction<T, R> extends Func1<T, R> {
    R apply(T obj);

    @Override
    default R call(T obj) {
        return apply(obj);
    }

    default <V> ChainableFunction<T, V> andThen(ChainableFunction<? super R, ? extends V> after) {
        return Functions.andThen(this, after);
    }

    default <V> ChainableFunction<V, R> compose(ChainableFunction<? super V, ? extends T> before) {
        return Functions.compose(this, before);
    }
}
