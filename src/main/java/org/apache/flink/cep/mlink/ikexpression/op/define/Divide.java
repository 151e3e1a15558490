package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * The quotient of two numbers; whole numbers divide as whole numbers. Dividing a whole number by
 * zero is an error.
 */
public class Divide extends ArithmeticOperator {

    public Divide() {
        super(OperatorType.DIV);
    }

    @Override
    public long applyLong(long a, long b) throws ExpressionException {
        if (b == 0) {
            throw new ExpressionException("除数为0");
        }
        return a / b;
    }

    @Override
    public double applyDouble(double a, double b) {
        return a / b;
    }
}
