/*
 * Static facade that lazily loads one IRequestListener from the service registry and forwards each
 * query, record or track call to it. The lookup happens the first time getListener runs, under
 * double-checked locking on two volatile fields; later calls reuse the cached result even when
 * nothing was found. With no listener, each method returns a fixed fallback instead of throwing:
 * false for switches, 0 for getCounter, an empty map for getStatistics, null for the other
 * lookups, and no action for record and track calls. Most methods first let an active Robust patch
 * answer in their place.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestListenerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true once the registry lookup finishes, even when it found no listener, so a missing
     * listener is not searched for again on every call.
     */
    public static volatile boolean listenerLoaded = false;
    /**
     * Cached listener; stays null when the registry had none, and getListener does not replace it
     * once listenerLoaded is true.
     */
    public static volatile IRequestListener listener = null;

    public static Map<String, Object> getStatistics(String type, long fromTime, long toTime) {
        Object[] objArr = {type, Long.valueOf(fromTime), Long.valueOf(toTime)};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        // When a Robust patch is active for this method, its result is returned and the listener
        // is neither loaded nor asked; the same check opens most methods in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10271182)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10271182);
        }
        IRequestListener requestListener = getListener();
        // An empty map rather than null for a missing listener, unlike the other map getters here,
        // so callers of this one may iterate the result directly.
        return requestListener == null ? Collections.emptyMap() : requestListener.getStatistics(type, fromTime, toTime);
    }

    public static Map<String, Long> getCounters() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1657187)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1657187);
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return null;
        }
        return requestListener.getCounters();
    }

    public static Map<String, Object> getRequestInfoMap(RequestInfo requestInfo) {
        Object[] objArr = {requestInfo};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14074721)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14074721);
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return null;
        }
        // The map is built entirely by the listener; this class adds no entries of its own.
        return requestListener.buildRequestMap(requestInfo);
    }

    public static long getCounter(String counterName) {
        Object[] objArr = {counterName};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7679437)) {
            // The patch result comes back as an Object and is unboxed from Long to match the
            // primitive return type.
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7679437)).longValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            // Zero for a missing listener, so this cannot be told apart from a counter whose value
            // really is zero.
            return 0;
        }
        return requestListener.getCounter(counterName);
    }

    // Loads the first registered listener once and caches it.
    public static IRequestListener getListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3788255)) {
            return (IRequestListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3788255);
        } else if (listenerLoaded) {
            return listener;
        } else {
            // Locking on the class lets only one thread run the registry lookup; the second check
            // below makes threads that waited for the lock reuse the result instead of loading
            // again.
            synchronized (RequestListenerHolder.class) {
                if (!listenerLoaded) {
                    // If several implementations are registered, only the first is used. If
                    // loadServices throws, the exception escapes before the flag is set, so the
                    // next call tries the lookup again.
                    List<IRequestListener> list = (List) ServiceRegistry.loadServices(IRequestListener.class, IRequestListener.SERVICE_NAME);
                    if (list != null && !list.isEmpty()) {
                        listener = list.get(0);
                    }
                    // Set after listener so that a thread on the unlocked fast path which sees
                    // this flag as true also sees the assigned listener, both fields being
                    // volatile.
                    listenerLoaded = true;
                }
            }
            return listener;
        }
    }

    public static IRequestListener.RequestListenerConfig getConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11922241)) {
            return (IRequestListener.RequestListenerConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11922241);
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            // Null here rather than a RequestListenerConfig built with its constructor defaults.
            return null;
        }
        return requestListener.getConfig();
    }

    public static Map<String, Object> getRangeStats(long fromTime, long toTime) {
        Object[] objArr = {Long.valueOf(fromTime), Long.valueOf(toTime)};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15122482)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15122482);
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return null;
        }
        // Both time bounds reach the listener unchanged; this class does not check their order.
        return requestListener.getRangeStats(fromTime, toTime);
    }

    /**
     * This and each switch below read false when no listener is loaded, so the features default to
     * off.
     */
    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9510753)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9510753)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isEnabled();
    }

    public static boolean isDegraded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12303106)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12303106)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isDegraded();
    }

    public static boolean isRetryEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1059230)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1059230)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isRetryEnabled();
    }

    public static boolean isReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14907624)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14907624)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isReportEnabled();
    }

    public static boolean isSamplingEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10498961)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10498961)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isSamplingEnabled();
    }

    public static boolean isMonitorEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10598597)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10598597)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isMonitorEnabled();
    }

    public static boolean isDnsEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5160192)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5160192)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isDnsEnabled();
    }

    public static boolean isPreconnectEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3578560)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3578560)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return false;
        }
        return requestListener.isPreconnectEnabled();
    }

    /**
     * The record is silently dropped when no listener is loaded; recordFailure below behaves the
     * same way.
     */
    public static void recordRequest(RequestInfo requestInfo, String ip) {
        Object[] objArr = {requestInfo, ip};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 803537)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 803537);
            return;
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            requestListener.recordRequest(requestInfo, ip);
        }
    }

    public static void recordFailure(RequestInfo requestInfo, String ip) {
        Object[] objArr = {requestInfo, ip};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16402068)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16402068);
            return;
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            requestListener.recordFailure(requestInfo, ip);
        }
    }

    public static RequestContext getRequestContext(RequestInfo requestInfo, String ip) {
        Object[] objArr = {requestInfo, ip};
        ChangeQuickRedirect changeQuickRedirect = RequestListenerHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11840720)) {
            return (RequestContext) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11840720);
        }
        IRequestListener requestListener = getListener();
        if (requestListener == null) {
            return null;
        }
        return requestListener.getRequestContext(requestInfo, ip);
    }

    /**
     * The context of a request on the given channel; the same as getRequestContext.
     */
    public static RequestContext resolveContext(RequestInfo requestInfo, String channel) {
        // The channel argument goes into the ip parameter unchanged, with no conversion.
        return getRequestContext(requestInfo, channel);
    }

    /**
     * Unlike the switches above, this method, the two after it and trackRequest skip the Robust
     * patch check and go straight to getListener; the && short-circuits, so a null listener yields
     * false.
     */
    public static boolean isColorTagEnabled() {
        IRequestListener requestListener = getListener();
        return requestListener != null && requestListener.isColorTagEnabled();
    }

    public static boolean isPriorityControlEnabled() {
        IRequestListener requestListener = getListener();
        return requestListener != null && requestListener.isPriorityControlEnabled();
    }

    public static boolean isRequestTrackEnabled() {
        IRequestListener requestListener = getListener();
        return requestListener != null && requestListener.isRequestTrackEnabled();
    }

    /**
     * Does nothing without a listener; the channel is forwarded as given.
     */
    public static void trackRequest(RequestInfo requestInfo, String channel) {
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            requestListener.trackRequest(requestInfo, channel);
        }
    }
}
