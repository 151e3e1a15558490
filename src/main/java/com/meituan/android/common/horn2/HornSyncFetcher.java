/*
 * Collects sync targets into one merge-pull HTTP request and reports each target's result through
 * its own callbacks. Targets are queued under the instance lock by enqueue and enqueueAll, and
 * scheduleSync posts syncPending to a single-thread executor. syncPending swaps out the pending
 * list, drops targets whose shouldSync is false, and hands the rest to pullConfigs. pullConfigs
 * sends one JSON body keyed by type, fails every target on a non-success HTTP code, and otherwise
 * lets handleResponse call onSuccess or onFailed per target. dispatchedCount counts how many
 * targets, in list order, already got a callback, so that after an exception only the remaining
 * ones get failure code 1.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.log.LogBuilder;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.s0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按需同步获取器，同步获取HORN配置。
 */
public class HornSyncFetcher {

    /**
     * Each target is keyed by type() in both the request and the response JSON; a target removed
     * by shouldSync during a sync gets no callback from that sync.
     */
    public interface SyncTarget {

        /**
         * 获取Horn类型
         */
        @NonNull
        String type();

        /**
         * 获取查询参数
         */
        @Nullable
        String getQuery();

        /**
         * 获取是否为测试配置
         */
        boolean isDebug();

        /**
         * 获取同步目标版本
         * @return 目标版本
         */
        long getTargetVersion();

        /**
         * 是否应该进行同步
         * @return 是否需要同步
         */
        boolean shouldSync();

        /**
         * 同步失败
         */
        void onFailed(@Nullable Map<String, Object> extraInfo);
        /**
         * 同步成功
         */
        void onSuccess(@NonNull HornConfig config);
    }

    /**
     * Supplies the horn3 service whose mergePull carries the batched request.
     */
    @NonNull
    public HornServiceController provider;

    /**
     * Syncs run one at a time on this single thread, so syncPending calls never overlap.
     */
    public ExecutorService executor;

    /**
     * Volatile because enqueue reads it on caller threads while start sets it elsewhere.
     */
    public volatile boolean started;
    /**
     * Null means idle; non-null means a sync is queued or running, so enqueue adds to the list
     * without scheduling another sync.
     */
    @GuardedBy("this")
    @VisibleForTesting
    public List<SyncTarget> pendingTasks;

    @VisibleForTesting
    public HornReporter logger;

    /**
     * Number of targets, in list order, already given a callback during the current sync.
     */
    private int dispatchedCount;

    public HornSyncFetcher(@NonNull HornServiceController provider) {
        executor = Jarvis.newSingleThreadExecutor("horn-sync");
        logger = new HornReporter("HornSyncFetcher", 1);
        started = false;
        this.provider = provider;
    }

    /**
     * 启动同步处理，在此之前入队的目标不会触发拉取，提供延迟启动机制。
     */
    public void start() {
        started = true;
        scheduleSync();
    }

    /**
     * 向所有目标分发失败结果.
     * @param targets 涉及的同步目标
     * @param failed 失败码 + info
     */
    public void dispatchResult(@NonNull List<SyncTarget> targets, HashMap<String, Object> failed) {
        // The count goes up before the callback, so a callback that throws leaves this target out
        // of the catch-path subList in syncPending.
        for (SyncTarget target : targets) {
            dispatchedCount++;
            target.onFailed(failed);
        }
    }

    /**
     * 解析合并拉取的响应，并回调各同步目标。
     * @param requestBody 请求体，用于上报缺失配置
     * @throws JSONException 响应无法解析
     */
    public void handleResponse(@NonNull List<SyncTarget> targets, @NonNull Set<String> debugSet, @NonNull String response, @NonNull HornQueryBuilder session, @Nullable String requestBody) throws JSONException {
        // Failure codes used: 1 exception, 2 HTTP error, 3 type missing from the response, 4
        // response version older than the target version.
        JSONObject allObject = new JSONObject(response);

        for (SyncTarget target : targets) {
            JSONObject config = allObject.optJSONObject(target.type());
            if (config == null) {
                if (HornLog.logger != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", target.type());
                    map.put("isDebug", debugSet.contains(target.type()));
                    map.put("requestBody", requestBody);
                    map.put("responseBody", response);
                    HornLog.logger.report("horn_server_miss", map);
                }
                HashMap<String, Object> failed = new HashMap<>();
                failed.put("code", 3);
                failed.put("info", "miss config in response");
                dispatchedCount++;
                target.onFailed(failed);
                continue;
            }
            // horn.version is whatever loadFromMap reads from the data object; it is compared
            // against the target version below.
            HornConfig horn = new HornConfig(target.type(), 0);

            JSONObject data = config.optJSONObject("data");
            horn.loadFromMap(HornUtils.toMap(data));
            horn.etag = config.optString("etag");
            // The stored query is rebuilt by the session with the debug flag, not copied from the
            // request body.
            horn.query = session.buildQueryString(target.getQuery(), debugSet.contains(target.type()));
            horn.oldDomain = false;
            // Example: target version 12 and response version 10 give code 4; a target version of
            // -1 never fails this check unless the response version is below -1.
            if (target.getTargetVersion() > horn.version) {
                HashMap<String, Object> failed = new HashMap<>();
                failed.put("code", 4);
                failed.put("info", "targetVersion > responseVersion");
                failed.put("targetVersion", target.getTargetVersion());
                failed.put("responseVersion", horn.version);
                dispatchedCount++;
                target.onFailed(failed);
                continue;
            }
            HornLog.log(new LogBuilder(LogEvent.SYNC_SUCCESS).setType(target.type()).addExtra("targetVersion", target.getTargetVersion()).addExtra("responseVersion", horn.version).toString());
            dispatchedCount++;
            target.onSuccess(horn);
        }
    }

    /**
     * 入队，第一次调用将会唤醒Fetcher执行同步拉取
     * @param target 同步目标
     */
    public void enqueue(@NonNull final SyncTarget target) {
        boolean shouldSync = false;
        synchronized (this) {
            // Only the first enqueue into an idle fetcher schedules a sync, and only once started
            // is true; later enqueues ride along or are picked up by the re-trigger at the end of
            // syncPending.
            if (pendingTasks == null) {
                pendingTasks = new LinkedList<>();
                pendingTasks.add(target);
                shouldSync = true;
            } else {
                pendingTasks.add(target);
            }
        }
        if (shouldSync) {
            triggerSyncIfStarted();
        }
    }

    /**
     * 提供批量启动Fetch的接口，
     * @param targets 需要同步的目标列表
     */
    public void enqueueAll(@NonNull List<SyncTarget> targets) {
        // Unlike enqueue, this schedules a sync directly without checking started.
        synchronized (this) {
            if (pendingTasks == null) {
                // Copies the caller's list, so the iterator removal in syncPending does not touch
                // it.
                pendingTasks = new LinkedList<>(targets);
            } else {
                pendingTasks.addAll(targets);
            }
        }
        scheduleSync();
    }

    /**
     * 执行同步
     * @param targets 需要同步的type列表
     * @throws JSONException
     * @throws IOException
     */
    public void pullConfigs(@Nullable List<SyncTarget> targets) throws JSONException, IOException {
        if (targets == null || targets.isEmpty()) {
            return;
        }
        final String horn3Path = "/horn/pull/merge";
        HornQueryBuilder session = newSession();
        session.getConstQuery();
        String sourceQuery = session.getSourceQuery("syncFetcher");

        JSONObject requestBody = new JSONObject();
        Set<String> debugSet = new HashSet<>();
        ArrayList<String> types = new ArrayList<>();
        for (SyncTarget target : targets) {
            JSONObject config = new JSONObject();

            String targetQuery = target.getQuery();
            // Example: a query "a=1" becomes "a=1&os=android_test"; an empty or null query becomes
            // "os=android_test".
            if (target.isDebug()) {
                debugSet.add(target.type());
                if (TextUtils.isEmpty(targetQuery)) {
                    targetQuery = "os=android_test";
                } else {
                    targetQuery = targetQuery + "&os=android_test";
                }
            }
            config.put("query", targetQuery);
            long version = target.getTargetVersion();
            // -1 means no target version, so configVersion is left out for that type.
            if (version != -1L) {
                config.put("configVersion", version);
            }
            requestBody.put(target.type(), config);
            types.add(target.type());
        }

        // The path is "/horn/pull/merge?os=android&" followed by the session's source query for
        // "syncFetcher".
        String path = horn3Path + "?os=android&" + sourceQuery;
        String reqBody = requestBody.toString();
        Response<ResponseBody> response = provider.getHorn3Service().mergePull(path, s0.e(reqBody.getBytes(), "application/json")).execute();
        HornLog.log(new LogBuilder(LogEvent.SYNC_PULL_MERGE_RESULT).setMerge(true).setTypes(types).addExtra("httpCode", response.code()).toString());
        if (!response.isSuccessful()) {
            HashMap<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("code", 2);
            extraInfo.put("httpCode", response.code());
            extraInfo.put("info", "httpCode: " + response.code());
            dispatchResult(targets, extraInfo);
            return;
        }
        // try-with-resources closes the body once it has been read and handled.
        try (ResponseBody body = response.body()) {
            String responseString = body.string();
            handleResponse(targets, debugSet, responseString, session, reqBody);
        }
    }

    @VisibleForTesting
    public void triggerSyncIfStarted() {
        if (started) {
            scheduleSync();
        }
    }

    @VisibleForTesting
    public void syncPending() {
        List<SyncTarget> list;
        boolean needTrigger = false;
        synchronized (this) {
            // The list is swapped for an empty one under the lock, so targets enqueued during the
            // pull go into the next batch rather than this one.
            list = pendingTasks;
            pendingTasks = new LinkedList<>();
        }
        // Reset per sync; only this thread reads it, in the catch block below.
        dispatchedCount = 0;
        try {
            if (list != null) {
                Iterator<SyncTarget> it = list.iterator();
                while (it.hasNext()) {
                    SyncTarget target = it.next();
                    // Filtered targets leave the list before pullConfigs, so they get no request
                    // entry and no callback.
                    if (!target.shouldSync()) {
                        it.remove();
                    }
                }
            }
            pullConfigs(list);
        } catch (Throwable e) {
            // IOExceptions are not sent to reportError, yet the remaining targets still get code
            // 1.
            if (!(e instanceof IOException)) {
                logger.reportError(e);
            }
            HashMap<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("code", 1);
            extraInfo.put("info", e.toString());
            // Example: with 5 targets and 2 already answered when the exception arrives,
            // subList(2, 5) fails the last 3.
            dispatchResult(list.subList(dispatchedCount, list.size()), extraInfo);
        }
        synchronized (this) {
            // If nothing arrived during this sync the fetcher goes idle; otherwise it schedules
            // another round for the new targets.
            if (pendingTasks.isEmpty()) {
                pendingTasks = null;
            } else {
                needTrigger = true;
            }
        }
        if (needTrigger) {
            triggerSyncIfStarted();
        }
    }

    /**
     * Kept as a method so tests can replace the query builder.
     */
    @VisibleForTesting
    public HornQueryBuilder newSession() {
        return new HornQueryBuilder();
    }

    /**
     * Posts the work without checking started; triggerSyncIfStarted is the guarded entry point.
     */
    public void scheduleSync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                syncPending();
            }
        });
    }
}
