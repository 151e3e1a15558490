/*
 * Tracks one named config registration: its callback, request parameters turned into a sorted
 * query string, and timestamps for lifecycle steps that are sent to the monitor as
 * "horn_controller" events. A load first calls setPending, attachment calls setAttached, and
 * results arrive through markServerConfirm or markOnlyCache, then reportResult. Lifecycle state is
 * guarded by the instance lock. Every step report except the mark step is skipped until reportMark
 * sets markTime, so events only flow after the mark.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.AnyThread;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornFileCallback;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HornController {
    /**
     * A random UUID created once when the class loads and added to every monitor event, so events
     * from one process run can be grouped.
     */
    public static final String SESSION_ID;
    /**
     * Each constructor call takes addAndGet(1), so the first controller gets id 2, the next 3, and
     * so on.
     */
    public static final AtomicInteger ID_COUNTER = new AtomicInteger(1);
    // reserved keys of params
    public static final Set<String> RESERVED_KEYS;
    /**
     * Stands in for a null callback; reportResult compares by identity and records "callback is
     * null" instead of invoking it.
     */
    public static final HornCallback NO_OP_CALLBACK;
    /**
     * Sentinel compared by identity in consumeParams: once params is this map, they count as
     * consumed and are not rebuilt.
     */
    public static final Map<String, Object> EMPTY_MAP;

    static {
        SESSION_ID = UUID.randomUUID().toString();
        RESERVED_KEYS = new HashSet<>();
        RESERVED_KEYS.add("from");
        RESERVED_KEYS.add("sdkVersion");
        RESERVED_KEYS.add("deviceType");
        RESERVED_KEYS.add("osVersion");
        RESERVED_KEYS.add("appVersion");
        RESERVED_KEYS.add("packageName");
        RESERVED_KEYS.add("token");
        RESERVED_KEYS.add("id");
        RESERVED_KEYS.add("is64");
        RESERVED_KEYS.add("processName");
        RESERVED_KEYS.add("os");
        RESERVED_KEYS.add("version");
        RESERVED_KEYS.add("horn_source");

        NO_OP_CALLBACK = new HornCallback() {
            @Override
            public int hashCode() {
                return 0;
            }

            @Override
            public void onChanged(boolean b, String s) {
                // Nothing to do..
            }
        };
        EMPTY_MAP = new HashMap<>(0);
    }

    public int requestId;
    /**
     * Set by markRegister; while 0, reportResult does not record a callback duration.
     */
    public long registerTime;
    @NonNull
    public String name;
    public HornCallback callback;
    /**
     * Written only by buildQueryString when at least one non-reserved key exists; otherwise it
     * keeps its earlier value.
     */
    public String queryString;
    public Map<String, Object> params;
    @GuardedBy("this")
    public long markTime;
    @GuardedBy("this")
    public long serverConfirmTime;
    @GuardedBy("this")
    public long onlyCacheTime;
    @GuardedBy("this")
    public int pollTimes;
    @GuardedBy("this")
    public boolean firstRegister;
    @GuardedBy("this")
    public boolean pending;
    @GuardedBy("this")
    public boolean attached;

    public HornController(@NonNull String name, HornCallback callback) {
        this.name = name;

        // Null callbacks are replaced, so callback is never null afterwards.
        if (callback == null) {
            this.callback = NO_OP_CALLBACK;
        } else {
            this.callback = callback;
        }
        this.requestId = ID_COUNTER.addAndGet(1);
    }

    public synchronized void setPending(boolean pending) {
        this.pending = pending;
        // Leaving the pending state without being attached, confirmed or served from cache counts
        // as a lost callback.
        if (!pending
                // not attached
                && !attached
                // nor serverConfirmed
                && serverConfirmTime <= 0
                // nor onlyCache
                && onlyCacheTime == 0) {
            reportLoss();
        }
    }

    public synchronized boolean isPending() {
        return pending;
    }

    /**
     * 当前key是否需要发起网络请求
     */
    public synchronized boolean isNetworkNeeded() {
        // Negative serverConfirmTime values such as -2 after unregistering still count as needing
        // the network.
        return serverConfirmTime <= 0 && onlyCacheTime == 0;
    }

    public synchronized boolean isServerConfirmPending() {
        // Only an exact 0 counts, so the negative markers are not treated as awaiting
        // confirmation.
        return serverConfirmTime == 0 && !pending;
    }

    public boolean isCallbackAvailable() {
        return HornFacade.isDefaultCallback(callback);
    }

    public boolean getFirstRegister() {
        return firstRegister;
    }

    /**
     * 重置存储的参数
     *
     * @param params 参数
     * @return Controller本身
     */
    @AnyThread
    public HornController setParams(@Nullable Map<String, Object> params) {
        this.params = params;

        return this;
    }

    /**
     * 标记注册发生的startTime
     *
     * @return Controller本身
     */
    public HornController markRegister() {
        registerTime = IoUtils.currentTimeMillis();

        return this;
    }

    /**
     * 消费参数，即将参数拼成QueryString，并清除参数
     */
    @WorkerThread
    public void consumeParams() {
        // Unlocked fast path once params are consumed; the value is read again under the lock
        // because another thread may have consumed it in between.
        Map<String, Object> param = this.params;
        if (param == EMPTY_MAP) {
            return;
        }

        synchronized (this) {
            param = this.params;
            if (param == EMPTY_MAP) {
                return;
            }

            // A null params map builds nothing, but is still replaced by EMPTY_MAP, so later calls
            // return early.
            buildQueryString(param);

            this.params = EMPTY_MAP;
        }
    }

    @WorkerThread
    public final void buildQueryString(@Nullable Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        boolean first = true;
        StringBuilder sb = new StringBuilder();
        // Keys are sorted so equal params always give the same string, e.g. {b=2, a=1} gives
        // "a=1&b=2".
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            // Reserved keys are dropped, e.g. {token=x, c=3} gives "c=3".
            if (RESERVED_KEYS.contains(key)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key));
            sb.append("=");
            // Values pass through String.valueOf, so a null value is sent as "null".
            sb.append(URLEncoder.encode(String.valueOf(map.get(key))));
        }
        // When every key was reserved nothing was appended, and the earlier queryString stays in
        // place.
        if (sb.length() == 0) {
            return;
        }
        String paramString = sb.toString();
        queryString = paramString;
    }

    /**
     * 从缓存更新配置，这里会直接读取缓存并回调，不请求网络
     *
     * @param name 更新的key
     */
    public void notifyCachedFile(@NonNull String name) {
        // The callback receives the file's absolute path with isLoaded true; nothing is delivered
        // when the file is missing.
        File file = HornFacade.storage.getResourceFile(name, this.name, true);
        if (file != null && file.exists()) {
            callback.onChanged(true, file.getAbsolutePath());
        }
    }

    public synchronized void markServerConfirm(boolean isLoaded, long version) {
        // Only the first transition from 0 is reported; a negative marker is replaced by the
        // current time without a report, and a positive time is kept.
        if (serverConfirmTime != 0) {
            if (serverConfirmTime < 0) {
                serverConfirmTime = IoUtils.currentTimeMillis();
            }
            return;
        }
        serverConfirmTime = IoUtils.currentTimeMillis();
        if (markTime != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("step", "serverConfirm");
            map.put("sub_register", serverConfirmTime - registerTime);
            map.put("sub_mark", serverConfirmTime - markTime);
            // Time between the only-cache step and confirmation, e.g. cache at 1000 and confirm at
            // 1500 gives 500; 0 when the cache step never happened.
            if (onlyCacheTime > 0) {
                map.put("onlyCache", serverConfirmTime - onlyCacheTime);
            } else {
                map.put("onlyCache", 0);
            }
            map.put("is304", isLoaded);
            map.put("version", version);
            reportToMonitor(map);
        }
    }

    public synchronized void markOnlyCache(long version) {
        // Ignored once already served from cache or confirmed; the negative markers do not block
        // it.
        if (onlyCacheTime != 0 || (serverConfirmTime > 0)) {
            return;
        }
        onlyCacheTime = IoUtils.currentTimeMillis();

        if (markTime == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("step", "onlyCache");
        map.put("sub_register", onlyCacheTime - registerTime);
        map.put("sub_mark", onlyCacheTime - markTime);
        map.put("version", version);
        reportToMonitor(map);
    }

    public synchronized void unregisterFrom(@NonNull HornController controller) {
        if (attached) {
            // A pending load or a result means the detach is tracked; an attached controller with
            // none of these counts as a loss.
            if (pending || serverConfirmTime > 0 || onlyCacheTime != 0) {
                // Unconfirmed detaches are stored as -2, which isNetworkNeeded still treats as
                // needing a request.
                if (serverConfirmTime == 0) {
                    // key 没有服务器确认
                    serverConfirmTime = -2;

                    if (markTime != 0) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("step", "unRegister");
                        reportToMonitor(map);
                    }
                } else {
                    // When already confirmed or marked, a controller with the same query string
                    // gets -1, so its next markServerConfirm takes the time without reporting.
                    if (TextUtils.equals(queryString, controller.queryString)) {
                        controller.serverConfirmTime = -1;
                    }
                }
            } else {
                reportLoss();
            }
        }
        // Detaches in every case, even when it was not attached.
        attached = false;
    }

    /**
     * Not synchronized itself; the callers setPending and unregisterFrom already hold the lock.
     */
    public final void reportLoss() {
        if (markTime == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("step", "lossCallback");
        reportToMonitor(map);
    }

    public synchronized void setAttached() {
        attached = true;
    }

    /**
     * Runs only once; the event carries serverConfirmTime as it is at mark time, 0 if not yet
     * confirmed.
     */
    public synchronized void reportMark() {
        if (markTime != 0) {
            return;
        }
        markTime = IoUtils.currentTimeMillis();
        HashMap<String, Object> map = new HashMap<>();
        map.put("step", "mark");
        map.put("serverConfirmMs", serverConfirmTime);
        reportToMonitor(map);
    }

    public synchronized void setFirstRegister() {
        firstRegister = true;
    }

    public static class DefaultHornController extends HornController {
        public DefaultHornController(@NonNull String name, HornCallback callback) {
            super(name, callback);
        }
    }

    /**
     * Report result to callback
     *
     * @param isLoaded whether the result was loaded
     * @param newValue latest config content
     */
    public void reportResult(@NonNull FetchRecord fetchRecord, boolean isLoaded, String newValue) {
        try {
            if (registerTime != 0) {
                fetchRecord.setCallbackDuration(IoUtils.currentTimeMillis() - registerTime);
            }

            // A null or literal "null" value becomes "", so the callback never receives null.
            if (newValue == null || "null".equals(newValue)) {
                newValue = "";
            }

            if (callback == NO_OP_CALLBACK) {
                fetchRecord.setErrorMessage("callback is null");
            } else {
                // For file callbacks with a cache reference that was loaded, the cached file path
                // is delivered instead; an empty or unloaded value is passed through as is.
                if (callback instanceof HornFileCallback && IoUtils.isCacheReference(newValue)) {
                    if (!TextUtils.isEmpty(newValue) && isLoaded) {
                        // notify to read cache directly
                        notifyCachedFile(newValue);
                    } else {
                        callback.onChanged(isLoaded, newValue);
                    }
                } else {
                    callback.onChanged(isLoaded, newValue);
                }
            }
        } catch (Throwable t) {
            // Any exception from the callback is recorded on the fetch record, and the listener
            // notification below still runs.
            t.printStackTrace();
            fetchRecord.setErrorMessage(t.getMessage());
        }

        final String updatePath = newValue;
        final ResultListener2 listener = HornFacade.resultListener;
        if (listener != null) {
            HornQueryBuilder queryBuilder = new HornQueryBuilder();
            queryBuilder.getConstQuery();
            // The listener receives both the raw queryString and one rebuilt together with whether
            // the dispatcher holds a stored config for this name.
            String queryWithKey = queryBuilder.buildQueryString(queryString, HornFacade.dispatcher.hasStoredConfig(name));

            listener.onResult(name, fetchRecord, queryString, queryWithKey, HornFacade.dispatcher.hasStoredConfig(name), updatePath);
        }
    }

    public void reportToMonitor(HashMap<String, Object> map) {
        // Adds the shared identifying fields to every event; if no monitor is set, the event is
        // dropped.
        map.put("id", requestId);
        map.put("session", SESSION_ID);
        map.put("name", name);
        map.put("pollTimes", pollTimes);
        map.put("firstRegister", firstRegister);
        map.put("attached", attached);
        HornMonitor monitor = HornFacade.getHorn().getMonitor();
        if (monitor != null) {
            monitor.reportEvent("horn_controller", map);
        }
    }

    /**
     * Returns this so the increment can be chained.
     */
    public synchronized HornController incrementPollTimes() {
        pollTimes++;
        return this;
    }

}
