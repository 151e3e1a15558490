/*
 * Tags a type with a class, a short channel and optional message types; kept in class files, not
 * at runtime.
 */
package com.sankuai.xm.imuiapt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface UIInterface {
    Class name();
    short channel();

    int[] msgType() default {};
}
