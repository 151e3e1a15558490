/*
 * Checks arity and normalises operands for two-operand operators, then hands both values to a
 * subclass's apply; numberType and rank let subclasses choose a common numeric type.
 * evaluateWithArgs converts its DataArgs and funnels into evaluate, which replaces null entries
 * with EMPTY, so apply never receives null.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.Operator;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * An operator of two operands. Numbers are worked in the widest type of the two (int, long,
 * float, double, in that order).
 */
public abstract class BinaryOperator implements Operator {

    public final OperatorType operatorType;

    public BinaryOperator(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    @Override
    public DataValue evaluateWithArgs(int argsCount, DataArg[] dataArgs) throws ExpressionException {
        // argsCount must be exactly 2 and the array must hold at least that many; entries beyond
        // the first two are ignored.
        if (argsCount != 2 || dataArgs == null || dataArgs.length < 2) {
            throw new ExpressionException("操作符\"" + operatorType.getToken() + "\"参数个数不匹配");
        }
        return evaluate(new DataValue[]{toValue(dataArgs[0]), toValue(dataArgs[1])});
    }

    @Override
    public DataValue evaluate(DataValue[] dataValues) throws ExpressionException {
        if (dataValues == null || dataValues.length != 2) {
            throw new ExpressionException("操作符\"" + operatorType.getToken() + "\"参数个数不匹配");
        }
        // Null entries become EMPTY so subclasses can call isNull without a null check.
        DataValue first = dataValues[0] == null ? DataValue.EMPTY : dataValues[0];
        DataValue second = dataValues[1] == null ? DataValue.EMPTY : dataValues[1];
        return apply(first, second);
    }

    public abstract DataValue apply(DataValue first, DataValue second) throws ExpressionException;

    public static DataValue toValue(DataArg arg) {
        if (arg == null) {
            return DataValue.EMPTY;
        }
        // A plain DataArg is wrapped with its own type and value; a DataValue passes through as
        // the same object.
        return arg instanceof DataValue ? (DataValue) arg : new DataValue(arg.getType(), arg.getValue());
    }

    /** The wider numeric type of the two, or null when one is not a number. */
    public static DataArg.DataType numberType(DataValue first, DataValue second) {
        // A value typed boolean never counts as a number, even if its raw value would parse.
        if (first.asNumber() == null || second.asNumber() == null
                || first.getType() == DataArg.DataType.DATATYPE_BOOLEAN
                || second.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
            return null;
        }
        // The wider rank wins: int with float gives 2, float; long with text "1.5" gives 3,
        // double.
        int rank = Math.max(rank(first), rank(second));
        switch (rank) {
            case 0:
                return DataArg.DataType.DATATYPE_INT;
            case 1:
                return DataArg.DataType.DATATYPE_LONG;
            case 2:
                return DataArg.DataType.DATATYPE_FLOAT;
            default:
                return DataArg.DataType.DATATYPE_DOUBLE;
        }
    }

    private static int rank(DataValue value) {
        switch (value.getType()) {
            case DATATYPE_INT:
                return 0;
            case DATATYPE_LONG:
                return 1;
            case DATATYPE_FLOAT:
                return 2;
            case DATATYPE_DOUBLE:
                return 3;
            // Any other type lands here, including a non-text Number typed as object, which ranks
            // as double since only Long ranks 1.
            default:
                // Text that parses as a number: a whole number counts as long, else double.
                Number number = value.asNumber();
                return number instanceof Long ? 1 : 3;
        }
    }
}
