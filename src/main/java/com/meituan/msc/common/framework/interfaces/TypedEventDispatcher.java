package com.meituan.msc.common.framework.interfaces;

/**
 * 声明一个事件分发器
 */
public interface TypedEventDispatcher<T> {
  /**
   * 传递一个事件
   *
   * @param eventName 事件名称
   * @param eventData 事件内容
   */
  void dispatch(String eventName, T eventData);
}
