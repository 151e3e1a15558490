/*
 * Tags a method with a class, a short channel, an optional name and message types; kept in class
 * files, not at runtime.
 */
package com.sankuai.xm.imuiapt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface UIMethod {
    Class className();

    short channel();

    String name() default "";

    int[] msgType() default {};
}
