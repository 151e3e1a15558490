package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an msi API as callable by the name given; request and response name the
 * classes its parameter and result are read from and written to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    Class<?> request() default Void.class;

    Class<?> response() default Void.class;

    /** The method only registers an event name; events go out through the callback. */
    boolean isCallback() default false;

    /** Calls of the method run one after another on the API's own thread. */
    boolean onSerializedThread() default false;

    /** The group of the API name; calls name it as "scope.name" unless it is "default". */
    String scope() default "default";

    /** Calls of the method run on the main thread. */
    boolean onUiThread() default false;

    /** A host may give its own implementation of the method. */
    boolean isExtendable() default false;

    /** The container environment ("mmp", "msc") the method serves; empty for all. */
    String env() default "";

    /** The version of the API that added the method. */
    String version() default "";
}
