// Stands in for React Native's ReactMethod annotation: the served 0.20.1 lacks the
// isBlockingSynchronousMethod flag that the app's modules set (later versions have it).
package com.facebook.react.bridge;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Retention(RUNTIME)
public @interface ReactMethod {
    boolean isBlockingSynchronousMethod() default false;
}
