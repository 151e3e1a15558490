// Stands in for the React Native fork's infer-annotation switch listener (com.facebook.infer.horn.c,
// not served): a() tells whether a broken nullability annotation throws instead of only logging.
package com.facebook.infer.horn;

public interface c {
    boolean a();
}
