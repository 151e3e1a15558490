/*
 * Keeps a process-wide set of page lifecycle listeners and passes each page, bridge, load and
 * appear event on to every registered listener. Listeners join and leave through the register
 * methods. Each notify method calls its matching callback on each listener in turn, on the
 * caller's thread.
 */
package com.dianping.picasso;

import android.support.v4.util.ArraySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class PicassoLifeCycleManager {
    /**
     * An ArraySet behind a synchronized wrapper: a listener already present is not added twice,
     * and notify order follows the set's hash order, not registration order.
     */
    public static Collection<LifeCycleCallback> callbacks = Collections.synchronizedCollection(new ArraySet<LifeCycleCallback>());

    public static boolean registerLifecycleCallbacks(LifeCycleCallback callback) {
        // Returns true only when the listener was not already registered.
        return callbacks.add(callback);
    }

    public static boolean unregisterLifecycleCallbacks(LifeCycleCallback callback) {
        // Returns false when the listener was not registered.
        return callbacks.remove(callback);
    }

    public static void notifyPageStart() {
        // Iterating a synchronized collection is not itself locked, so the loop runs over a copy
        // taken under the collection's lock; registering or unregistering during a notify is safe.
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            callback.onPageStart();
        }
    }

    public static void notifyPageEnd() {
        // If one listener throws, the loop stops and later listeners are not called.
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            callback.onPageEnd();
        }
    }

    public static void notifyBridgeStart(String bridge,String start,String end,String name) {
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            // The four strings reach each listener unchanged.
            callback.onBridgeStart(bridge, start, end, name);
        }
    }

    public static void notifyBridgeEnd(String bridge) {
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            callback.onBridgeEnd(bridge);
        }
    }

    public static void notifyLoad() {
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            callback.onLoad();
        }
    }

    public static void notifyAppear() {
        for (LifeCycleCallback callback : new ArrayList<LifeCycleCallback>(callbacks)) {
            callback.onAppear();
        }
    }

    /**
     * There are no default methods, so an implementation must handle every event.
     */
    public interface LifeCycleCallback {
        void onPageStart();

        void onPageEnd();

        void onBridgeStart(String bridge,String start,String end,String name);

        void onBridgeEnd(String bridge);

        void onLoad();

        void onAppear();
    }
}
