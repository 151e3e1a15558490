package com.meituan.msc.common.support.java.util.function;

/**
 * Test of one recorded value, answering whether it is kept.
 */
public interface IdleTaskScheduler<T> {
  boolean test(T t);
}
