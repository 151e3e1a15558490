package com.meituan.msc.common.support.java.util.function;

/**
 * Test of one value, answering whether it matches.
 */
public interface Predicate<T> {
  boolean test(T t);
}
