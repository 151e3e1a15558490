package com.meituan.msc.common.support.java.util.function;

/**
 * Takes one value and gives no result.
 */
public interface ValueConsumer<T> {
  void accept(T t);
}
