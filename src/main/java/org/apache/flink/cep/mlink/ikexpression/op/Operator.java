package org.apache.flink.cep.mlink.ikexpression.op;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;

/**
 * An operator of the expression language, applied to the values of its operands.
 */
public interface Operator {

    /** Applies the operator to the first argsCount arguments. */
    DataValue evaluateWithArgs(int argsCount, DataArg[] dataArgs) throws ExpressionException;

    /** Applies the operator to the operand values. */
    DataValue evaluate(DataValue[] dataValues) throws ExpressionException;

    /** Same as {@link #evaluate(DataValue[])}. */
    default DataValue execute(DataValue[] dataValues) throws ExpressionException {
        return evaluate(dataValues);
    }

    /** Same as {@link #evaluate(DataValue[])}. */
    default DataValue apply(DataValue[] dataValues) throws ExpressionException {
        return evaluate(dataValues);
    }
}
