// Stands in for the React Native fork's infer-annotation switch listener (shrunk name
// com.facebook.infer.horn.c, not served): isAnnotationThrowExceptionEnabled() tells whether a broken
// nullability annotation throws instead of only logging.
package com.facebook.infer.horn;

public interface InferHornListener {
    boolean isAnnotationThrowExceptionEnabled();
}
