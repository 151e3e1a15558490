/*
 * Fetches configs for many channels in one POST and hands each result back to the manager.
 * fetchBatch answers cache-type, throttled and offline requests at once and groups the rest by
 * controller name. fetchBatchNet then calls requestBatch, which posts the body from
 * buildBatchBody, and walks the per-channel map in the reply, saving a HornConfig and calling
 * onFetched for every request of each returned channel. Channels the reply leaves out are reported
 * as unchanged; a failed call passes every pending request to markUpdated and reports
 * net_exception. The static batchFailed flag records the outcome of the latest batch network call.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.horn2.storage.HornDebugStorage;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.s0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchHornFetcher {

    /**
     * Static, so every instance shares one counter: at most three errors across all batch fetchers
     * reach the monitor.
     */
    public static final HornReporter logger = new HornReporter("HornFetcherBatch", 3);
    // 最近一次批量请求是否失败
    public static volatile boolean batchFailed = false;

    public HornStorage storage;
    public HornManager hornManager;
    public Context context;
    /**
     * When true, requestBatch uses the new domain even before HornFacade.initFlag is set, and
     * fetchBatchNet saves configs with oldDomain false.
     */
    public boolean pushPullStrategy;

    public BatchHornFetcher(HornStorage storage, HornManager hornManager, Context context, boolean pushPullStrategy) {
        this.storage = storage;
        this.hornManager = hornManager;
        this.context = context;
        this.pushPullStrategy = pushPullStrategy;
    }

    /**
     * Runs the call once, with no retry. Returns the response for 2xx, 304 and any code of 500 or
     * above, so callers must still check isSuccessful; returns null for other codes such as 400 or
     * 404 and for an IOException. Example: a 503 comes back as a response, a 404 as null.
     */
    @Nullable
    public static Response<ResponseBody> executeCall(Call<ResponseBody> call) {
        try {
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful() && response.code() != 304) {
                //5xx 400
                if (response.code() >= 500) {
                    return response;
                }
                return null;
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes up to three attempts, each executing a fresh clone of the call. A 2xx, 304 or 5xx
     * response ends the loop at once; any other code or an IOException sleeps through
     * sleepBeforeRetry and tries again. After three such attempts it returns null. Example with
     * versionCode 0: a 404 every time waits 1 s, 2 s and 3 s before null is returned.
     */
    @Nullable
    public static Response<ResponseBody> executeWithRetry(Call<ResponseBody> call, int versionCode) {

        for (int i = 0; i < 3; i++) {
            try {
                Response<ResponseBody> response = call.clone().execute();
                // 200,304
                if (response.isSuccessful() || response.code() == 304) {
                    return response;
                }
                //5xx 400
                if (response.code() >= 500) {
                    return response;
                }
                sleepBeforeRetry(i, versionCode);
            } catch (IOException e) {
                e.printStackTrace();
                sleepBeforeRetry(i, versionCode);
            }
        }
        return null;
    }

    /**
     * Gives every request of every channel the same status and reports it through notifyResult,
     * passing hitCache through unchanged. Used for the no_net, net_exception and net_batch_304
     * outcomes.
     */
    public final void dispatchStatus(@NonNull Map<String, List<BatchRequest>> requestMap, String status, boolean hitCache) {
        Iterator<String> iterator = requestMap.keySet().iterator();
        while (iterator.hasNext()) {
            List<BatchRequest> requests = requestMap.get(iterator.next());
            for (BatchRequest request : requests) {
                FetchRecord state = BatchRequest.getState(request);
                state.setStatus(status);
                hornManager.notifyResult(state, BatchRequest.getRequest(request), hitCache);
            }
        }
    }

    /**
     * 生成json格式的请求body
     *
     * @param requestMap Map<channel, List<BatchRequest>>
     * @return json字符串
     */
    @VisibleForTesting
    public String buildBatchBody(@NonNull Map<String, List<BatchRequest>> requestMap) throws JSONException {
        // The body maps each channel name to a string holding serialised JSON, not to a nested
        // object, because sourceJson is turned into a string before it is put.
        final JSONObject mergeRequestJson = new JSONObject();
        //Map<channel, List<BatchRequest>>
        for (Map.Entry<String, List<BatchRequest>> entry : requestMap.entrySet()) {
            final List<BatchRequest> requests = entry.getValue();
            // Only the last request of each channel supplies the etag, query string and
            // force-refresh flag sent to the server.
            final BatchRequest request = requests.get(requests.size() - 1);
            final HornController fetchInfo = BatchRequest.getFetchInfo(request);

            JSONObject sourceJson = new JSONObject();
            // The etag comes from the cached config read in fetchBatch, so the server can tell
            // which channels are unchanged.
            sourceJson.put("etag", BatchRequest.getCacheEntry(request).etag);
            StringBuilder query = new StringBuilder();
            if (fetchInfo.queryString != null) {
                query.append(fetchInfo.queryString);
            }
            // The separator is added only when a query string exists: "a=1" becomes
            // "a=1&os=android", while a null query gives just "os=android".
            if (query.length() > 0) {
                query.append('&');
            }
            boolean hasEnvConfig = hornManager.hasStoredConfig(entry.getKey());
            // forceRefresh is set on this request as a side effect; fetchBatchNet reads it later
            // to rebuild the stored query, so the body must be built before the reply is parsed.
            BatchRequest.setForceRefresh(request, hasEnvConfig);
            query.append("os=").append(BatchRequest.isForceRefresh(request) ? "android_test" : "android");
            // The swimlane parameter is added only after init, only for channels with a stored
            // test config, and only when the env name differs from one fixed name.
            if (HornFacade.initFlag && BatchRequest.isForceRefresh(request)) {
                String envName = HornDebugStorage.getTestEnvName(entry.getKey());
                if (!"\u591a\u4eba\u5f00\u53d1\u6d4b\u8bd5\u73af\u5883".equals(envName)) {
                    query.append('&').append("__horn_independent_swimlane__=").append(envName);
                }
            }
            sourceJson.put("query", query.toString());
            mergeRequestJson.put(entry.getKey(), sourceJson.toString());
        }
        return mergeRequestJson.toString();
    }

    /**
     * With no connection at all, every request is answered as cache_low_priority without grouping.
     * Otherwise each request gets its own FetchRecord; cache-type requests and listening requests
     * caught by the throttle check are answered at once, and the rest are grouped by controller
     * name together with the cached config read here.
     */
    public void fetchBatch(@NonNull List<HornLoadOptions> requests, String source) {
        if (!HornUtils.isNetworkConnected(context)) {
            for (HornLoadOptions request : requests) {
                FetchRecord state = new FetchRecord(request.controller.name);
                state.setSource(source);
                state.setStatus("cache_low_priority");
                hornManager.notifyResult(state, request, false);
            }
            return;
        }
        //Key: HornController.name
        Map<String, List<BatchRequest>> requestMap = new HashMap<>(); //组合相同channel的请求
        for (HornLoadOptions request : requests) {
            FetchRecord state = new FetchRecord(request.controller.name);
            state.setSource(source);
            if (request.isCacheType()) {
                state.setStatus("cache");
                hornManager.notifyResult(state, request, false);
                continue;
            }

            HornConfig cache = storage.getConfig(request.controller.name, 0);
            if (request.listening && hornManager.isFetchThrottled(cache, state)) {
                state.setStatus("cache_duration");
                hornManager.notifyResult(state, request, false);
                continue;
            }
            List<BatchRequest> reqs = requestMap.get(request.controller.name);
            if (reqs == null) {
                reqs = new ArrayList<>(1);
                requestMap.put(request.controller.name, reqs);
            }
            reqs.add(new BatchRequest(request, state, cache));
        }

        // Also empty when every request was throttled; nothing is logged in that case.
        if (requestMap.isEmpty()) { //如果都是缓存类型的，遍历完成后为空
            return;
        }

        // If this source may not use the network, requests are reported no_net, after markUpdated
        // when the new-pike flag is on. Any throwable, including a JSONException from building the
        // body, is logged with code 1 and reported; the catch itself dispatches no status.
        try {
            if (!HornUtils.isNetworkAllowed(context, source)) {
                HornRefactorConfig config = HornRefactorConfig.getConfig();
                if (config != null && config.enableNewPike) {
                    reportNewPike(requestMap);
                }
                dispatchStatus(requestMap, "no_net", false);
            } else {
                fetchBatchNet(requestMap, source);
            }
        } catch (Throwable throwable) {
            logger.reportError(throwable);
            LogEntry entry = new LogEntry(LogEvent.BATCH_FETCH_NET)
                    .setMerge(true).setTypes(new ArrayList<>(requestMap.keySet()));
            entry.addExtra("code", 1).addExtra("info", throwable.toString());
            HornLog.log(entry.toString());
        }
    }

    /**
     * fetchBatch的网络请求部分，根据返回，存入storage
     *
     * @param requestMap Map<channel, List<BatchRequest>>
     */
    @VisibleForTesting
    public void fetchBatchNet(@NonNull Map<String, List<BatchRequest>> requestMap, String source) throws JSONException {
        // The same builder is used again after the reply to rebuild each saved query.
        HornQueryBuilder queryBuilder = new HornQueryBuilder();
        Response<ResponseBody> resp = requestBatch(requestMap, queryBuilder, source);
        boolean isSuccessful;
        LogEntry entry = new LogEntry(LogEvent.BATCH_FETCH_NET)
                .setMerge(true).setTypes(new ArrayList<>(requestMap.keySet()));
        // Log codes: 2 for a null response (IOException or a code executeCall drops), 3 for a
        // non-2xx response it keeps, such as 5xx, and 0 for success.
        if (resp == null) {
            isSuccessful = false;
            entry.addExtra("code", 2).addExtra("info", "response null, client net error");
        } else {
            isSuccessful = resp.isSuccessful();
            if (isSuccessful) {
                entry.addExtra("code", 0);
            } else {
                entry.addExtra("code", 3).addExtra("httpCode", resp.code()).addExtra("info", "httpCode: " + resp.code());
            }
        }
        HornLog.log(entry.toString());

        // On failure every pending request goes to markUpdated before net_exception is dispatched.
        if (!isSuccessful) {
            batchFailed = true;
            reportNewPike(requestMap);
            dispatchStatus(requestMap, "net_exception", false);
            return;
        }

        batchFailed = false;

        // The reply maps channel name to a JSON string holding etag and data; data is parsed once
        // more into the config fields.
        final Map<String, String> stringMap = HornUtils.parseMap(resp.body().string());
        //Map<channel, {"etag", "data"}>
        for (Map.Entry<String, String> channelEntry : stringMap.entrySet()) {
            final Map<String, String> successMap = HornUtils.parseMap(channelEntry.getValue());
            final String channelName = channelEntry.getKey();
            List<BatchRequest> requests = requestMap.get(channelName);
            // Channels in the reply that were not requested are skipped.
            if (requests == null) {
                continue;
            }
            String tag = successMap.get("etag");
            String data = successMap.get("data");
            for (BatchRequest request : requests) {
                // 更新状态
                FetchRecord state = BatchRequest.getState(request);
                state.setEtag(tag);
                state.setStatus("net_batch");
                //处理环境问题
                HornConfig newEntry = new HornConfig(channelName, 0);
                newEntry.loadFromMap(HornUtils.parseMap(data));
                newEntry.etag = tag;
                newEntry.query = queryBuilder.buildQueryString(BatchRequest.getFetchInfo(request).queryString, BatchRequest.isForceRefresh(request));
                // Matches the domain choice in requestBatch: the new domain is used when initFlag
                // or pushPullStrategy is true.
                newEntry.oldDomain = !HornFacade.initFlag && !pushPullStrategy;
                storage.saveConfig(newEntry);
                //请求完成之后的回调
                hornManager.onFetched(newEntry, state, BatchRequest.getFetchInfo(request));
            }
            // Removing handled channels leaves only those the server omitted; the caller's map is
            // changed in place.
            requestMap.remove(channelName);
        }
        //剩下的就是nochange
        if (!requestMap.isEmpty()) {
            // These keep their cached config and are reported with hitCache set.
            dispatchStatus(requestMap, "net_batch_304", true);
        }
    }

    /**
     * Passes every request in the map to markUpdated. fetchBatchNet calls it on every failure,
     * fetchBatch only when the new-pike flag is on.
     */
    public final void reportNewPike(@NonNull Map<String, List<BatchRequest>> requestMap) {
        Iterator<String> iterator = requestMap.keySet().iterator();
        while (iterator.hasNext()) {
            List<BatchRequest> requests = requestMap.get(iterator.next());
            for (BatchRequest request : requests) {
                hornManager.markUpdated(BatchRequest.getRequest(request));
            }
        }
    }

    /**
     * Posts the JSON body to /hornNew with the source query on the new domain when initFlag or
     * pushPullStrategy is true. It uses executeCall, so a batch gets a single attempt, unlike the
     * single-channel path.
     */
    @VisibleForTesting
    public Response<ResponseBody> requestBatch(@NonNull Map<String, List<BatchRequest>> requestMap, @NonNull HornQueryBuilder queryBuilder, String source) throws JSONException {
        RequestBody requestBody = s0.e(
                buildBatchBody(requestMap).getBytes(), "application/json");
        boolean isNewDomain = HornFacade.initFlag || pushPullStrategy;
        String query = "/hornNew?" + queryBuilder.getSourceQuery(source);
        final Call<ResponseBody> responseBodyCall = hornManager.getHornService(isNewDomain).mergeHorn(query, requestBody);
        return executeCall(responseBodyCall);
    }

    /**
     * The delay depends on the attempt index i. With versionCode 0 it grows linearly: i = 0, 1, 2
     * give 1000, 2000 and 3000 ms. Otherwise a fixed table gives 500 ms, 5 s and 50 s, and 60 s
     * for any other i. An interrupt only ends the sleep early; the exception is ignored and the
     * caller goes on.
     */
    @VisibleForTesting
    public static void sleepBeforeRetry(int i, int versionCode) {
        long sleepMills;
        if (versionCode == 0) {
            sleepMills = i * 1000 + 1000;
        } else {
            switch (i) {
                case 0:
                    sleepMills = 500;
                    break;
                case 1:
                    sleepMills = 5000;
                    break;
                case 2:
                    sleepMills = 50000;
                    break;
                default:
                    sleepMills = 60 * 1000;
                    break;
            }
        }
        try {
            Thread.sleep(sleepMills);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Bundles one pending request with its FetchRecord, the cached config read before sending, and
     * its controller; the static accessors only read or write these fields.
     */
    @VisibleForTesting
    public static class BatchRequest {

        public HornLoadOptions request;
        public FetchRecord state;
        public HornConfig cacheEntry;
        public HornController fetchInfo;
        public boolean forceRefresh; //为true时加上os=android_test

        @VisibleForTesting
        public BatchRequest(HornLoadOptions request, FetchRecord state, HornConfig cacheEntry) {
            this.request = request;
            this.fetchInfo = request.controller;
            this.state = state;
            this.cacheEntry = cacheEntry;
        }

        public static HornLoadOptions getRequest(BatchRequest request) {
            return request.request;
        }

        public static FetchRecord getState(BatchRequest request) {
            return request.state;
        }

        public static HornController getFetchInfo(BatchRequest request) {
            return request.fetchInfo;
        }

        public static HornConfig getCacheEntry(BatchRequest request) {
            return request.cacheEntry;
        }

        public static boolean isForceRefresh(BatchRequest request) {
            return request.forceRefresh;
        }

        /**
         * Returns the value it has just assigned.
         */
        public static boolean setForceRefresh(BatchRequest request, boolean forceRefresh) {
            return request.forceRefresh = forceRefresh;
        }
    }
}
