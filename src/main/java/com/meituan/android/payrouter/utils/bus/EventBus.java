/*
 * Keeps one message bus per owner object in a weak-keyed map and acts as the shared parent of
 * those buses. A message its sender could not handle is offered to each other bus in turn. Buses
 * are created lazily on their first lookup.
 */
package com.meituan.android.payrouter.utils.bus;

import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;

import java.util.Map;
import java.util.WeakHashMap;

public class EventBus implements BusDelegate {
    public static final Map<Object, MessageBusImpl> busesByOwner = new WeakHashMap<>();
    public static EventBus getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SaveStateCreateCallback getBus(Object owner){
        return getInstance().getOrCreateBus(owner);
    }

    public static MessageBus getMessageBus(Object owner){
        return getInstance().getOrCreateBus(owner);
    }

    @Override
    public boolean tryHandle(MessageBus outBus, Message message) {

        for (Map.Entry<Object, MessageBusImpl> entry : busesByOwner.entrySet()) {
            // This calls notifyListeners rather than dispatch, so the other buses never queue or
            // forward the message again, and the first bus that handles it ends the search.
            if (outBus != entry.getValue() && entry.getValue().notifyListeners(message)) return true;
        }
        return false;
    }

    public static class InstanceHolder {
        public static final EventBus instance = new EventBus();

        public static EventBus getInstance() {
            return instance;
        }
    }

    public EventBus(){

    }

    public final synchronized MessageBusImpl getOrCreateBus(Object owner){
        if(!busesByOwner.containsKey(owner)) busesByOwner.put(owner, new MessageBusImpl(this));
        return busesByOwner.get(owner);
    }
}
