/*
 * Routes events to listeners by class. Listeners are stored under an event class, and publishing
 * an event delivers it to every listener stored under that class or any of its supertypes. All
 * four operations lock the listener map itself, so registering and publishing from different
 * threads are serialized, and listeners run while that lock is held.
 */
package com.sankuai.titans.protocol.webcompat.jshost;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPubSub implements IEventPubSub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each registered event class to its listeners in the order they were added. A class's
     * list is created on its first registration and stays in the map, possibly empty, after
     * unregistering.
     */
    public Map<Class<? extends AbstractEvent>, List<OnEventReceiveListener>> eventListenerMap;

    public EventPubSub() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5902cb74c42abefe5e1299de14c6190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5902cb74c42abefe5e1299de14c6190");
        } else {
            this.eventListenerMap = new HashMap();
        }
    }

    public <T extends AbstractEvent> void publishEvent(T event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83bb095a27512fb529ce6b2f37d83648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83bb095a27512fb529ce6b2f37d83648");
            return;
        }
        // Delivery runs under the lock. A listener must not register or unregister on this
        // instance from onReceivedEvent, since that changes the HashMap or ArrayList being
        // iterated and their iterators throw ConcurrentModificationException. Order across classes
        // follows HashMap order and is unspecified. A null event fails on getClass with
        // NullPointerException.
        synchronized (this.eventListenerMap) {
            Class eventClass = event.getClass();
            for (Class<? extends AbstractEvent> registeredClass : this.eventListenerMap.keySet()) {
                // Matches when the registered class is the event's class or a superclass of it.
                // Publishing a subclass event therefore also reaches listeners registered for
                // its base types.
                if (registeredClass.isAssignableFrom(eventClass)) {
                    List<OnEventReceiveListener> list = this.eventListenerMap.get(registeredClass);
                    if (list != null) {
                        // A listener stored under two matching classes, for example the event's
                        // own class and AbstractEvent, receives the same event once per class.
                        for (OnEventReceiveListener listener : list) {
                            listener.onReceivedEvent(event);
                        }
                    }
                }
            }
        }
    }

    public <T extends AbstractEvent> void registerEventListener(Class<T> cls, OnEventReceiveListener onEventReceiveListener) {
        Object[] objArr = {cls, onEventReceiveListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3331f7109d8c1d8d7c24d40671dfede0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3331f7109d8c1d8d7c24d40671dfede0");
            return;
        }
        synchronized (this.eventListenerMap) {
            List list = this.eventListenerMap.get(cls);
            if (list == null) {
                list = new ArrayList();
                this.eventListenerMap.put(cls, list);
            }
            // Duplicates are found with equals, so registering the same listener twice for one
            // class has no effect. The same listener may still sit under several classes.
            if (!list.contains(onEventReceiveListener)) {
                list.add(onEventReceiveListener);
            }
        }
    }

    public <T extends AbstractEvent> void unRegisterEventListener(Class<T> cls, OnEventReceiveListener onEventReceiveListener) {
        Object[] objArr = {cls, onEventReceiveListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9249cf22cd8356fc5667d131143b237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9249cf22cd8356fc5667d131143b237");
            return;
        }
        synchronized (this.eventListenerMap) {
            List list = this.eventListenerMap.get(cls);
            // Removes the single equal entry, since registration rejects duplicates. An unknown
            // class or listener is ignored.
            if (list != null && list.contains(onEventReceiveListener)) {
                list.remove(onEventReceiveListener);
            }
        }
    }

    public <T extends AbstractEvent> void unRegisterEventListener(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "204a0aad53c82793e7d66e0f1939bd3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "204a0aad53c82793e7d66e0f1939bd3f");
            return;
        }
        synchronized (this.eventListenerMap) {
            List list = this.eventListenerMap.get(cls);
            if (list != null) {
                // The class stays mapped to an empty list, so later publishing iterates that list
                // and calls nothing.
                list.clear();
            }
        }
    }
}
