package org.apache.flink.cep.pattern.conditions;

/**
 * The shrunk condition base of the pattern engine; only its context ({@link a}) is used.
 */
public abstract class c {

    /**
     * What a condition can see while it runs: the events already taken under a pattern name, and
     * the times.
     */
    public interface a {
        /** The events taken under the pattern name, as a list. */
        java.util.List c(String name) throws Exception;

        /** The events taken under the pattern name. */
        Iterable d(String name) throws Exception;

        /** The timestamp of the current event. */
        long b();

        /** The current processing time. */
        long a();
    }
}
