/*
 * Static support for the function chain types: andThen and compose build AndThenFunction and
 * ComposeFunction nodes, whose apply methods call back into applyInSequence and applyInReverse,
 * and identity hands out the shared IdentityFunction.
 */
package com.meituan.android.pay.base.utils.function;

import java.util.Objects;

public final class Functions<T, R> {
    public static ChainableFunction andThen(final ChainableFunction first, final ChainableFunction second) {
        // A null second function is rejected with NullPointerException when the chain is built
        // rather than on first apply; first is not checked.
        Objects.requireNonNull(second);
        return new AndThenFunction(first, second);
    }

    public static ChainableFunction compose(final ChainableFunction first, final ChainableFunction second) {
        return new ComposeFunction(first, second);
    }

    public static Object applyInSequence(ChainableFunction first, ChainableFunction second, Object obj) {
        return second.apply(first.apply(obj));
    }

    public static Object applyInReverse(ChainableFunction first, ChainableFunction second, Object obj) {
        return first.apply(second.apply(obj));
    }

    public static <T> ChainableFunction<T,T> identity() {
        // The same shared instance is returned for every type argument, since apply only hands
        // back its input.
        return IdentityFunction.INSTANCE;
    }

    public static Object identityOf(Object obj) {
        return obj;
    }
}
