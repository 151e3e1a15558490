package com.meituan.android.neohybrid.framework.eventbus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry with one callback per event name; it holds no lock, so concurrent publish and
 * subscribe calls need outside coordination.
 */
public class EventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, EventCallback> listeners = new HashMap<>();

    public interface EventCallback {
        void onEvent(Map<String, Object> params);
    }

    public static void publish(String event, Map<String, Object> params) {
        // When a hot patch is active for this method, the patch handles the call and the code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{event, params}, null, changeQuickRedirect, 13856811)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, null, changeQuickRedirect, 13856811);
            return;
        }
        // A listener is invoked once and then removed
        if (listeners.containsKey(event) && listeners.get(event) != null) {
            // The callback is removed before it runs, so a callback that subscribes again to the
            // same event stays registered for the next publish.
            EventCallback callback = listeners.remove(event);
            callback.onEvent(params);
        }
    }

    public static void subscribe(String event, EventCallback listener) {
        if (PatchProxy.isSupport(new Object[]{event, listener}, null, changeQuickRedirect, 8042094)) {
            PatchProxy.accessDispatch(new Object[]{event, listener}, null, changeQuickRedirect, 8042094);
            return;
        }
        // A later subscribe to the same event replaces the earlier callback, and a null listener
        // is stored but never invoked.
        listeners.put(event, listener);
    }
}
