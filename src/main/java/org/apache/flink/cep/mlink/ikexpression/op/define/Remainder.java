package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * The remainder of the division of two numbers. A whole-number remainder by zero is an error.
 */
public class Remainder extends ArithmeticOperator {

    public Remainder() {
        super(OperatorType.MOD);
    }

    @Override
    public long applyLong(long a, long b) throws ExpressionException {
        if (b == 0) {
            throw new ExpressionException("除数为0");
        }
        return a % b;
    }

    @Override
    public double applyDouble(double a, double b) {
        return a % b;
    }
}
