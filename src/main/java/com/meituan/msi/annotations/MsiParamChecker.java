package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The rules a field of an API's parameter must keep: present when required, a number within
 * min and max, a string (or each string of a list of genericClass) among in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MsiParamChecker {
    boolean required() default false;

    double min() default Double.NEGATIVE_INFINITY;

    double max() default Double.POSITIVE_INFINITY;

    String[] in() default {};

    /** The type of the elements when the field is a list. */
    Class<?> genericClass() default Object.class;
}
