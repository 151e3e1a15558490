/*
 * Function that returns its input unchanged, shared through INSTANCE and Functions.identity; its
 * andThen and compose still wrap it in a new node, so f.compose(identity) applies both nodes.
 */
package com.meituan.android.pay.base.utils.function;

public final class IdentityFunction implements ChainableFunction {
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    @Override
    public final Object apply(Object obj) {
        return Functions.identityOf(obj);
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
