/*
 * Fetches the Horn configuration of one controller over the network and stores it. fetch sorts the
 * request first: cache-type requests, an offline device and a disallowed network each end with a
 * notifyResult call and no request. Otherwise fetchSingleNet checks throttling, builds the query
 * with an If-None-Match header, executes it with retries and branches on the response. A
 * FetchRecord carries the source, status and ETag into hornManager's callbacks, while storage and
 * hornManager are shared across calls.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.horn2.storage.HornDebugStorage;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 对数据进行拉取，其中用到了{@link HornQueryBuilder}, {@link HornStorage} 等
 * 每次一个 channel 的进行更新
 */
public class SingleHornFetcher {

    /**
     * Used only in fetch's catch block, to report any throwable that escapes the fetch path.
     */
    public static final HornReporter logger = new HornReporter("HornFetcher", 5);

    public HornStorage storage;
    public HornManager hornManager;

    /**
     * Default for isNewDomain, which picks the service passed to getLocalHornService; a fetched
     * entry records its negation as oldDomain.
     */
    public boolean preferPull;
    //以下配置是否开启推拉策略
    public boolean pushPullStrategy;

    public SingleHornFetcher(HornManager hornManager, HornStorage storage, boolean preferPull) {
        this.storage = storage;
        this.hornManager = hornManager;
        this.preferPull = preferPull;
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        // Read once at construction, so a config published later does not change this fetcher; a
        // missing config leaves the strategy off.
        this.pushPullStrategy = config != null && config.isEnablePushPullStrategy();
    }

    /**
     * Does the network round trip for one controller and always ends in one of onFetched,
     * notifyResult or removal of the config.
     */
    public final void fetchSingleNet(HornLoadOptions request, @NonNull FetchRecord state) {
        LogEntry entry = new LogEntry(LogEvent.SINGLE_FETCH_NET)
                .setType(request.controller.name)
                .addExtra("callback", request.controller.callback.hashCode());
        // The stored entry supplies the ETag sent to the server and, on a 404, the name removed
        // from hornManager.
        HornConfig cache = storage.getConfig(request.controller.name, 0);
        // Throttling applies only to listening requests; others go to the network even inside the
        // cache duration.
        if (request.listening && hornManager.isFetchThrottled(cache, state)) {
            entry.addExtra("code", 2).addExtra("info", "intercepted");
            HornLog.log(entry.toString());
            state.status = "cache_duration";
            hornManager.notifyResult(state, request, false);
            return;
        }
        Map<String, String> extraHeaders = new HashMap<>();
        state.setEtag(cache.etag);
        // Sending the cached ETag lets the server answer 304, which keeps the stored entry
        // untouched.
        extraHeaders.put("If-None-Match", state.getEtag());
        StringBuilder query = new StringBuilder();
        query.append("/horn?");
        HornQueryBuilder queryBuilder = new HornQueryBuilder();
        query.append(queryBuilder.getSourceQuery(request.type));
        // True when a stored test config exists for this name; it switches os to android_test and
        // allows the swimlane parameter below.
        boolean TestEnv = hornManager.hasStoredConfig(request.controller.name);
        query.append('&').append("from=").append(URLEncoder.encode(request.controller.name));
        query.append('&').append("os=").append(TestEnv ? "android_test" : "android");
        if (!TextUtils.isEmpty(request.controller.queryString)) {
            //noinspection StringBufferReplaceableByString
            query.append('&').append(request.controller.queryString);
        }

        boolean isNewDomain = preferPull;
        // The swimlane parameter is added only after initialisation, in a test environment, and
        // when the stored environment name differs from the fixed default name; it also forces the
        // new domain.
        if (HornFacade.initFlag && TestEnv) {
            String envName = HornDebugStorage.getTestEnvName(request.controller.name);
            if (!"\u591a\u4eba\u5f00\u53d1\u6d4b\u8bd5\u73af\u5883".equals(envName)) {
                query.append('&').append("__horn_independent_swimlane__=").append(envName);
                isNewDomain = true;
            }
        }
        // Uses the gzip endpoint once hornManager reports the default as ready, otherwise the
        // plain one, with the same query and headers.
        Call<ResponseBody> call = hornManager.isDefaultReady() ? hornManager.getLocalHornService(isNewDomain)
                .singleHornUseGzip(query.toString(), extraHeaders) :
                hornManager.getLocalHornService(isNewDomain).singleHorn(query.toString(), extraHeaders);
        Response<ResponseBody> resp = BatchHornFetcher.executeWithRetry(call, hornManager.getVersionCode());
        // A null response counts as a client network error: the request is marked updated and
        // reported as failed.
        if (resp == null) {
            entry.addExtra("code", 3).addExtra("info", "response null, client net error");
            HornLog.log(entry.toString());
            hornManager.markUpdated(request);
            state.setStatus("net_exception");
            hornManager.notifyResult(state, request, false);
            return;
        }
        boolean isSuccessful = resp.isSuccessful();
        entry.addExtra("code", isSuccessful ? 0 : 4);
        if (!isSuccessful) {
            entry.addExtra("httpCode", resp.code()).addExtra("info", "httpCode: " + resp.code());
        }
        HornLog.log(entry.toString());
        if (isSuccessful) { //success response
            String etag = null;
            // Header names are matched case-sensitively, and if several ETag headers arrive the
            // last one wins.
            for (HeaderEntry header : resp.headers()) {
                if ("ETag".equals(header.name())) {
                    etag = header.value();
                    state.setEtag(etag);
                }
            }
            Map<String, String> stringMap = HornUtils.parseMap(resp.body().string());
            state.setStatus("net_single");
            HornConfig newEntry = new HornConfig(request.controller.name, 0);
            newEntry.etag = etag;
            //处理环境问题
            if (pushPullStrategy) {
                newEntry.loadFromMap(stringMap);
                newEntry.query = queryBuilder.buildQueryString(request.controller.queryString, TestEnv);
            } else {
                newEntry.query = queryBuilder.buildQueryString(request.controller.queryString, TestEnv);
                newEntry.loadFromMap(stringMap);
            }
            newEntry.oldDomain = !isNewDomain;
            storage.saveConfig(newEntry);
            hornManager.onFetched(newEntry, state, request.controller);
        } else if (resp.code() == 304) { //nochange
            state.setStatus("net_single_304");
            hornManager.notifyResult(state, request, true);
        } else if (resp.code() == 404) { //delete
            storage.remove(request.controller.name);
            hornManager.removeConfig(cache.name);
        } else {
            state.setStatus("net_exception");
            HornRefactorConfig config = HornRefactorConfig.getConfig();
            if (config != null && config.enableNewPike) {
                hornManager.markUpdated(request);
            }
            hornManager.notifyResult(state, request, false);
        }
    }

    /**
     * 拉取数据
     * @param request 一些配置注入
     */
    public void fetch(@NonNull HornLoadOptions request) {
        // Entry point for one request; every failure is caught here, so nothing is thrown to the
        // caller.
        try {
            HornController controller = request.controller;
            FetchRecord state = new FetchRecord(controller.name);
            state.setSource(request.type);
            // Cache-type requests never reach the network; they report status cache at once.
            if (request.isCacheType()) {
                state.setStatus("cache");
                hornManager.notifyResult(state, request, false);
                return;
            }
            // Offline gives cache_low_priority; connected but not allowed for this request type
            // gives no_net.
            if (HornUtils.isNetworkConnected(HornFacade.appContext)) {
                if (HornUtils.isNetworkAllowed(HornFacade.appContext, request.type)) {
                    fetchSingleNet(request, state);
                } else {
                    HornRefactorConfig config = HornRefactorConfig.getConfig();
                    if (config != null && config.enableNewPike) {
                        hornManager.markUpdated(request);
                    }
                    state.setStatus("no_net");
                    hornManager.notifyResult(state, request, false);
                }
            } else {
                state.setStatus("cache_low_priority");
                hornManager.notifyResult(state, request, false);
            }
        } catch (Throwable throwable) {
            // A throwable is logged with code 1 and reported, but notifyResult is not called, so
            // the caller gets no result for this request.
            LogEntry entry = new LogEntry(LogEvent.SINGLE_FETCH_NET)
                    .setType(request.controller.name);
            entry.addExtra("code", 1).addExtra("info", throwable.toString());
            HornLog.log(entry.toString());
            logger.reportError(throwable);
        }
    }
}
