/*
 * Contract for serializable expression nodes: evaluate against a context, print source syntax, and
 * name the node type.
 */
package com.meituan.android.dynamiclayout.expression;

import java.io.Serializable;

public interface IExpression extends Serializable {
    Object calculate(ExpressionContext context) throws ExpressionException;

    String toOriginSyntax();

    String getTypeName();

}
