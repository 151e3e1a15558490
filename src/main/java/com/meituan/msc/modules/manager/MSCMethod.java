package com.meituan.msc.modules.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a module that the app's scripts may call; a sync method hands its return value
 * back to the blocked caller.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MSCMethod {
    boolean isSync() default false;
}
