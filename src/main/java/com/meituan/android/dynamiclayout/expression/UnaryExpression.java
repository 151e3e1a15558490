/*
 * Applies a one-operand operator to the value of its argument. "!" returns the Boolean negation of
 * the argument's truthiness, and "(number)" converts the argument to a Number. The argument is
 * always evaluated before the operator is examined. The factory methods build the two supported
 * forms, and toOriginSyntax writes the operator directly before the argument's text.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.utils.LogUtils;

/**
 * 一元运算符表达式的 Model 类
 * 主要应用起单个变量的场景中，比如 !true，此类会将单个变量进行处理运算
 */
@Keep
public class UnaryExpression extends AbstractExpression {
    public static final long serialVersionUID = 4459067305129822621L;

    public static final String NOT_OPERATOR = "!";
    public static final String NUMBER_CAST_OPERATOR = "(number)";

    public String mOperator;
    public IExpression mArgument;

    public UnaryExpression(String operator, IExpression argument) {
        mArgument = argument;
        mOperator = operator;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        final Object value = mArgument.calculate(context);

        // A switch on a String throws NullPointerException when mOperator is null; any other
        // unsupported operator throws ExpressionException in the default branch.
        switch (mOperator) {
            case NOT_OPERATOR:
                return !ExpressionUtils.isTrue(value);
            case NUMBER_CAST_OPERATOR:
                final Number number = ExpressionUtils.toNumber(value);

                // A failed conversion is only logged; the value returned by toNumber is passed
                // back either way.
                if (ExpressionUtils.isConversionFailed(value, number)) {
                    // 无法转换为数值
                    LogUtils.log("AbstractExpression", new ExpressionException(String.format("Failed to convert %s to integer", value), this, context));
                }

                return number;
            default:
                throw new ExpressionException("operator is not supported: " + mOperator, this, context);
        }
    }

    @Override
    public String toOriginSyntax() {
        // For example, "!" with argument text "a" gives "!a", and "(number)" with "x" gives
        // "(number)x".
        return mOperator + mArgument.toOriginSyntax();
    }

    public static UnaryExpression buildNotExpression(IExpression argument) {
        return new UnaryExpression(NOT_OPERATOR, argument);
    }

    public static UnaryExpression buildNumberCastExpression(IExpression argument) {
        return new UnaryExpression(NUMBER_CAST_OPERATOR, argument);
    }

    @Override
    public String getTypeName() {
        return "UnaryExpression";
    }
}
