/*
 * Evaluates a binary comparison node in the same way as the arithmetic node: both operand subtrees
 * are evaluated with identical arguments. The type string then selects EqualTo,
 * GreaterThanOrEqual, GreaterThan, LessThanOrEqual or LessThan, and that operator's result for the
 * pair, left first, is returned.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.define.EqualTo;
import org.apache.flink.cep.mlink.ikexpression.op.define.GreaterThan;
import org.apache.flink.cep.mlink.ikexpression.op.define.GreaterThanOrEqual;
import org.apache.flink.cep.mlink.ikexpression.op.define.LessThan;
import org.apache.flink.cep.mlink.ikexpression.op.define.LessThanOrEqual;
import org.json.JSONObject;

public class ComparisonExpressionNode extends ExpressionContext<DataValue> {

    public ComparisonExpressionNode(JSONObject json) {
        super(json);
    }

    @Override
    public DataValue evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        // A missing operand short-circuits to a null-typed value before either child is evaluated.
        if (left == null || right == null) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        DataValue leftDataArg = (DataValue) left.evaluate(streamData, iterativeCondition, rightStreamData);
        DataValue rightDataArg = (DataValue) right.evaluate(streamData, iterativeCondition, rightStreamData);
        // The operator is built on each evaluation and kept in the inherited field. The inherited
        // streamData and condition fields are not updated here, because super.evaluate is not
        // called.
        switch (type) {
            case "EqualTo":
                operator = new EqualTo();
                break;
            case "GreaterThanOrEqual":
                operator = new GreaterThanOrEqual();
                break;
            case "GreaterThan":
                operator = new GreaterThan();
                break;
            case "LessThanOrEqual":
                operator = new LessThanOrEqual();
                break;
            case "LessThan":
                operator = new LessThan();
                break;

        }

        return operator.execute(new DataValue[]{leftDataArg, rightDataArg});
    }
}
