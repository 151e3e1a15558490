/*
 * Runtime-visible marker for debug feature types, carrying a lookup key, an ordering value and a
 * flag for the single main screen.
 */
package com.meituan.android.paydebugkit.service.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface Debug {
    /**
     * 标识Debug，用于定位debug对象
     */
    String key() default "";

    /**
     * 功能顺序
     */
    int order() default 100;

    /**
     * 是否是唯一的首屏
     */
    boolean main() default false;
}
