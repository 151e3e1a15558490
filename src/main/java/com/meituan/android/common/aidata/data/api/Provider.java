/*
 * Supplies a single untyped value on demand, so callers must cast the result.
 */
package com.meituan.android.common.aidata.data.api;

public interface Provider {
  Object get();
}
