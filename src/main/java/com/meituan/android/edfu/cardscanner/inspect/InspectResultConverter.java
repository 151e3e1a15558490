/*
 * Turns a task's raw result, which may be null, into a MultiInspectResult.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

public interface InspectResultConverter<T> {
  MultiInspectResult convert(T result);
}
