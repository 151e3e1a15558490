package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.op.OperatorType;

/**
 * True when the two values are equal.
 */
public class EqualTo extends ComparisonOperator {

    public EqualTo() {
        super(OperatorType.EQ);
    }

    @Override
    public boolean test(int comparison) {
        return comparison == 0;
    }
}
