package com.meituan.msi.dispather;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * What a container gives msi to deliver events to its pages: the event's kind, name, JSON data
 * and the event itself. Made on a {@link Dispatcher2} and a native view's arguments, it sends the
 * events of that view, tagged with its "viewId", through the dispatcher.
 */
public class EventDispatcher {
    private final Dispatcher2 dispatcher;
    private final String viewId;

    public EventDispatcher() {
        this(null, null);
    }

    public EventDispatcher(Dispatcher2 dispatcher, JsonObject argument) {
        this.dispatcher = dispatcher;
        JsonElement id = argument != null ? argument.get("viewId") : null;
        this.viewId = id != null && id.isJsonPrimitive() ? id.getAsString() : "";
    }

    public void dispatch(EventType eventType, String event, String data, BroadcastEvent broadcastEvent) {
        if (dispatcher != null) {
            dispatcher.dispatch(broadcastEvent);
        }
    }

    public void dispatchInner(String event, String data) {
        if (dispatcher != null) {
            dispatcher.dispatchInner(event, data);
        }
    }

    public void dispatchEvent(String eventName, Object params) {
        BroadcastEvent event = new BroadcastEvent(eventName, params);
        event.addUiData("viewId", viewId);
        dispatch(event.getEventType(), eventName, event.getDataString(), event);
    }
}
