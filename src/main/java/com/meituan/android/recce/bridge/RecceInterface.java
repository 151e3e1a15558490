package com.meituan.android.recce.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a CustomApi that the bridge invokes, with the names of its params and
 * results (CanIUseApi answers from these lists).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RecceInterface {
    String[] paramsList() default {};

    String[] resultList() default {};
}
