package com.meituan.android.dynamiclayout.expression;

/**
 * An expression that could not be evaluated (unchecked: the action infos read values without
 * handling it); it names the expression (in its source syntax) that
 * failed.
 */
public class ExpressionException extends RuntimeException {

    public IExpression expression;
    public ExpressionContext context;

    public ExpressionException(String message) {
        super(message);
    }

    public ExpressionException(String message, IExpression expression, ExpressionContext context) {
        super(message + " in: " + syntaxOf(expression));
        this.expression = expression;
        this.context = context;
    }

    public ExpressionException(Throwable cause, IExpression expression, ExpressionContext context) {
        super(cause + " in: " + syntaxOf(expression), cause);
        this.expression = expression;
        this.context = context;
    }

    private static String syntaxOf(IExpression expression) {
        return expression == null ? "null" : expression.toOriginSyntax();
    }
}
