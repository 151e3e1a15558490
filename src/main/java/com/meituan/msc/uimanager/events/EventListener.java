package com.meituan.msc.uimanager.events;

/**
 * Told of every event handed to the dispatcher, before it is queued for JS.
 */
public interface EventListener {
    void onEventDispatch(Event event);
}
