/*
 * Supplies a CEP iterative condition that rejects every event, ignoring both the value and the
 * context.
 */
package org.apache.flink.cep.mlink.stateparser;

import org.apache.flink.cep.pattern.conditions.IterativeCondition;

public class FalseCondition<T> extends IterativeCondition<T> {

    @Override
    public boolean filter(T value, IterativeCondition.Context<T> ctx) throws Exception {
        return false;
    }
}
