package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONObject;

/**
 * A literal of the expression: its type is one of {@link LateralTypes}, its "value" the literal.
 */
public class LateralExpressionNode extends ExpressionContext<DataValue> {

    public LateralExpressionNode(JSONObject json) {
        super(json);
        switch (type) {
            case LateralTypes.STRING:
                value = new DataValue(DataArg.DataType.DATATYPE_STRING, json.optString("value"));
                break;
            case LateralTypes.NUMBER:
                value = ValueConverter.toDataValue(json.opt("value"));
                if (value.getType() == DataArg.DataType.DATATYPE_STRING) {
                    value = new DataValue(DataArg.DataType.DATATYPE_DOUBLE, value.asDouble());
                }
                break;
            case LateralTypes.BOOLEAN:
                value = new DataValue(DataArg.DataType.DATATYPE_BOOLEAN, json.optBoolean("value"));
                break;
            default:
                value = new DataValue(DataArg.DataType.DATATYPE_NULL, null);
                break;
        }
    }

    @Override
    public DataValue evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        super.evaluate(streamData, iterativeCondition, rightStreamData);
        return value;
    }
}
