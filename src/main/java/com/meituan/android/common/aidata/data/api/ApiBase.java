/*
 * Counts every constructed subclass instance in one shared, thread-safe static counter.
 */
package com.meituan.android.common.aidata.data.api;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApiBase<E> {
  public static AtomicInteger instanceCount = new AtomicInteger(0);

  public ApiBase() {
    instanceCount.incrementAndGet();
  }
}
