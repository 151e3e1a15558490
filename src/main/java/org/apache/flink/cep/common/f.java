package org.apache.flink.cep.common;

/**
 * Argument checks (the shrunk names of the engine's preconditions): g checks for null, a checks a
 * condition.
 */
public final class f {

    private f() {
    }

    /** Returns reference, or throws a NullPointerException when it is null. */
    public static <T> T g(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Throws an IllegalArgumentException when condition is false. */
    public static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
