/*
 * Evaluates a ternary node: the test is calculated and judged by ExpressionUtils.isTrue, and only
 * the chosen branch is then calculated, so the other branch's errors never occur. toOriginSyntax
 * prints test?consequent:alternate without parentheses.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

@Keep
public class ConditionalExpression extends AbstractExpression {
    public static final long serialVersionUID = -1932695289147553844L;
    public IExpression mTest;
    public IExpression mConsequent;
    public IExpression mAlternate;

    public ConditionalExpression(IExpression test, IExpression consequent, IExpression alternate) {
        mTest = test;
        mConsequent = consequent;
        mAlternate = alternate;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        Object test = mTest.calculate(context);
        return ExpressionUtils.isTrue(test) ? mConsequent.calculate(context) : mAlternate.calculate(context);
    }

    @Override
    public String toOriginSyntax() {
        return mTest.toOriginSyntax() + "?" + mConsequent.toOriginSyntax() + ":" + mAlternate.toOriginSyntax();
    }

    @Override
    public String getTypeName() {
        return "ConditionalExpression";
    }

}
