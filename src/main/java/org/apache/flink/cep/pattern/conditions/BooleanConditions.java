package org.apache.flink.cep.pattern.conditions;

/**
 * Conditions with a fixed answer.
 */
public final class BooleanConditions {

    private BooleanConditions() {
    }

    /** A condition that takes every event. */
    public static <T> IterativeCondition<T> b() {
        return new IterativeCondition<T>() {
            @Override
            public boolean filter(T value, Context<T> ctx) {
                return true;
            }
        };
    }
}
