package com.dianping.prenetwork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One prefetched request: its config, the resolved request, the result and the times of each
 * step. The JSON fields are transient because Gson cannot write them; the manager keeps string
 * copies (resultStr, requestJsonStr, responseHandlerParamsStr) for the disk store.
 */
public class PrefetchModel {
    public String fullUrl;
    public String originUrl;
    public String schemaUrl;
    public String biz;
    public String bundleName;
    public String component;
    public String requestType;
    public String provide;
    public List<String> consumeList;
    public String condition;
    public String speedMonitor;
    public String primeCacheTimeStr;
    public String accountId;
    public String responseHandlerName;
    public String errorCode;
    public String extraMsg;
    public String resultStr;
    public String requestJsonStr;
    public String responseHandlerParamsStr;

    public transient JSONObject result;
    public transient JSONObject requestJson;
    public transient JSONObject responseHandlerParams;
    public transient JSONArray responseHandlerList;
    public transient JSONObject hook;
    public transient JSONObject VAR;
    public transient PreNetworkCallback callback;

    public Map<String, Object> requestMap;
    public Map<String, Object> filterMap;
    /** Speed events in the order they happen; they are reported numbered in that order. */
    public Map<String, Long> speedEventMap = new LinkedHashMap<>();
    public Long baseTime;

    public PrefetchStatus prefetchStatus;
    public PrefetchCacheMode cacheMode;
    /** Lifetime of the result in ms, counted from cacheStartTime. */
    public long cacheTime;
    public long cacheStartTime;
    public boolean isMatch;
    public boolean hasFirstRequest;
    public boolean statisticsValid;
    public boolean statisticsReady;
    public int availability;

    public long prefetchTime;
    public long requestStartTime;
    public long requestEndTime;
    public long receiveTime;

    public void setPrefetchTimeStamp() {
        prefetchTime = System.currentTimeMillis();
    }

    public void setRequestStartTime() {
        requestStartTime = System.currentTimeMillis();
    }

    public void setRequestEndTime() {
        requestEndTime = System.currentTimeMillis();
    }

    public void setReceiveTime() {
        receiveTime = System.currentTimeMillis();
    }

    public JSONObject getResult() {
        return result;
    }

    /**
     * A model without a result yet has nothing that can expire; a result lives cacheTime ms.
     */
    public boolean isDataNoExpired() {
        return cacheStartTime == 0 || System.currentTimeMillis() - cacheStartTime < cacheTime;
    }

    /**
     * True when every name this model consumes is provided by a model that has its result.
     */
    public boolean isNoPreDependent() {
        if (consumeList == null) {
            return true;
        }
        for (String name : consumeList) {
            boolean provided = false;
            for (PrefetchModel provider : providersOf(name)) {
                if (provider.result != null) {
                    provided = true;
                    break;
                }
            }
            if (!provided) {
                return false;
            }
        }
        return true;
    }

    /** The cached models that provide the name. */
    protected List<? extends PrefetchModel> providersOf(String name) {
        return PrefetchModelCache.getInstance().getModelsByProvides(java.util.Collections.singletonList(name));
    }

    /**
     * Keeps the result, starts its lifetime and hands it to a fetch that waits for it.
     */
    public void successCallback(JSONObject data) {
        result = data;
        errorCode = null;
        extraMsg = null;
        cacheStartTime = System.currentTimeMillis();
        notifySuccess(data);
    }

    /** Hands the result to the fetch that waits for it, once. */
    protected void notifySuccess(JSONObject data) {
        PreNetworkCallback waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.onSuccess(data);
        }
    }

    /**
     * Keeps the error for a later fetch and hands it to a fetch that waits for it.
     */
    public void failCallback(String errId, String errMsg) {
        errorCode = errId;
        extraMsg = errMsg;
        notifyError(errId, errMsg);
    }

    /** Hands the error to the fetch that waits for it, once. */
    protected void notifyError(String errId, String errMsg) {
        PreNetworkCallback waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.onError(errId, errMsg);
        }
    }

    /** How long before the page asked the prefetch began. */
    public long getAheadTime() {
        return receiveTime > 0 && prefetchTime > 0 ? receiveTime - prefetchTime : 0;
    }

    /** How long the result lay ready before the page asked for it. */
    public long getRestTime() {
        return receiveTime > 0 && requestEndTime > 0 && requestEndTime < receiveTime ? receiveTime - requestEndTime : 0;
    }

    /** How long the page waited for a request still in flight. */
    public long getAwaitTime() {
        return receiveTime > 0 && requestEndTime > receiveTime ? requestEndTime - receiveTime : 0;
    }

    /** The request time the page saved: the whole request less what it still waited. */
    public long getReduceTime() {
        if (requestStartTime <= 0 || requestEndTime < requestStartTime) {
            return 0;
        }
        return requestEndTime - requestStartTime - getAwaitTime();
    }
}
