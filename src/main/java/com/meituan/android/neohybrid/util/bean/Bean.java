package com.meituan.android.neohybrid.util.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a first-generation config filled from the container's params; value holds the
 * keys tried in order, defNumBool the boolean default (0 false, 1 true).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bean {

    String[] value();

    int defNumBool() default -1;
}
