package com.meituan.android.recce.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names static-analysis warnings that are known and accepted at this place.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RecceSuppressFBWarnings {
    String[] value() default {};
}
