package org.apache.flink.cep.mlink.condition;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionContext;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ValueConverter;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;

/**
 * Takes an event when its expression evaluates to true for it; any other result (false, null, a
 * value that is not a boolean) rejects the event.
 */
public class ExpressionCondition<T> extends IterativeCondition<T> {

    public final ExpressionContext<DataValue> expression;

    public ExpressionCondition(ExpressionContext<DataValue> expression) {
        this.expression = expression;
    }

    @Override
    public boolean filter(T value, Context<T> ctx) throws Exception {
        StreamData streamData = value instanceof StreamData ? (StreamData) value : null;
        DataValue result = expression.evaluate(streamData, ctx, null);
        Boolean bool = ValueConverter.toBoolean(result);
        return bool != null && bool;
    }
}
