/*
 * Declares a callback that receives an event name, an app id and the event data as a string.
 */
package com.meituan.msc.common.framework.interfaces;

public interface EventNotifier {

  void notify(String event, String appId, String data);
}
