package com.meituan.msc.common.support.java.util.function;

/**
 * Maps one value to a result.
 */
public interface ValueFunction<T, R> {
  R apply(T t);
}
