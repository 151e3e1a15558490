/*
 * Adds two operands under the arithmetic operator's type rules; long sums wrap on overflow, so
 * Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * The sum of two numbers.
 */
public class Add extends ArithmeticOperator {

    public Add() {
        super(OperatorType.ADD);
    }

    @Override
    public long applyLong(long a, long b) {
        return a + b;
    }

    @Override
    public double applyDouble(double a, double b) {
        return a + b;
    }
}
