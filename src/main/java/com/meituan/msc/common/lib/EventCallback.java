package com.meituan.msc.common.lib;

import java.util.Map;

public interface EventCallback {
  /**
   * @param event       事件名
   * @param customParam 自定义的参数
   */
  void onEvent(Event event, Map<String, Object> customParam);
}
