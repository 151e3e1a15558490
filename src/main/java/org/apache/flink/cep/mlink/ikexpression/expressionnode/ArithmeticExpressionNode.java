/*
 * Evaluates a binary arithmetic node: both operand subtrees are evaluated against the same stream
 * record, CEP context and right-hand data. The node's type string then chooses an Add, Subtract,
 * Multiply, Divide or Remainder operator, which receives the two results as a two-element array
 * with the left result first.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.op.define.Add;
import org.apache.flink.cep.mlink.ikexpression.op.define.Divide;
import org.apache.flink.cep.mlink.ikexpression.op.define.Multiply;
import org.apache.flink.cep.mlink.ikexpression.op.define.Remainder;
import org.apache.flink.cep.mlink.ikexpression.op.define.Subtract;
import org.json.JSONObject;

public class ArithmeticExpressionNode extends ExpressionContext<DataValue> {

    public ArithmeticExpressionNode(JSONObject json) {
        super(json);
    }

    @Override
    public DataValue evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        // Without both operands there is nothing to combine, so a null-typed value is returned and
        // neither subtree is evaluated.
        if (left == null || right == null) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        DataValue leftDataArg = (DataValue) left.evaluate(streamData, iterativeCondition, rightStreamData);
        DataValue rightDataArg = (DataValue) right.evaluate(streamData, iterativeCondition, rightStreamData);

        // A new operator is created on every call and stored in the inherited operator field, so
        // that field holds whichever operator was used last.
        switch (type) {
            case "Add":
                operator = new Add();
                break;
            case "Subtract":
                operator = new Subtract();
                break;
            case "Multiply":
                operator = new Multiply();
                break;
            case "Divide":
                operator = new Divide();
                break;
            case "Remainder":
                operator = new Remainder();
                break;
        }
        return operator.execute(new DataValue[]{leftDataArg, rightDataArg});
    }
}
