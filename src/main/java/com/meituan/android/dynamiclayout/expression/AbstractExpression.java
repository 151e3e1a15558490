/*
 * Base for expression nodes, whose toString prints each node's source syntax through
 * toOriginSyntax.
 */
package com.meituan.android.dynamiclayout.expression;

public abstract class AbstractExpression implements IExpression {
    public static final String TAG = "AbstractExpression";

    @Override
    public String toString() {
        return toOriginSyntax();
    }

}
