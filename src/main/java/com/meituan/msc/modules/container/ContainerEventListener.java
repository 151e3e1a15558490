/*
 * Callback for container events, each an event name plus a parameter map.
 */
package com.meituan.msc.modules.container;

import java.util.Map;

public interface ContainerEventListener {
    /**
     * 容器事件回调
     */
    void onEvent(String event, Map<String, Object> params);
}
