package com.sankuai.meituan.mapsdk.core.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标识方法的运行线程
 * 带此注解方法表明在{@link android.os.Looper#getMainLooper()}线程中运行，比如UI线程中
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunInUIThread {
}
