/*
 * Runtime-visible annotation for parameters. Only id is required; appSupplyOnlyName, propKey and
 * propArea default to empty strings, and optional defaults to false.
 */
package com.meituan.android.mmpaas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface AutoWired {

    String id();

    String appSupplyOnlyName() default "";

    boolean optional() default false;

    String propKey() default "";

    String propArea() default "";
}
