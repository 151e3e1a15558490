package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * True when the first value is less than or equal to the second.
 */
public class LessThanOrEqual extends ComparisonOperator {

    public LessThanOrEqual() {
        super(OperatorType.LE);
    }

    @Override
    public boolean test(int comparison) {
        return comparison <= 0;
    }
}
