/*
 * Defines the operator bound to the QUES token, which rejects both evaluation paths with an
 * unchecked UnsupportedOperationException, so it never produces a value itself.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.Operator;
import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

public class QuestionOperator implements Operator {
    /**
     * Shared type constant whose token is spliced into both exception messages.
     */
    public static final OperatorType QUESTION = OperatorType.QUES;

    // This operator cannot be evaluated on its own
    @Override
    public DataValue evaluateWithArgs(int argsCount, DataArg[] dataArgs) throws ExpressionException {
        throw new UnsupportedOperationException("操作符\"" + QUESTION.getToken() + "不支持该方法");
    }

    /**
     * The value-array path fails the same way; the exception is unchecked, so no throws clause is
     * needed.
     */
    @Override
    public DataValue evaluate(DataValue[] dataValues) {
        throw new UnsupportedOperationException("操作符\"" + QUESTION.getToken() + "不支持该方法");
    }
}
