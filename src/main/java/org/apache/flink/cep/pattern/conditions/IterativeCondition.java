package org.apache.flink.cep.pattern.conditions;

import java.io.Serializable;

/**
 * Decides whether an event is taken by a state of the pattern; it may look at the events already
 * taken through its context.
 */
public abstract class IterativeCondition<T> implements Serializable {

    public abstract boolean filter(T value, Context<T> ctx) throws Exception;

    /** The context of a condition. */
    public interface Context<T> extends c.a {
    }
}
