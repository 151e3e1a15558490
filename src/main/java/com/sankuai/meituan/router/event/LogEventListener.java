/*
 * Callback interface through which a LogEvent is handed to an observer.
 */
package com.sankuai.meituan.router.event;

public interface LogEventListener {
    void onLogEvent(LogEvent event);
}
