/*
 * Singleton ChainableFunction that casts its input to CashierParamsProvider and returns that
 * provider's CashierParams; CashierProcessStarter maps the activity's registered provider through
 * it.
 */
package com.meituan.android.cashier.process;

import com.meituan.android.pay.base.utils.function.ChainableFunction;
import com.meituan.android.pay.base.utils.function.Functions;

// Extracts the CashierParams from a CashierParamsProvider
public final class CashierParamsFunction implements ChainableFunction {

    public static final CashierParamsFunction INSTANCE = new CashierParamsFunction();

    @Override
    public final Object apply(Object provider) {
        // A non-provider input throws ClassCastException, and a null input throws
        // NullPointerException.
        return ((CashierParamsProvider) provider).getCashierParams();
    }

    @Override
    public ChainableFunction andThen(ChainableFunction after) {
        return Functions.andThen(this, after);
    }

    @Override
    public ChainableFunction compose( ChainableFunction before) {
        return Functions.compose(this, before);
    }
}
