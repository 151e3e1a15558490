/*
 * Orders two values into a sign with compare, and subclasses turn that sign into the boolean
 * result.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * A comparison. Numbers compare by value, other values by their text; a missing value sorts
 * below every other value, and two missing values are equal.
 */
public abstract class ComparisonOperator extends BinaryOperator {

    public ComparisonOperator(OperatorType operatorType) {
        super(operatorType);
    }

    @Override
    public DataValue apply(DataValue first, DataValue second) {
        return new DataValue(DataArg.DataType.DATATYPE_BOOLEAN, test(compare(first, second)));
    }

    public abstract boolean test(int comparison);

    public static int compare(DataValue first, DataValue second) {
        // Null sorts lowest: null against 5 gives -1, so LessThan is true; null against null gives
        // 0, so EqualTo is true.
        if (first.isNull() || second.isNull()) {
            return first.isNull() ? (second.isNull() ? 0 : -1) : 1;
        }
        if (numberType(first, second) != null) {
            // Mixed numeric forms compare as doubles, so int 2 equals text "2.0".
            return Double.compare(first.asDouble(), second.asDouble());
        }
        if (first.getType() == DataArg.DataType.DATATYPE_BOOLEAN && second.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
            return Boolean.compare(first.asBoolean(), second.asBoolean());
        }
        // Neither is null here; text compares by character code, so "abc" against 5 is positive
        // since '5' precedes 'a'.
        return first.getString().compareTo(second.getString());
    }
}
