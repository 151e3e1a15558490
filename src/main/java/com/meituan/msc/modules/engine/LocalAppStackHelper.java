/*
 * Records which apps are pushed in this process and keeps a bounded history of these records
 * across runs in SharedPreferences. pushApp adds an entry to appEntries and appends it to the
 * shared currentStack JSON under "appStack". updateStack then folds currentStack into a copy of
 * the cached history, and saveStack replaces the cache and writes it out as a JSON array on a
 * TaskExecutor task. ensureCacheLoaded reads the history from preferences the first time
 * copyCachedStack or getCachedStack is called, and the two counting methods scan a copy of it for
 * an appId.
 */
package com.meituan.msc.modules.engine;

import android.content.SharedPreferences;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地应用栈
 * 记录应用入栈信息（含是否业务预加载），并持久化到 SharedPreferences
 */
public class LocalAppStackHelper {
    public static final String LOG_TAG = "MSCLocalAppStackHelper";
    public static final String STACK_PREF_KEY = "msc_local_app_stack";
    /**
     * Bound on the number of per-run records: when a run opens its record and the list already
     * holds this many, the oldest is dropped first, so 10 records become 9 and then 10 again.
     */
    public static final int MAX_STACK_SIZE = 10;
    public static final ArrayList<AppEntry> appEntries = new ArrayList<>();
    /**
     * Becomes true on the first updateStack call of the process; this decides between appending a
     * new record and overwriting the last one.
     */
    public static final AtomicBoolean isFirstSync = new AtomicBoolean(false);
    /**
     * In-memory mirror of the persisted history, one JSONObject per run, filled by
     * ensureCacheLoaded and replaced in place by saveStack.
     */
    public static final CopyOnWriteArrayList<JSONObject> cachedStack = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean cacheLoaded = new AtomicBoolean(false);
    /**
     * This run's record: the same object is stored once and then overwritten in place, so each
     * pushed entry adds to its "appStack" array.
     */
    public static final JSONObject currentStack = new JSONObject();

    // 入栈结构
    public static class AppEntry {
        public String appId;
        public boolean bizPreload;

        public AppEntry(String appId, boolean bizPreload) {
            this.appId = appId;
            this.bizPreload = bizPreload;
        }
    }

    /**
     * 入栈逻辑
     * @param entry 应用实体
     */
    public static synchronized void pushApp(AppEntry entry) {
        // The lock keeps each push whole, and the order matters because updateStack reads
        // appEntries and currentStack after both are updated.
        appEntries.add(entry);
        appendAppEntry(entry);
        updateStack();
    }

    /**
     * 更新栈逻辑
     */
    public static void updateStack() {
        // Works on a copy so that the cache changes only through the swap in saveStack.
        List<JSONObject> stack = copyCachedStack();

        // compareAndSet lets exactly one call in the process take this branch and open a new
        // record for the run.
        if (isFirstSync.compareAndSet(false, true)) {
            if (stack.size() >= MAX_STACK_SIZE) {
                stack.remove(0);
            }
            // An empty appEntries means no push yet, so no empty record is stored.
            if (!appEntries.isEmpty()) {
                stack.add(currentStack);
            }
        } else {
            // Later calls overwrite the last record, which is this run's record once it has been
            // appended, with the same currentStack now holding more entries.
            if (!stack.isEmpty()) {
                stack.set(stack.size() - 1, currentStack);
            } else {
                stack.add(currentStack);
            }
        }

        saveStack(stack);
    }

    /**
     * 拼接入栈逻辑
     * @param entry 应用实体
     */
    public static void appendAppEntry(AppEntry entry) {
        try {
            // The array is created on the first entry; a JSON error is swallowed, leaving the
            // entry out of the record while appEntries still holds it.
            if (!currentStack.has("appStack")) {
                currentStack.put("appStack", new JSONArray());
            }

            JSONObject obj = new JSONObject();
            obj.put("appId", entry.appId);
            obj.put("isBizPreload", entry.bizPreload);
            currentStack.getJSONArray("appStack").put(obj);
        } catch (Exception ignored) {
        }
    }

    /**
     * 确保缓存已初始化的逻辑
     */
    public static synchronized void ensureCacheLoaded() {
        // Runs once per process; the synchronized method stops concurrent callers from reading
        // preferences twice.
        if (!cacheLoaded.get()) {
            long start = System.currentTimeMillis();
            SharedPreferences prefs = MSCEnvHelper.getSharedPreferences(STACK_PREF_KEY);
            String jsonStr = prefs.getString(STACK_PREF_KEY, "");
            List<JSONObject> temp = new ArrayList<>();
            if (jsonStr != null && !jsonStr.isEmpty()) {
                // Malformed JSON or a non-object element ends parsing, and the objects already
                // read are kept.
                try {
                    JSONArray array = new JSONArray(jsonStr);
                    for (int i = 0; i < array.length(); i++) {
                        temp.add(array.getJSONObject(i));
                    }
                } catch (Exception ignored) {
                }
            }
            // The final list handed out by getCachedStack is filled in place rather than
            // reassigned.
            cachedStack.clear();
            cachedStack.addAll(temp);
            cacheLoaded.set(true);
            ReporterLogger.w(LOG_TAG, "ensureCachedStackListInitialized cost: " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * 计算业务预加载引擎在本地应用栈中的数量
     * @param appId 应用ID
     * @return 预加载引擎数量
     */
    public static int getBizPreloadCount(String appId) {
        // Starts at 1, so the result counts the app being started plus each bizPreload entry for
        // appId across all records, this run's included; two matches give 3, and none give 1.
        int count = 1;
        List<JSONObject> stackList = copyCachedStack();
        try {
            for (JSONObject stackObject : stackList) {
                JSONArray appStack = stackObject.optJSONArray("appStack");
                if (appStack != null) {
                    for (int j = 0; j < appStack.length(); j++) {
                        JSONObject obj = appStack.optJSONObject(j);
                        if (obj != null && appId.equals(obj.optString("appId"))
                            && obj.optBoolean("isBizPreload", false)) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * 计算应用在本地应用栈中的实例数量
     * @param appId 应用ID
     * @return 实例数量
     */
    public static int getAppInstanceCount(String appId) {
        // Also starts at 1, and each record adds only its copies beyond the first: records holding
        // 3, 1 and 2 entries of appId give 1 + 2 + 0 + 1 = 4.
        int instanceCount = 1;
        List<JSONObject> stackList = copyCachedStack();
        for (JSONObject stackObject : stackList) {
            // Errors are caught per record, so one bad record does not stop the count.
            try {
                JSONArray appStack = stackObject.optJSONArray("appStack");
                if (appStack != null) {
                    int sameAppCount = 0;
                    for (int j = 0; j < appStack.length(); j++) {
                        JSONObject obj = appStack.optJSONObject(j);
                        if (obj != null && appId.equals(obj.optString("appId"))) {
                            sameAppCount++;
                        }
                    }
                    if (sameAppCount > 1) {
                        instanceCount += (sameAppCount - 1);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return instanceCount;
    }

    /**
     * 获取缓存栈逻辑
     * @return 缓存栈
     */
    public static CopyOnWriteArrayList<JSONObject> getCachedStack() {
        // Returns the live list, not a copy, so its contents change whenever saveStack runs.
        ensureCacheLoaded();
        return cachedStack;
    }

    /**
     * 拷贝缓存栈逻辑
     * @return 拷贝缓存栈
     */
    public static synchronized List<JSONObject> copyCachedStack() {
        ensureCacheLoaded();
        // A snapshot that callers can change or iterate without touching the cache.
        return new ArrayList<>(cachedStack);
    }

    /**
     * 保存缓存栈逻辑
     * @param entries 栈数据
     */
    public static void saveStack(final List<JSONObject> entries) {
        final String json;
        // The swap and the serialization share the class lock with the other synchronized methods,
        // so the JSON matches the cache it came from.
        synchronized (LocalAppStackHelper.class) {
            cachedStack.clear();
            cachedStack.addAll(entries);
            json = new JSONArray(entries).toString();
        }
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = MSCEnvHelper.getSharedPreferences(STACK_PREF_KEY);
                SharedPreferences.Editor editor = prefs.edit();
                // entries is serialized before the task is submitted.
                editor.putString(STACK_PREF_KEY, json);
                // Each write stores a full snapshot under the key, replacing the previous value.
                editor.commit();
            }
        });
    }
}
