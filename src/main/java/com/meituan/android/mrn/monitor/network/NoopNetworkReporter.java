/*
 * Implements NetworkReporter so that every call is accepted and does nothing. The void methods
 * have empty bodies, buildRequestParams, buildNetworkInfo and getRequestId return an empty string,
 * and getParamString, getTimingMap and getAllTimings return null. NetworkMonitor installs it when
 * its config switch is off. Only the three methods that return an empty string carry a PatchProxy
 * check; the others have no hook.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoopNetworkReporter implements NetworkReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String buildRequestParams(JSONObject params, String url, boolean isPrefetch, long startTime, String trueUrl, String uniqueId) {
        // The arguments are packed once into objArr and the static field is copied to a local, so
        // the check and the dispatch use the same array and the same redirect even if
        // changeQuickRedirect is reassigned between them.
        Object[] objArr = {params, url, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime), trueUrl, uniqueId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16341644)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16341644);
        }
        // Returns an empty string, not null, so a caller can append or compare the result without
        // a null check.
        return "";
    }

    @Override
    public void onBridgeInfo(MRNEngine mrnEngine, String invokePageModuleName, String processedMethodName, String protocolForLog) {
    }

    @Override
    public void reportRequestUrl(String path) {
    }

    @Override
    public void reportRequestList(List<ChainInterceptor> interceptors) {
    }

    @Override
    public String buildNetworkInfo(JSONObject params, boolean isPrefetch, long startTime) {
        Object[] objArr = {params, Byte.valueOf(isPrefetch ? (byte) 1 : (byte) 0), new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14034294)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14034294);
        }
        return "";
    }

    @Override
    public String getParamString(JSONObject params, String url) {
        // Returns null where the string builders return an empty string, so callers get null from
        // this method while monitoring is off.
        return null;
    }

    @Override
    public Map<String, Object> getTimingMap(String requestUniqueId) {
        // Returns null rather than an empty map, so a caller that iterates the result without a
        // check throws NullPointerException while the switch is off.
        return null;
    }

    @Override
    public void addTag(String tag, Object value, String requestUniqueId) {
    }

    @Override
    public void recordTime(String name, long startTime, String requestUniqueId) {
    }

    @Override
    public void reportToJs(WritableMap data, String requestUniqueId) {
    }

    @Override
    public void recordTimestamp(String name, long startTime, String requestUniqueId) {
    }

    @Override
    public void reportError(JSONObject params, String errorCode) {
    }

    @Override
    public String getRequestId(JSONObject params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15799981)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15799981);
        }
        // An empty id is returned for any params, including null, since the argument is never
        // read.
        return "";
    }

    @Override
    public void reportJsParams(JSONObject params, String systemBaseUrl) {
    }

    @Override
    public void recordResponse(JSONObject params, String originParams, long startTime) {
    }

    @Override
    public Map<String, Object> getAllTimings() {
        // Also null, matching getTimingMap, so both timing lookups need the same null handling.
        return null;
    }

    @Override
    public void reportException(String errorKey, String errorCode) {
    }
}
