/*
 * One shared instance keeps the registered callbacks. publish calls each of them in registration
 * order, on the caller's thread, with the same action and data.
 */
package com.sankuai.titans.protocol.utils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands events that native code publishes to the callbacks that web containers registered.
 */
public class PublishCenter {

    /**
     * Receives each published event.
     */
    public interface PublishCallback {
        void onPublish(String action, JSONObject data);
    }

    private static final PublishCenter INSTANCE = new PublishCenter();

    /**
     * A callback can register or unregister during publish without an exception, because the loop
     * sees the list as it was when the loop began.
     */
    private final List<PublishCallback> callbacks = new CopyOnWriteArrayList<>();

    public static PublishCenter getInstance() {
        return INSTANCE;
    }

    public void registerCallback(PublishCallback callback) {
        // Null and duplicate registrations are ignored, so a callback gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(PublishCallback callback) {
        callbacks.remove(callback);
    }

    public void publish(String action, JSONObject data) {
        for (PublishCallback callback : callbacks) {
            callback.onPublish(action, data);
        }
    }
}
