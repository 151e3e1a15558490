/*
 * Runtime-visible annotation for methods where only id is required. Defaults are priority 1000,
 * runStage "appCreate" and threadPriority 5, with empty dependsInitIds and onlyRunOnProcess;
 * supportMultipleProcess and runOnUI are false, and mustFinishOnStage is true.
 */
package com.meituan.android.mmpaas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Init {
  public int priority() default 1000;

  public String runStage() default "appCreate";

  public int threadPriority() default 5;

  public String[] dependsInitIds() default {};

  public String id();

  public boolean supportMultipleProcess() default false;

  public String[] onlyRunOnProcess() default {};

  public boolean runOnUI() default false;

  public boolean mustFinishOnStage() default true;
}
