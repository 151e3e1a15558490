/*
 * Abstract base for expression tree nodes: the constructor reads the node's type name from its
 * JSON, and subclasses override evaluate. Several subclasses call this version first so that the
 * current record and CEP context are held in fields.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.op.Operator;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONObject;

public abstract class ExpressionContext<E> {

    public StreamData streamData;

    public String type;

    public ExpressionContext left;
    public ExpressionContext right;

    //非二元运算符上下文只有单孩子
    public ExpressionContext child;

    public Operator operator;
    public DataValue value;
    public org.apache.flink.cep.pattern.conditions.IterativeCondition.Context condition;

    public ExpressionContext(JSONObject json) {
        if (json != null) {
            this.type = json.optString("type");
        }
    }

    /**
     * Stores the record and the context, then returns null; rightStreamData is ignored here.
     */
    public E evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        this.streamData = streamData;
        this.condition = iterativeCondition;
        return null;
    }
}
