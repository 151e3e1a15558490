package com.meituan.android.dynamiclayout.expression;

/**
 * A context an expression may be evaluated in; CalculateExpression narrows it to the
 * ExpressionContext it evaluates against.
 */
public interface IContext {
}
