/*
 * Holds a fixed value set at construction; calculating ignores the context and returns that value,
 * and its syntax is String.valueOf of the value, so a null value prints as null.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

@Keep
public class Literal extends AbstractExpression {
    public static final long serialVersionUID = 499308438909411182L;
    public final Object mValue;

    public Literal(Object value) {
        mValue = value;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public Object calculate(ExpressionContext context) {
        return mValue;
    }

    @Override
    public String toOriginSyntax() {
        return String.valueOf(mValue);
    }

    @Override
    public String getTypeName() {
        return "Literal";
    }

}
