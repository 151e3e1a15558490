package org.apache.flink.cep.pattern.conditions;

import java.io.Serializable;

/**
 * Decides whether an event is taken by a state of the pattern; it may look at the events already
 * taken through its context.
 */
public abstract class IterativeCondition<T> implements Serializable {

    public abstract boolean filter(T value, Context<T> ctx) throws Exception;

    /**
     * The context of a condition, what it can see while it runs: the events already taken under a
     * pattern name, and the times.
     */
    public interface Context<T> {

        /** The events taken under the pattern name, as a list. */
        java.util.List getEventsForPatternAsList(String name) throws Exception;

        /** The events taken under the pattern name. */
        Iterable getEventsForPattern(String name) throws Exception;

        /** The timestamp of the current event. */
        long timestamp();

        /** The current processing time. */
        long currentProcessingTime();
    }
}
