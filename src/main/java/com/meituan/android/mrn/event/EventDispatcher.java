/*
 * Sends each dispatched event to every registered listener whose event types include that event's
 * type, in the order the listeners were added. The single enum instance is built when the enum is
 * first used. At that point it asks the service loader for listener registers and registers every
 * listener they give. Later listeners join or leave through register and unregister.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.android.mrn.utils.event.EventType;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The container's event bus: an event goes to every listener that listens to its kind. It starts
 * with the listeners of the registers the service loader has under IMRNListenerRegister.
 */
public enum EventDispatcher {
    INSTANCE;

    /**
     * Copy-on-write: dispatch loops over a snapshot, so registering or unregistering during a
     * dispatch leaves the running loop alone and takes effect from the next event.
     */
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    EventDispatcher() {
        List<IMRNListenerRegister> registers = ServiceRegistry.loadServices(IMRNListenerRegister.class, null);
        if (registers != null) {
            for (IMRNListenerRegister register : registers) {
                Collection<? extends EventListener> registered = register.getListeners();
                if (registered != null) {
                    for (EventListener listener : registered) {
                        register(listener);
                    }
                }
            }
        }
    }

    public void register(EventListener listener) {
        if (listener != null) {
            // addIfAbsent compares by equals, so a listener given by two registers is kept once
            // and gets each event once.
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(EventType type, Object event) {
        for (EventListener listener : listeners) {
            Collection<EventType> types = listener.getEventTypes();
            // A listener whose types are null gets no events.
            if (types != null && types.contains(type)) {
                listener.dispatch(type, event);
            }
        }
    }
}
