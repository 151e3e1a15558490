package com.meituan.android.pay.base.utils.function;

/**
 * Function whose andThen runs after it and whose compose runs before it.
 */
public interface ChainableFunction<T, R> {
    R apply(T obj);

    <V> ChainableFunction<T, V> andThen(ChainableFunction<? super R, ? extends V> after);

    <V> ChainableFunction<V, R> compose(ChainableFunction<? super V, ? extends T> before);
}
