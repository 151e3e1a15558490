/*
 * Subtracts the second operand from the first under the arithmetic operator's type rules, so text
 * "10" minus double 2.5 gives double 7.5.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * The difference of two numbers.
 */
public class Subtract extends ArithmeticOperator {

    public Subtract() {
        super(OperatorType.SUB);
    }

    @Override
    public long applyLong(long a, long b) {
        return a - b;
    }

    @Override
    public double applyDouble(double a, double b) {
        return a - b;
    }
}
