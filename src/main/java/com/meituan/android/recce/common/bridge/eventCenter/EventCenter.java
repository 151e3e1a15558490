/*
 * Keeps a registry from event names to lists of listeners. getDefault exposes one shared instance.
 * Registration, removal and dispatch are synchronized on that instance, and dispatch calls
 * listeners one by one on the caller's thread.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCenter {

    /**
     * The holder class is not loaded until getInstance is called, so the shared instance is
     * created on first use.
     */
    public static class SingletonHolder {
        public static final EventCenter INSTANCE = new EventCenter();

        public static EventCenter getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public Map<String, List<EventListener>> listenersByEvent;

    /**
     * The constructor is public, so other instances can be made with their own separate
     * registries.
     */
    public EventCenter() {
        listenersByEvent = new HashMap<>();
    }

    public static EventCenter getDefault() {
        return EventCenter.SingletonHolder.getInstance();
    }

    public synchronized void addListener(String name, EventListener listener) {
        if (TextUtils.isEmpty(name) || listener == null) {
            return;
        }
        // For an unknown name, getListeners returns a fresh list, which the put then stores.
        // Adding the same listener twice makes it run twice per dispatch.
        List<EventListener> listeners = getListeners(name);
        listeners.add(listener);
        listenersByEvent.put(name, listeners);
    }

    public List<EventListener> getListeners(String name) {
        List<EventListener> listeners = listenersByEvent.get(name);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    public synchronized void dispatchEvent(String name, String data) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<EventListener> listeners = listenersByEvent.get(name);
        if (listeners == null) {
            return;
        }
        // Listeners run in the order they were registered, with the lock held, and each receives
        // the same data.
        for (EventListener listener : listeners) {
            listener.onEvent(data);
        }
    }

    public synchronized void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        for (String name : listenersByEvent.keySet()) {
            List<EventListener> listeners = listenersByEvent.get(name);
            if (listeners != null) {
                // Only the first occurrence in each list is removed. Lists left empty stay in the
                // map.
                listeners.remove(listener);
                listenersByEvent.put(name, listeners);
            }
        }
    }

    public synchronized void removeAllListeners(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Drops every listener registered under this name.
        listenersByEvent.remove(name);
    }
}
