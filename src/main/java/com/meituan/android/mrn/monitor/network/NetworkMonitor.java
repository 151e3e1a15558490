/*
 * Gives the app one shared NetworkReporter that forwards every call, with its arguments unchanged,
 * to a delegate picked in the constructor: DefaultNetWorkReport when
 * HornConfig.INSTANCE.isNetworkMonitorEnabled() is true, NoopNetworkReporter otherwise. Callers
 * reach the shared object through getInstance, which creates it lazily under double-checked
 * locking. Each method first calls PatchProxy.isSupport with changeQuickRedirect and its own
 * number. When that returns true, PatchProxy.accessDispatch runs in place of the body, and any
 * result it gives is returned. The class itself holds no per-request data.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkMonitor implements NetworkReporter{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every forwarding method reads this field again on each call, so replacing this public,
     * non-final field redirects all later calls without rebuilding the monitor.
     */
    public NetworkReporter delegate;
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees the delegate the constructor assigned, not a partly built object.
     */
    public static volatile NetworkMonitor instance;
    
    public NetworkMonitor() {
        // When a patch claims this constructor, the dispatched code runs instead, and the delegate
        // choice below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9928807)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9928807);
            return;
        }
        // Horn switch decides between the real reporter and the no-op one
        if (HornConfig.INSTANCE.isNetworkMonitorEnabled()) {
            delegate = new DefaultNetWorkReport();
        } else {
            // The switch is read only here, once per construction, so changing it later does not
            // move an existing instance to the other reporter.
            delegate = new NoopNetworkReporter();
        }
        
    }
    
    /**
     * Returns the shared monitor and builds it on first use; because the constructor stays public,
     * a direct new NetworkMonitor() gives a separate object that getInstance never returns.
     */
    public static NetworkMonitor getInstance() {
        // The method is static, so null is passed as the target object to the patch check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7861045)) {
            return (NetworkMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7861045);
        }
        // The unlocked check keeps later calls free of synchronization once the instance exists;
        // the second check inside the lock stops two threads that both saw null from each creating
        // a monitor, so only the first thread to take the lock builds one.
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public String buildRequestParams(JSONObject params, String url, boolean isPrefetch, long startTime, String trueUrl, String uniqueId) {
        // The patch check takes a single Object[], so the boolean goes in as Byte 1 or 0 and the
        // long as a boxed Long; for example, isPrefetch true and startTime 0 give {params, url,
        // (byte)1, 0L, trueUrl, uniqueId}.
        if (PatchProxy.isSupport(new Object[]{params, url, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime), trueUrl, uniqueId}, this, changeQuickRedirect, 14400356)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, url, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime), trueUrl, uniqueId}, this, changeQuickRedirect, 14400356);
        }
        // The delegate's string is returned as is; with the no-op reporter it is the empty string,
        // not null.
        return delegate.buildRequestParams(params, url, isPrefetch, startTime, trueUrl, uniqueId);
    }

    @Override
    public void onBridgeInfo(MRNEngine mrnEngine, String invokePageModuleName, String processedMethodName, String protocolForLog) {
        if (PatchProxy.isSupport(new Object[]{mrnEngine, invokePageModuleName, processedMethodName, protocolForLog}, this, changeQuickRedirect, 12675930)) {
            PatchProxy.accessDispatch(new Object[]{mrnEngine, invokePageModuleName, processedMethodName, protocolForLog}, this, changeQuickRedirect, 12675930);
            return;
        }
        delegate.onBridgeInfo(mrnEngine, invokePageModuleName, processedMethodName, protocolForLog);
    }

    @Override
    public void reportRequestUrl(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 9778025)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 9778025);
            return;
        }
        delegate.reportRequestUrl(path);
    }

    @Override
    public void reportRequestList(List<ChainInterceptor> interceptors) {
        if (PatchProxy.isSupport(new Object[]{interceptors}, this, changeQuickRedirect, 8912334)) {
            PatchProxy.accessDispatch(new Object[]{interceptors}, this, changeQuickRedirect, 8912334);
            return;
        }
        delegate.reportRequestList(interceptors);
    }

    @Override
    public String getParamString(JSONObject params, String url) {
        if (PatchProxy.isSupport(new Object[]{params, url}, this, changeQuickRedirect, 16764760)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, url}, this, changeQuickRedirect, 16764760);
        }
        // With the no-op reporter this returns null, unlike the builders that return an empty
        // string, so a caller that dereferences it needs a null check.
        return delegate.getParamString(params, url);
    }

    @Override
    public void addTag(String tag, Object value, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{tag, value, requestUniqueId}, this, changeQuickRedirect, 15233363)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, requestUniqueId}, this, changeQuickRedirect, 15233363);
            return;
        }
        delegate.addTag(tag, value, requestUniqueId);
    }

    @Override
    public String buildNetworkInfo(JSONObject params, boolean isPrefetch, long startTime) {
        if (PatchProxy.isSupport(new Object[]{params, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 2034708)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 2034708);
        }
        // Returns an empty string while the no-op reporter is in place.
        return delegate.buildNetworkInfo(params, isPrefetch, startTime);
    }

    @Override
    public Map<String, Object> getTimingMap(String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{requestUniqueId}, this, changeQuickRedirect, 1116433)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{requestUniqueId}, this, changeQuickRedirect, 1116433);
        }
        // Yields null, not an empty map, while the no-op reporter is in place; getAllTimings
        // behaves the same way.
        return delegate.getTimingMap(requestUniqueId);
    }

    @Override
    public void recordTime(String name, long startTime, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(startTime), requestUniqueId}, this, changeQuickRedirect, 6793681)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(startTime), requestUniqueId}, this, changeQuickRedirect, 6793681);
            return;
        }
        delegate.recordTime(name, startTime, requestUniqueId);
    }

    @Override
    public void reportToJs(WritableMap data, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{data, requestUniqueId}, this, changeQuickRedirect, 773023)) {
            PatchProxy.accessDispatch(new Object[]{data, requestUniqueId}, this, changeQuickRedirect, 773023);
            return;
        }
        // The WritableMap is handed over untouched; with the no-op reporter the call has no effect
        // and the map stays as the caller built it.
        delegate.reportToJs(data, requestUniqueId);
    }

    @Override
    public void recordTimestamp(String name, long startTime, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(startTime), requestUniqueId}, this, changeQuickRedirect, 9213417)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(startTime), requestUniqueId}, this, changeQuickRedirect, 9213417);
            return;
        }
        delegate.recordTimestamp(name, startTime, requestUniqueId);
    }

    @Override
    public void reportError(JSONObject params, String errorCode) {
        if (PatchProxy.isSupport(new Object[]{params, errorCode}, this, changeQuickRedirect, 5014320)) {
            PatchProxy.accessDispatch(new Object[]{params, errorCode}, this, changeQuickRedirect, 5014320);
            return;
        }
        delegate.reportError(params, errorCode);
    }

    @Override
    public String getRequestId(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 3509259)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 3509259);
        }
        // Returns an empty string while the no-op reporter is in place, so an empty id can simply
        // mean monitoring is off.
        return delegate.getRequestId(params);
    }

    @Override
    public void reportJsParams(JSONObject params, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{params, requestUniqueId}, this, changeQuickRedirect, 16086182)) {
            PatchProxy.accessDispatch(new Object[]{params, requestUniqueId}, this, changeQuickRedirect, 16086182);
            return;
        }
        delegate.reportJsParams(params, requestUniqueId);
    }

    @Override
    public void recordResponse(JSONObject params, String originParams, long responseTime) {
        if (PatchProxy.isSupport(new Object[]{params, originParams, new Long(responseTime)}, this, changeQuickRedirect, 3600680)) {
            PatchProxy.accessDispatch(new Object[]{params, originParams, new Long(responseTime)}, this, changeQuickRedirect, 3600680);
            return;
        }
        // responseTime is passed through without any conversion.
        delegate.recordResponse(params, originParams, responseTime);
    }

    @Override
    public Map<String, Object> getAllTimings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13249968)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13249968);
        }
        return delegate.getAllTimings();
    }

    @Override
    public void reportException(String category, String error) {
        if (PatchProxy.isSupport(new Object[]{category, error}, this, changeQuickRedirect, 5873033)) {
            PatchProxy.accessDispatch(new Object[]{category, error}, this, changeQuickRedirect, 5873033);
            return;
        }
        // Like every other method here, it adds no behavior of its own, so changes to what gets
        // reported belong in the delegate classes.
        delegate.reportException(category, error);
    }
}
