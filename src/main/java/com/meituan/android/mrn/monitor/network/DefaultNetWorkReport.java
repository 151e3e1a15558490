/*
 * Tracks per-request network timing for MRN bridge requests, keyed by a request id built from the
 * URL and a send time, and reports sampled results through BabelReporter. buildNetworkInfo or
 * buildRequestParams create a RequestRecord and write the id into the request JSON. Later calls
 * add tags and times to that record by id, and the interceptor from reportRequestList attaches its
 * timing map to the retrofit TraceContext. recordResponse or reportException close the flow.
 * Records live in a concurrent map with a deque that orders ids from most to least recently used
 * and is trimmed to maxRecords, while pendingMaps parks maps until getAllTimings drains them.
 */
package com.meituan.android.mrn.monitor.network;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ext.TraceContext;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method first asks PatchProxy.isSupport about itself. On a hit, the arguments go to
 * PatchProxy.accessDispatch, its result (if any) is returned, and the body below is skipped. For
 * that argument array, booleans are boxed as a Byte of 1 or 0 and longs as Long.
 */
public class DefaultNetWorkReport implements NetworkReporter {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call, together with a per-method
     * integer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "DefaultNetWorkReport";

    /**
     * Source for the one-in-rate draw in shouldSample; per-URL sampling in shouldSampleRecord uses
     * ThreadLocalRandom instead.
     */
    public Random random;

    /**
     * Timing maps keyed by request id. cachePendingMap fills it for prefetch-interceptor responses
     * and getAllTimings empties it; the first map cached for an id is kept.
     */
    public Map<String, Object> pendingMaps;
    /**
     * Every live RequestRecord, keyed by its id. createRecord adds entries; trimRecords and
     * reportRequestUrl remove them.
     */
    public Map<String, RequestRecord> records;
    /**
     * Ids ordered most recently used first. createRecord and getRecord push to the front and
     * trimRecords evicts from the back, so its size is what trimRecords compares with maxRecords.
     */
    public LinkedBlockingDeque<String> recentIds;

    /**
     * Upper bound on how many records trimRecords keeps.
     */
    public int maxRecords;

    /**
     * Fallback when the configured rate is zero or negative, so that one draw in 100000 passes
     * shouldSample.
     */
    public static final int DEFAULT_SAMPLE_RATE = 100000;

    public DefaultNetWorkReport() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 5756392)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5756392);
            return;
        }
        // The maps are concurrent collections; only trimRecords takes the object lock.
        random = new Random();
        pendingMaps = new ConcurrentHashMap<>();
        records = new ConcurrentHashMap<>();
        recentIds = new LinkedBlockingDeque<>();
        maxRecords = 10;
        // The limit is read from HornConfig once, when the reporter is built, so later config
        // changes do not reach this instance.
        maxRecords = HornConfig.INSTANCE.getMaxRequestRecords();
    }

    /**
     * Derives request start and receive times from the JS send timestamp. Example: imeStamp "1000"
     * and now 1250 give a start tag of 1000, a receive tag of 250 and a convert timestamp of 1250.
     * Long.parseLong throws NumberFormatException on non-numeric input; buildNetworkInfo catches
     * and logs it.
     */
    public final void reportRequestTimes(String imeStamp, String uniqueId, long now) {
        Object[] objects = {imeStamp, uniqueId, new Long(now)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 7100253)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7100253);
            return;
        }
        long time = Long.parseLong(imeStamp);
        addTag("mrn_request_start_time", time, uniqueId);
        addTag("mrn_request_receive_time", now - time, uniqueId);
        recordTimestamp("mrn_request_covert_time", now, uniqueId);
    }

    /**
     * Sends one log for a finished record, gated first by sampling and then by a non-empty timing
     * map. HornConfig.isRequestSampleEnabled picks the sampler: the per-URL rate via
     * shouldSampleRecord, or the global one-in-rate draw via shouldSample.
     */
    public final void reportBizUrlLog(RequestRecord record) {
        Object[] objects = {record};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 16732140)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 16732140);
            return;
        }
        if (record == null) {
            return;
        }
        // 如果启用了按单条采样的度量方式
        boolean enablePerSample = HornConfig.INSTANCE.isRequestSampleEnabled();
        if (enablePerSample) {
            // 单条采样规则
            if (!shouldSampleRecord(record)) {
                return;
            }
        } else {
            if (!shouldSample()) { // 整体采样规则
                return;
            }
        }

        Map<String, Object> timingMap = record.getTimingMap();
        if (timingMap == null || timingMap.isEmpty()) {
            return;
        }

        // The engine may be null; fetch_bridge_type is then left out of the log.
        MRNEngine engine = record.getEngine();
        if (enablePerSample) {
            // 启用分别采样
            Map<String, String> optional = new HashMap<>();
            optional.put("bundle_name", record.getBundleName());
            optional.put("bundle_version", record.getBundleVersion());
            if (engine != null) {
                optional.put("fetch_bridge_type",String.valueOf(engine.fetchBridgeType));
            }

            optional.put("request_url", record.url);
            // Each timing entry becomes a string-valued optional field beside the bundle and URL
            // fields. A timing key equal to one of those names overwrites it, because it is put
            // later.
            Iterator<Map.Entry<String, Object>> iterator = timingMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                optional.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            // Reported with value 1 on the given channel; the optional map is copied into a fresh
            // HashMap before building.
            BabelReporter.reportLog(new Log.Builder("")
                    .tag("mrn_request_biz_url_net_work")
                    .optional(new HashMap<>(optional))
                    .reportChannel("prism-report-mrn")
                    .value(1L)
                    .lv4LocalStatus(true)
                    .build());
        }
    }

    /**
     * Creates or reuses a record for a request that carries color tags, then stamps the prefetch
     * flag and param time on it. It returns "" when colorTagJson is empty or "[]", so untagged
     * requests are not tracked. With no uniqueId, an id is built from url and now: "api/list" and
     * 1700 give "api/list_1700". With an id and isPrefetch, the record is created under that id.
     * With an id and no prefetch, the existing record is used as is.
     */
    @Override
    public String buildRequestParams(JSONObject jsonObject, String url, boolean isPrefetch, long now, String colorTagJson, String uniqueId) {
        Object[] objects = {jsonObject, url, new Byte(isPrefetch ? (byte) 1 : (byte) 0), new Long(now), colorTagJson, uniqueId};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 14309905)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14309905);
        }
        String requestUniqueId = "";
        if (!TextUtils.isEmpty(colorTagJson) && !colorTagJson.equals("[]")) {
            requestUniqueId = uniqueId;
            if (TextUtils.isEmpty(uniqueId) || isPrefetch) {
                if (TextUtils.isEmpty(uniqueId)) {
                    requestUniqueId = buildUniqueId(url, now);
                }
                // createRecord ignores ids that already exist or are empty, so a repeated
                // prefetch, or the null id that an empty url gives, creates nothing. isPrefetch
                // lands in its last argument, which goes to setPrefetch.
                createRecord(requestUniqueId, url, false, isPrefetch);
            }
            addTag("mrn_request_is_prefetch", isPrefetch, requestUniqueId);
            // Interceptor time is recorded here only for direct requests; for prefetch-interceptor
            // responses, recordResponse records it before merging.
            if (!isPrefetch) {
                recordTime("mrn_request_interceptor_time", now, requestUniqueId);
            }
            recordTimestamp("mrn_request_param_time", now, requestUniqueId);
        }
        return requestUniqueId;
    }

    @Override
    public void onBridgeInfo(MRNEngine engine, String apiName, String bridgeName, String uniqueId) {
        Object[] objects = {engine, apiName, bridgeName, uniqueId};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10647710)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10647710);
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        record.setBridgeInfo(engine, apiName, bridgeName);
    }

    /**
     * Drops the record for uniqueId: its timing map is cleared, then the id leaves both records
     * and recentIds. Reading records directly skips getRecord, which would first move the id to
     * the front.
     */
    @Override
    public void reportRequestUrl(String uniqueId) {
        Object[] objects = {uniqueId};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 15658592)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15658592);
            return;
        }
        RequestRecord record = records.get(uniqueId);
        if (record != null) {
            Map<String, Object> recordMap = record.getTimingMap();
            recordMap.clear();
        }
        records.remove(uniqueId);
        recentIds.remove(uniqueId);
    }

    /**
     * Pulls url, prefetch flag and color tags out of raw JS params and delegates to
     * buildRequestParams, with callbackPrefix used as the request id. A request counts as prefetch
     * if its headers have isPrefetch or isMRNPrefetch set to true. A missing MRNColorTagMAPI array
     * gives "" and so no tracking. originalParams must not be null.
     */
    @Override
    public String getParamString(JSONObject originalParams, String callbackPrefix) {
        Object[] objects = {originalParams, callbackPrefix};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 1017600)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1017600);
        }
        long now = System.currentTimeMillis();
        JSONObject headers = originalParams.optJSONObject("headers");
        boolean isPrefetch = headers != null && (headers.optBoolean("isPrefetch") || headers.optBoolean("isMRNPrefetch"));
        String url = originalParams.optString("url");
        JSONArray colorTagMAPI = originalParams.optJSONArray("MRNColorTagMAPI");
        String colorTagJSON = colorTagMAPI != null ? colorTagMAPI.toString() : "";
        return buildRequestParams(originalParams, url, isPrefetch, now, colorTagJSON, callbackPrefix);
    }

    /**
     * Sets a tag on the record through getRecord, so the call does nothing for unknown or empty
     * ids and marks a found record as recently used. apiName is the tag key and bridgeName its
     * value.
     */
    @Override
    public void addTag(String apiName, Object bridgeName, String uniqueId) {
        Object[] objects = {apiName, bridgeName, uniqueId};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 4028891)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4028891);
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        record.addTag(apiName, bridgeName);
    }

    /**
     * Starts tracking a request from JS params. It returns "" when the color tag is empty or "[]"
     * or MRNSendTimestamp is missing. It returns null when reading params or parsing the timestamp
     * throws, for example on a non-numeric timestamp. Otherwise the id is url plus send time; it
     * is written into originalParams as RequestUniqueId, and the record gets its biz param time
     * and start and receive times.
     */
    @Override
    public String buildNetworkInfo(JSONObject originalParams, boolean fromPrefetchInterceptor, long now) {
        Object[] params = {originalParams, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(now)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11288709)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11288709);
        }
        String uniqueId = "";
        String url, colorTag, sendTimestamp;
        try {
            url = originalParams.optString("url", "");
            sendTimestamp = originalParams.optString("MRNSendTimestamp", "");
            // Prefetch-interceptor params carry the tags as a JSON array under MRNColorTagMAPI,
            // which is converted and turned into a string. Other params carry a ready string under
            // MRNColorTag.
            colorTag = fromPrefetchInterceptor ? JsonUtils.convertJsonArray(originalParams.optJSONArray("MRNColorTagMAPI")).toString() : originalParams.optString("MRNColorTag", "");
            if (TextUtils.isEmpty(colorTag) || colorTag.equals("[]") || TextUtils.isEmpty(sendTimestamp)) {
                return uniqueId;
            }
            uniqueId = buildUniqueId(url, Long.parseLong(sendTimestamp));
        } catch (Exception e) {
            FLog.u("onRequestStart", e.toString());
            return null;
        }
        try {
            originalParams.put("RequestUniqueId", uniqueId);
            // The record must exist before the next two calls, because they go through addTag and
            // recordTimestamp, which skip unknown ids. A failure in this block is only logged, and
            // the id is still returned.
            createRecord(uniqueId, url, fromPrefetchInterceptor, false);
            recordBizMakeParamTime(originalParams, uniqueId);
            reportRequestTimes(sendTimestamp, uniqueId, now);
        } catch (Exception e) {
            FLog.u("onRequestStart", e.toString());
        }
        return uniqueId;
    }

    /**
     * Returns null for an empty or unknown id; the lookup also refreshes the id's position in
     * recentIds.
     */
    @Override
    public Map<String, Object> getTimingMap(String uniqueId) {
        Object[] params = {uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3576537)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3576537);
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return null;
        }
        return record.getTimingMap();
    }

    /**
     * Delegates to RequestRecord.recordTime under the given key; unknown ids are ignored.
     */
    @Override
    public void recordTime(String apiName, long bridgeName, String uniqueId) {
        Object[] params = {apiName, new Long(bridgeName), uniqueId};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8331247)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8331247);
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        record.recordTime(apiName, bridgeName);
    }

    /**
     * Writes the id as RequestUniqueId into the response map; nothing happens for an empty id or a
     * null map.
     */
    @Override
    public void reportToJs(WritableMap originalResponse, String uniqueId) {
        Object[] params = {originalResponse, uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3274666)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3274666);
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if (originalResponse == null) {
            return;
        }
        originalResponse.putString("RequestUniqueId", uniqueId);
    }

    /**
     * Same lookup as recordTime, but delegates to RequestRecord.recordTimestamp.
     */
    @Override
    public void recordTimestamp(String apiName, long bridgeName, String uniqueId) {
        Object[] params = {apiName, new Long(bridgeName), uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 15242590)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 15242590);
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        record.recordTimestamp(apiName, bridgeName);
    }

    /**
     * If buildRequestParams tagged the record as prefetch, copies its id into originalParams as
     * prefetchUniqueId. An absent or non-Boolean tag writes nothing. An exception from put, or a
     * null originalParams, is swallowed.
     */
    @Override
    public void reportError(JSONObject originalParams, String uniqueId) {
        Object[] params = {originalParams, uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5407578)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5407578);
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        Map<String, Object> timingMap = getTimingMap(uniqueId);
        if (timingMap == null) {
            return;
        }
        try {
            // 是否是预请求的，如果是需要改
            Object isPrefetch = timingMap.get("mrn_request_is_prefetch"); // 可能为空
            if (isPrefetch instanceof Boolean && ((Boolean) isPrefetch).booleanValue()) {
                originalParams.put("prefetchUniqueId", uniqueId);
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Writes the id into the JS params as RequestUniqueId, which getRequestId reads back;
     * exceptions are swallowed.
     */
    @Override
    public void reportJsParams(JSONObject originalParams, String uniqueId) {
        Object[] params = {originalParams, uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11858318)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11858318);
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        try {
            originalParams.put("RequestUniqueId", uniqueId);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Closes the JS side of a request. If the response came through the prefetch interceptor and
     * names its prefetch id, interceptor time is stamped and the two records' timings are merged.
     * Any prefetch-interceptor response then has its map parked in pendingMaps, and the JS
     * response timestamp is recorded after that. data must not be null; a missing flag reads as
     * false.
     */
    @Override
    public void recordResponse(JSONObject data, String uniqueId, long now) {
        Object[] params = {data, uniqueId, new Long(now)};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5168970)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5168970);
            return;
        }
        boolean fromPrefetchInterceptor = data.optBoolean("fromPrefetchInterceptor");
        String prefetchUniqueId = data.optString("prefetchUniqueId");
        if (fromPrefetchInterceptor && !TextUtils.isEmpty(prefetchUniqueId)) {
            recordTime("mrn_request_interceptor_time", now, uniqueId);
            mergeRecords(uniqueId, prefetchUniqueId);
        }
        if (fromPrefetchInterceptor) {
            cachePendingMap(uniqueId);
        }
        recordTimestamp("mrn_request_js_response_time", now, uniqueId);
    }

    /**
     * Drains pendingMaps, removing each entry as it is copied, so a second call returns only maps
     * cached in between. Removing keys while iterating a ConcurrentHashMap key set is allowed. The
     * null check skips keys that another caller removed first.
     */
    @Override
    public Map<String, Object> getAllTimings() {
        Object[] params = new Object[0];

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 10473272)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 10473272);
        }
        Map<String, Object> copyMap = new ConcurrentHashMap<>();
        for (String key : pendingMaps.keySet()) {
            Object value = pendingMaps.remove(key);
            if (value != null) {
                copyMap.put(key, value);
            }
        }
        return copyMap;
    }

    /**
     * Finishes a request with an end time from JS, for example "1600". The JS response time and
     * the end-time tag both get 1600; with a start tag of 1000, the total network time tag is 600.
     * The difference is taken only when both tags are Long. The record then goes to
     * reportBizUrlLog. A non-numeric endTime, or any failure, is swallowed and nothing is
     * reported.
     */
    @Override
    public void reportException(String uniqueId, String endTime) {
        Object[] params = {uniqueId, endTime};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5993358)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5993358);
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(endTime)) {
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        try {
            final long now = Long.parseLong(endTime);
            record.recordTime("mrn_request_js_response_time", now);
            record.addTag("mrn_request_end_time", now);
            Map<String, Object> map = record.getTimingMap();
            if (map != null && map.containsKey("mrn_request_start_time") && map.containsKey("mrn_request_end_time")) {
                Object start = map.get("mrn_request_start_time");
                Object end = map.get("mrn_request_end_time");
                if (start instanceof Long && end instanceof Long) {
                    record.addTag("mrn_request_network_all_time", (long) end - (long) start);
                }
            }
            reportBizUrlLog(record);
        } catch (Exception e) {
            // ignored
        }
        return;
    }

    /**
     * Copies the BizMakeParamDuration string from params into the mrn_biz_make_param_time tag. An
     * empty or absent value adds nothing. A non-numeric value throws NumberFormatException up to
     * buildNetworkInfo, which logs it.
     */
    public final void recordBizMakeParamTime(JSONObject originalParams, String uniqueId) {
        Object[] params = {originalParams, uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13695926)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13695926);
            return;
        }
        String BizMakeParamDuration = originalParams.optString("BizMakeParamDuration", "");
        if (!TextUtils.isEmpty(BizMakeParamDuration)) {
            long duration = Long.parseLong(BizMakeParamDuration);
            addTag("mrn_biz_make_param_time", duration, uniqueId);
        }
    }

    /**
     * Evicts ids from the back of recentIds, the least recently used, until at most maxRecords
     * remain, clearing each evicted timing map. With a limit of 10 and 11 ids, one pass removes
     * the oldest. The lock serializes concurrent trims only; other methods touch the collections
     * without it.
     */
    public final void trimRecords() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 11881933)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11881933);
            return;
        }
        synchronized (this) {
            // drop the least recently used records beyond the limit
            while (recentIds.size() > maxRecords) {
                String lastId = recentIds.pollLast();
                if (lastId != null) {
                    RequestRecord record = records.get(lastId);
                    if (record != null) {
                        Map<String, Object> recordMap = record.getTimingMap();
                        recordMap.clear();
                    }
                    records.remove(lastId);
                }
            }
        }
    }

    /**
     * Registers a record for a new non-empty id, puts it at the front of recentIds, then trims. An
     * existing id is left untouched, so the url and flags from the first call stay. fromPrefetch
     * goes to the constructor and enablePerSample to setPrefetch.
     */
    public final void createRecord(String uniqueId, String url, boolean fromPrefetch, boolean enablePerSample) {
        Object[] params = {uniqueId, url, new Byte(fromPrefetch ? (byte) 1 : (byte) 0), new Byte(enablePerSample ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12964996)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12964996);
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if (records.containsKey(uniqueId)) {
            return;
        }

        RequestRecord record = new RequestRecord(uniqueId, url, fromPrefetch);
        record.setPrefetch(enablePerSample);
        records.put(uniqueId, record);
        recentIds.addFirst(uniqueId);
        trimRecords();
    }

    /**
     * The id is the url and the time value joined by an underscore, for example "api/list_1700".
     * An empty url gives null, which createRecord and getRecord treat as no id. Two requests to
     * the same url with the same time value share one id.
     */
    public final String buildUniqueId(String url, long now) {
        Object[] params = {url, new Long(now)};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16214296)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16214296);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return String.format("%s_%d", url, now);
    }

    /**
     * Looks up a record and, on a hit, marks it most recently used; empty ids and misses return
     * null without touching recentIds. Record accessors here go through this method, so reads also
     * protect records from trimming. recentIds.remove scans the deque, so its cost grows with the
     * deque's size.
     */
    public RequestRecord getRecord(String uniqueId) {
        Object[] params = {uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5540737)) {
            return (RequestRecord) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5540737);
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }
        RequestRecord record = records.get(uniqueId);
        if (record == null) {
            return null;
        }
        // move to the front as the most recently used
        recentIds.remove(uniqueId);
        recentIds.addFirst(uniqueId);
        return record;
    }

    /**
     * Passes with probability 1/rate: nextInt returns 0 to rate-1, and only rate-1 matches. With a
     * rate of 100, about one call in a hundred passes; a rate of 1 always passes.
     */
    public final boolean shouldSample() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11833512)) {
            return (boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11833512);
        }
        int rate = HornConfig.INSTANCE.getRequestSampleRate();
        if (rate <= 0) {
            rate = DEFAULT_SAMPLE_RATE;
        }
        return random.nextInt(rate) == rate - 1;
    }

    /**
     * Treats the per-URL rate from HornConfig as a fraction in [0,1]; 0.2 lets about a fifth of
     * records through. A rate outside that range, including NaN, falls back to shouldSample. A
     * null record is never sampled.
     */
    public final boolean shouldSampleRecord(RequestRecord record) {
        Object[] params = {record};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14327961)) {
            return (boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14327961);
        }
        if (record == null) {
            return false;
        }

        double sampleRate = HornConfig.INSTANCE.getUrlSampleRate(record.url);
        if (!(sampleRate >= 0 && sampleRate <= 1)) {
            return shouldSample();
        }

        return ThreadLocalRandom.current().nextDouble() <= sampleRate;
    }

    /**
     * Combines the timing maps of the direct record and its prefetch record so that both end up
     * with every key. The first putAll copies prefetch values over the direct record's, and the
     * second copies that union back, so the prefetch value wins for a shared key: direct 5 and
     * prefetch 3 leave both at 3. A missing record or map on either side stops the merge.
     */
    public final void mergeRecords(String uniqueId, String prefetchUniqueId) {
        Object[] params = {uniqueId, prefetchUniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13355116)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13355116);
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }

        RequestRecord upstreamRecord = getRecord(prefetchUniqueId);
        if (upstreamRecord == null) {
            return;
        }

        Map<String, Object> toTimingMap = upstreamRecord.getTimingMap();
        Map<String, Object> fromTimingMap = record.getTimingMap();
        if (toTimingMap == null || fromTimingMap == null) {
            return;
        }
        fromTimingMap.putAll(toTimingMap);
        toTimingMap.putAll(fromTimingMap);
    }

    /**
     * Parks the record's timing map for getAllTimings. An id already pending keeps its first map,
     * and unknown ids or null maps are skipped.
     */
    public final void cachePendingMap(String uniqueId) {
        Object[] params = {uniqueId};

        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 10016511)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 10016511);
            return;
        }
        if (pendingMaps.containsKey(uniqueId)) {
            return;
        }
        RequestRecord record = getRecord(uniqueId);
        if (record == null) {
            return;
        }
        Map<String, Object> recordMap = record.getTimingMap();
        if (recordMap == null) {
            return;
        }
        pendingMaps.put(uniqueId, recordMap);
    }

    /**
     * Inserts an interceptor at index 0 of the given list. For each request, it removes the
     * RequestUniqueId header. If the id has a record and a current TraceContext with attributes
     * exists, it also puts the record's timing map under mrn_extra. The header is removed on every
     * path, so it is never passed on in the forwarded request.
     */
    @Override
    public void reportRequestList(List<ChainInterceptor> chainInterceptors) {
        Object[] objects = {chainInterceptors};

        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 13453044)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 13453044);
            return;
        }
        if (chainInterceptors == null) {
            return;
        }
        chainInterceptors.add(0, new ChainInterceptor() {
            @Override
            public RawResponse intercept(Chain chain) throws IOException {
                Request req = chain.request();
                String uniqueId = req.header("RequestUniqueId");
                Request newReq = req.newBuilder().removeHeader("RequestUniqueId").build();
                if (TextUtils.isEmpty(uniqueId)) {
                    return chain.proceed(newReq);
                }
                Map<String, Object> data = getTimingMap(uniqueId);
                if (data == null) {
                    return chain.proceed(newReq);
                }
                TraceContext context = TraceContext.current();
                if (context == null) {
                    return chain.proceed(newReq);
                }

                Map<String, Object> attributes = context.getAttributes();
                if (attributes == null) {
                    return chain.proceed(newReq);
                }
                attributes.put("mrn_extra", data);
                return chain.proceed(newReq);
            }
        });
    }

    @Override
    public String getRequestId(JSONObject param) {
        Object[] objects = {param};

        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 5725499)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5725499);
        }
        return param.optString("RequestUniqueId", "");
    }
}
