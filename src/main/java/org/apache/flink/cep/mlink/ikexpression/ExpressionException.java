package org.apache.flink.cep.mlink.ikexpression;

/**
 * Thrown when an expression can't be evaluated: operands of the wrong type, a division by zero,
 * an operator without its operands.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }

    public ExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
