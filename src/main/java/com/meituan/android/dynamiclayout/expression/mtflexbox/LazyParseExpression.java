/*
 * Defers parsing of the expression text until the first evaluation, then reuses the parsed tree on
 * later calls; toOriginSyntax returns the stored text unchanged.
 */
package com.meituan.android.dynamiclayout.expression.mtflexbox;

import com.meituan.android.dynamiclayout.expression.AbstractExpression;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.ExpressionParser;
import com.meituan.android.dynamiclayout.expression.IExpression;

public class LazyParseExpression extends AbstractExpression {
    public final String originExpression;
    public final boolean isTestExpression;
    /**
     * Transient, so Java serialization skips it and the text is parsed again on next use.
     */
    public transient IExpression cachedResult;

    public LazyParseExpression(String originExpression, boolean isTestExpression) {
        this.originExpression = originExpression;
        this.isTestExpression = isTestExpression;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        final IExpression expression = getParsedExpression();

        return expression != null ? expression.calculate(context) : null;
    }

    public IExpression getParsedExpression() throws ExpressionException {
        // A null parse result is not cached, so parsing is retried on every call and calculate
        // returns null.
        if (cachedResult == null) {
            // isTestExpression is passed straight to the parser; a parse error propagates as an
            // ExpressionException from both this method and calculate.
            cachedResult = ExpressionParser.parse(originExpression, isTestExpression);
        }

        return cachedResult;
    }

    @Override
    public String toOriginSyntax() {
        return originExpression;
    }

    @Override
    public String getTypeName() {
        return "LazyParseExpression";
    }
}
