package com.meituan.msc.common.framework.interfaces;

import com.meituan.msc.modules.container.Container;

import java.util.HashMap;

public interface ContainerEventHandler extends LegacyEventHandler {
  /**
   * 传递容器事件
   *
   * @param container 容器
   * @param state     容器事件
   * @param code      错误码
   * @param msg       异常信息
   */
  void dispatchState(Container container, int state, int code, String msg);

  /**
   * Carries a named event with a key-value payload for one app, separate from container state
   * changes.
   */
  void dispatchData(String event, HashMap<String, Object> data, String appId);
}
