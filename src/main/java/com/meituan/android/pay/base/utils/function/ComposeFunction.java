/*
 * Holds two functions and applies second before first, so compose(before) on f gives x ->
 * f(before(x)). For example, first doubling and second adding one turns 3 into 8.
 */
package com.meituan.android.pay.base.utils.function;

public final class ComposeFunction implements ChainableFunction {
    public final ChainableFunction first;
    public final ChainableFunction second;

    public ComposeFunction(ChainableFunction first, ChainableFunction second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        return Functions.applyInReverse(this.first, this.second, obj);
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
