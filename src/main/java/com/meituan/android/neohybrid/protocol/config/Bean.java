package com.meituan.android.neohybrid.protocol.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a config field filled from JSON; value holds the keys tried in order. defNumBool notes the
 * boolean default (0 false, 1 true) that the constructor sets.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bean {

    String[] value();

    int defNumBool() default -1;
}
