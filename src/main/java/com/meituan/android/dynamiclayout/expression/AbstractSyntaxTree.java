/*
 * Wraps a root expression node together with the source text it came from, delegating evaluation
 * to that node and returning the stored text as its syntax.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

@Keep
public abstract class AbstractSyntaxTree extends AbstractExpression {
    public static final long serialVersionUID = 7059370971100326043L;
    public String mOrigin;
    public IExpression mExpression;

    public AbstractSyntaxTree(IExpression node, String origin) {
        mOrigin = origin;
        mExpression = node;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // Any exception from the inner tree, including a nested ExpressionException, is rewrapped
        // with this tree and the context.
        try {
            return mExpression.calculate(context);
        } catch (Exception e) {
            throw new ExpressionException(e, this, context);
        }
    }

    @Override
    public String toOriginSyntax() {
        return mOrigin;
    }

    public boolean isLiteral() {
        return mExpression instanceof Literal;
    }

}
