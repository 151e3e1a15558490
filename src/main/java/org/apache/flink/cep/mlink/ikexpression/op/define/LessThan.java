package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * True when the first value is less than the second.
 */
public class LessThan extends ComparisonOperator {

    public LessThan() {
        super(OperatorType.LT);
    }

    @Override
    public boolean test(int comparison) {
        return comparison < 0;
    }
}
