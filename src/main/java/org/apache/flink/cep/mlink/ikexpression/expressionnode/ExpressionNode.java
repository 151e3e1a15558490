package org.apache.flink.cep.mlink.ikexpression.expressionnode;

/**
 * A node of a parsed expression, handed along to the built-in functions.
 */
public interface ExpressionNode {
}
