package com.meituan.msc.common.support.java.util.function;

/**
 * Maps two values to a result.
 */
public interface BiValueFunction<T, U, R> {
  R apply(T t, U u);
}
