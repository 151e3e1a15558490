/*
 * Annotation kept at runtime for reflection; required defaults to false.
 */
package com.meituan.mmp.dev.devtools.json.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonProperty {
    boolean required() default false;
}
