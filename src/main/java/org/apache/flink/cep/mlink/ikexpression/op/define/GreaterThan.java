package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * True when the first value is greater than the second.
 */
public class GreaterThan extends ComparisonOperator {

    public GreaterThan() {
        super(OperatorType.GT);
    }

    @Override
    public boolean test(int comparison) {
        return comparison > 0;
    }
}
