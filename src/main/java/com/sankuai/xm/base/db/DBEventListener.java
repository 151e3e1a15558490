/*
 * Receives database events as a name paired with a DBEventSource.Event.
 */
package com.sankuai.xm.base.db;

public interface DBEventListener {
    void onEvent(String name, DBEventSource.Event event);
}
