/*
 * Contract for receiving one event as a tag, a timestamp and an info string.
 */
package com.sankuai.meituan.mapfoundation.babel;

public interface BabelCallback {
  void onEvent(String tag, long ts, String info);
}
