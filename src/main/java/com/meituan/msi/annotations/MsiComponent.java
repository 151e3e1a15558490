package com.meituan.msi.annotations;

import com.meituan.msi.bean.ComponentType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a native component class: the name pages use for it, the class of its params and how it
 * is shown.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MsiComponent {
    String name();

    String docName() default "";

    ComponentType type() default ComponentType.SAME_LAYER;

    Class<?> property() default Object.class;

    Class<?> invokeParamType() default Object.class;
}
