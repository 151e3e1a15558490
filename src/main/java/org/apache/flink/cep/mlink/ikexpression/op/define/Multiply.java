/*
 * Multiplies two operands under the arithmetic operator's type rules: int and long products come
 * from applyLong, float and double from applyDouble.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * The product of two numbers.
 */
public class Multiply extends ArithmeticOperator {

    public Multiply() {
        super(OperatorType.MUL);
    }

    @Override
    public long applyLong(long a, long b) {
        return a * b;
    }

    @Override
    public double applyDouble(double a, double b) {
        return a * b;
    }
}
