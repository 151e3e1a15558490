// Stand-in for the dynamic-layout template engine: hands the events of a rendered layout to the
// handlers added for them; it renders nothing, so attachView only keeps the view.
package com.meituan.android.dynamiclayout.controller;

import android.view.View;

import com.meituan.android.dynamiclayout.controller.event.DynamicEvent;
import com.meituan.android.dynamiclayout.controller.event.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventController {
    public Map<String, Object> reportInfo;
    public View attachedView;
    public final List<EventHandler> eventHandlers = new ArrayList<>();

    public void addEventHandler(EventHandler handler) {
        if (handler != null && !eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public void sendEvent(DynamicEvent event) {
        for (EventHandler handler : new ArrayList<>(eventHandlers)) {
            if (handler.accepts(event)) {
                handler.onEvent(event, this);
            }
        }
    }

    public void attachView(View view) {
        this.attachedView = view;
    }
}
