/*
 * Runtime-visible annotation for constructors and methods. id, targetType, targetParameter and
 * targetMethod must be supplied, while dependsInitIds defaults to an empty array.
 */
package com.meituan.android.mmpaas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Builder {
  public Class<?> targetType();

  public String targetParameter();

  public String targetMethod();

  public String[] dependsInitIds() default {};

  public String id();
}
