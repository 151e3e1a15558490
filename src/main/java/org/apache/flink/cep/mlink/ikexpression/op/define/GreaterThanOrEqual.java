package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * True when the first value is greater than or equal to the second.
 */
public class GreaterThanOrEqual extends ComparisonOperator {

    public GreaterThanOrEqual() {
        super(OperatorType.GE);
    }

    @Override
    public boolean test(int comparison) {
        return comparison >= 0;
    }
}
