package org.apache.flink.cep.pattern.conditions;

/**
 * The negation of a condition: takes an event exactly when the original does not. A missing
 * original takes every event.
 */
public class NotCondition<T> extends IterativeCondition<T> {

    public final IterativeCondition<T> original;

    public NotCondition(IterativeCondition<T> original) {
        this.original = original;
    }

    @Override
    public boolean filter(T value, Context<T> ctx) throws Exception {
        return original == null || !original.filter(value, ctx);
    }
}
