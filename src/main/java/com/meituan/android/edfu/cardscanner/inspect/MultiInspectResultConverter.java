/*
 * Passes a MultiInspectResult through unchanged; any other input, null included, becomes a new
 * default result.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

public class MultiInspectResultConverter implements InspectResultConverter<Object> {
  @Override
  public MultiInspectResult convert(Object o) {
    if (o instanceof MultiInspectResult) {
      return (MultiInspectResult) o;
    } else {
      return new MultiInspectResult();
    }
  }
}
