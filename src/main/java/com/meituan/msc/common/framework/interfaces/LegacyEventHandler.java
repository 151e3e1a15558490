package com.meituan.msc.common.framework.interfaces;

import org.json.JSONObject;

/**
 * Old handler keyed by a single view id; newer code should use typed dispatchers.
 */
@Deprecated //<不推荐使用>
public interface LegacyEventHandler {
  /**
   * 传递一个事件
   *
   * @param eventName 事件名称
   * @param eventData 事件内容
   */
  @Deprecated //<不推荐使用>
  void handle(String eventName, JSONObject eventData, int viewId);
}
