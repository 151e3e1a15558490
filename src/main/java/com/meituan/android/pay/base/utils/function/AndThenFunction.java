/*
 * Holds two functions and, when applied, passes the input to first and that result to second, so a
 * chain built with andThen runs left to right; further chaining wraps this node rather than
 * changing it.
 */
package com.meituan.android.pay.base.utils.function;

public final class AndThenFunction implements ChainableFunction {
    public final ChainableFunction first;
    public final ChainableFunction second;

    public AndThenFunction(ChainableFunction first, ChainableFunction second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        // For example, first adding one and second doubling turns 3 into 8.
        return Functions.applyInSequence(this.first, this.second, obj);
    }

    @Override
    public ChainableFunction andThen(ChainableFunction after) {
        return Functions.andThen(this, after);
    }

    @Override
    public ChainableFunction compose(ChainableFunction before) {
        return Functions.compose(this, before);
    }
}
