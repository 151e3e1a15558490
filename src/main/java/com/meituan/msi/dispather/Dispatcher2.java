package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * Sends events from msi's APIs to the pages of their container.
 */
public interface Dispatcher2 {
    void dispatch(BroadcastEvent event);

    default void dispatchBroadcast(BroadcastEvent event) {
        dispatch(event);
    }

    default void dispatchEvent(String name, Object data) {
        dispatch(new BroadcastEvent(name, data));
    }

    default void dispatchEvent(String scope, String name, Object data) {
        dispatch(new BroadcastEvent(name, scope, data));
    }

    /** An event for the container itself, not for its pages. */
    default void dispatchInner(String name, String data) {
        BroadcastEvent event = new BroadcastEvent(name, data);
        event.setEventType(EventType.INNER_EVENT);
        dispatch(event);
    }
}
