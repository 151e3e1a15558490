/*
 * Static checks that throw AssertionError, an Error rather than an Exception, when a precondition
 * fails; the not-null forms return their argument so they can wrap an expression inline.
 */
package com.meituan.android.recce.exception;

/**
 * Fails fast on a broken precondition.
 */
public class Assertions {

    public static <T> T assertNotNull(T value) {
        if (value == null) {
            // The message is fixed, so the overload with a message is the one that tells which
            // value was null.
            throw new AssertionError("value is null");
        }
        return value;
    }

    public static <T> T assertNotNull(T value, String message) {
        if (value == null) {
            throw new AssertionError(message);
        }
        return value;
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
