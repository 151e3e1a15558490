/*
 * Method annotation kept at runtime so it can be read through reflection; name is required, while
 * calls default to async, with no permissions and an empty signature.
 */
package com.sankuai.titans.protocol.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bridge {
    boolean isAsync() default true;

    String name();

    String[] permissions() default {};

    String signature() default "";
}
