/*
 * Declares a boolean test over an event's name, its typed data and an array of view ids.
 */
package com.meituan.msc.common.framework.interfaces;

public interface EventFilter<T> {
  boolean filter(String eventName, T eventData, int[] viewIds);
}
