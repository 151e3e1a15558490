/*
 * Keeps a process-wide set of lifecycle listeners and passes page, bridge, load and appear events
 * to each registered listener in turn. Registration and removal return whether the set changed, so
 * adding the same callback twice leaves a single entry.
 */
package com.dianping.picasso;

import android.support.v4.util.ArraySet;

import java.util.Collection;
import java.util.Collections;

public class PicassoLifeCycleManager {
    /**
     * Each notify method calls the listeners on its caller's thread, in the set's iteration order.
     */
    public static Collection<LifeCycleCallback> callbacks = Collections.synchronizedCollection(new ArraySet<LifeCycleCallback>());

    public static boolean registerLifecycleCallbacks(LifeCycleCallback callback) {
        return callbacks.add(callback);
    }

    public static boolean unregisterLifecycleCallbacks(LifeCycleCallback callback) {
        return callbacks.remove(callback);
    }

    public static void notifyPageStart() {
        for (LifeCycleCallback callback : callbacks) {
            callback.onPageStart();
        }
    }

    public static void notifyPageEnd() {
        for (LifeCycleCallback callback : callbacks) {
            callback.onPageEnd();
        }
    }

    /**
     * The four strings are handed unchanged to every listener.
     */
    public static void notifyBridgeStart(String bridge,String start,String end,String name) {
        for (LifeCycleCallback callback : callbacks) {
            callback.onBridgeStart(bridge, start, end, name);
        }
    }

    public static void notifyBridgeEnd(String bridge) {
        for (LifeCycleCallback callback : callbacks) {
            callback.onBridgeEnd(bridge);
        }
    }

    public static void notifyLoad() {
        for (LifeCycleCallback callback : callbacks) {
            callback.onLoad();
        }
    }

    public static void notifyAppear() {
        for (LifeCycleCallback callback : callbacks) {
            callback.onAppear();
        }
    }

    /**
     * Each method receives the event from the notify method of the matching name.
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
