/*
 * Re-declares BiConsumer's two-argument accept, so any BiAction can be passed wherever a
 * java.util.function.BiConsumer is expected.
 */
package com.meituan.msc.common.support.java.util.function;

public interface BiAction<T, U> extends java.util.function.BiConsumer<T, U> {
  void accept(T t, U u);
}
