/*
 * Computes arithmetic on two operands: a null operand returns the other unchanged, otherwise both
 * must be numbers and the work runs in their widest type, with subclasses supplying the long and
 * double formulas.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * An arithmetic operator: a missing operand gives the other one back (so sums can start from
 * {@link DataValue#EMPTY}); operands that are not numbers are an error.
 */
public abstract class ArithmeticOperator extends BinaryOperator {

    public ArithmeticOperator(OperatorType operatorType) {
        super(operatorType);
    }

    @Override
    public DataValue apply(DataValue first, DataValue second) throws ExpressionException {
        // When both are null the second is returned, so a missing value never raises an error
        // here.
        if (first.isNull()) {
            return second;
        }
        if (second.isNull()) {
            return first;
        }
        // Text counts as a number when it parses: "3" + 2 ranks long against int, giving long 5.
        DataArg.DataType type = numberType(first, second);
        if (type == null) {
            throw new ExpressionException("操作符\"" + operatorType.getToken() + "\"参数类型错误: " + first + ", " + second);
        }
        switch (type) {
            case DATATYPE_INT:
                // Int results are computed in long and then narrowed, so 2147483647 + 1 wraps to
                // -2147483648.
                return new DataValue(type, (int) applyLong(first.asLong(), second.asLong()));
            case DATATYPE_LONG:
                return new DataValue(type, applyLong(first.asLong(), second.asLong()));
            case DATATYPE_FLOAT:
                return new DataValue(type, (float) applyDouble(first.asDouble(), second.asDouble()));
            default:
                return new DataValue(type, applyDouble(first.asDouble(), second.asDouble()));
        }
    }

    public abstract long applyLong(long a, long b) throws ExpressionException;

    public abstract double applyDouble(double a, double b) throws ExpressionException;
}
