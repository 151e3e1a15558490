package com.meituan.android.dynamiclayout.expression.mtflexbox;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;

/**
 * The context of a flexbox template: it answers the namespaced function calls (ns.fn(args)) of
 * the expressions evaluated in it or in the contexts below it.
 */
public abstract class MTFlexBoxCalculateContext extends ExpressionContext {

    public MTFlexBoxCalculateContext(ExpressionContext parent) {
        super(parent);
    }

    /**
     * Calls {@code processName} of {@code nameSpace}; {@code context} is the context the call was
     * evaluated in.
     */
    public abstract Object invoke(ExpressionContext context, String nameSpace, String processName, Object[] args) throws ExpressionException;
}
