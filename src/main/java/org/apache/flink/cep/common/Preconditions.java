package org.apache.flink.cep.common;

/**
 * Argument checks: checkNotNull checks for null, checkArgument checks a condition.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Returns reference, or throws a NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Throws an IllegalArgumentException when condition is false. */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
