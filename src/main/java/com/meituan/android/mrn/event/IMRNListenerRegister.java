package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventListener;

import java.util.Collection;
import java.util.Map;

/**
 * A library's listeners of the container's events, found by the service loader; the event bus
 * ({@link EventDispatcher}) takes them when it starts.
 */
public interface IMRNListenerRegister {

    Collection<? extends EventListener> getListeners();

    /** Listeners by name; none of the registers in the tree has any (the bus reads none). */
    Map<String, Object> getListenerMap();
}
