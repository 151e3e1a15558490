/*
 * Hands out JavaScript engine entries per bundle key from a process-wide singleton.
 * getOrCreateEntry maps a bundle to the key "main" or to its prefixed scene name, and caches one
 * EngineWrapper per key. Each wrapper is bound to an engine from a round-robin set of up to three
 * JsContext instances, chosen by a per-key id. A loaded bundle is moved onto the shared engine
 * when one has been set. destroyAll tears the pool down and restarts id numbering, and
 * getEngineForKey is reached from getOrCreateEntry while the pool lock is held.
 */
package com.sankuai.waimai.alita.core.engine;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.alita.bundle.model.ModelBundle;
import com.sankuai.waimai.alita.core.jsexecutor.JsContext;
import com.sankuai.waimai.alita.core.jsexecutor.JsExecutor;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class EnginePool {
    public static final int MAX_POOL_SIZE = 3;
    /**
     * Source of per-key ids, starting at 1; the id picks the engine slot.
     */
    public AtomicLong idCounter = new AtomicLong(0);
    /**
     * Keys whose wrapper was switched to the shared engine.
     */
    public Set<String> mainKeys = new HashSet<>();
    public ArrayList<JsContext> engines = new ArrayList<>();
    /**
     * Remembers each key's id, so a key keeps the same engine slot across calls.
     */
    public Map<String, Long> keyIds = new HashMap<>();

    public JsExecutor sharedEngine; // shared engine used by the main bundle
    public static volatile EnginePool instance;
    /**
     * One wrapper per key; later lookups reuse the wrapper instead of rebuilding it.
     */
    public Map<String, EngineWrapper> entries = new HashMap<>();

    public EnginePool() {
    }

    public static EnginePool getInstance() {
        if (instance == null) {
            synchronized (EnginePool.class) {
                if (instance == null) {
                    instance = new EnginePool();
                }
            }
        }
        return instance;
    }

    /**
     * When no engines exist, only the counter is reset; entries, key ids and the shared engine are
     * left as they are.
     */
    public synchronized void destroyAll() {
        LogUtils.log("AlitaJSInstancePool | destory");
        idCounter.set(0);
        if (engines.isEmpty()) return;

        keyIds.clear();
        entries.clear();
        for (JsContext engine : engines) {
            engine.destroy();
        }
        engines.clear();

        if (sharedEngine != null) {
            sharedEngine.destroy();
            sharedEngine = null;
        }
    }

    @Nullable
    public synchronized TaskResult getTask(String key) {
        try {
            if (entries.containsKey(key)) {
                return entries.get(key).getTask();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized int getTaskCount(String key) {
        try {
            if (entries.containsKey(key)) {
                // Returns the task code, which initTask fills with the predictor type or 0; a
                // missing task throws here and yields 0.
                return entries.get(key).getTask().getCode();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取或创建 bundle 对应的引擎包装器，bundle 无效时返回 null
     * 主 bundle 在共享引擎已设置时重新初始化任务信息并切换到共享引擎
     *
     * @param bundle bundle 配置
     * @return 引擎包装器，或 null
     */
    public EngineWrapper getOrCreateEntry(ModelBundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getScene())
                || TextUtils.isEmpty(bundle.getJsContent())) {
            return null;
        }

        synchronized (this) {
            // A loaded bundle always maps to the single "main" entry, whatever its scene.
            String key = bundle.isLoaded() ? "main" : CacheKeys.prefixName(bundle.getScene());
            EngineWrapper wp;
            if (entries.containsKey(key)) {
                wp = entries.get(key);
            } else {
                wp = new EngineWrapper();
                wp.initTask(bundle);
                wp.setKey(key);
                wp.setEngine(getEngineForKey(key));
                wp.setReady(false);
                entries.put(key, wp);
            }
            // Also runs for a freshly created entry, rebuilding the task and replacing the pooled
            // engine with the shared one.
            if (bundle.isLoaded() && sharedEngine != null) {
                wp.initTask(bundle);
                wp.setReady(false);
                wp.setEngine(sharedEngine);
                mainKeys.add(key);
            }
            return wp;
        }
    }

    public EngineWrapper getEntry(String key) {
        synchronized (this) {
            return entries.get(key);
        }
    }

    public final JsContext getEngineForId(long id) {
        // Maps ids round-robin onto three slots: id 1 goes to slot 0, id 3 to slot 2, and id 4
        // back to slot 0.
        int nextId = (int) ((id - 1) % MAX_POOL_SIZE);
        // Ids rise by one from 1, so the first time a slot is reached it is the next index and
        // appending fills it; the new context carries the id that first reached it.
        if (engines.size() < nextId + 1) {
            JsContext instance = new JsContext(ContextSingleton.getContext(), id);
            engines.add(instance);
            return instance;
        }
        return engines.get(nextId);
    }

    public final JsContext getEngineForKey(String key) {
        if (keyIds.containsKey(key)) {
            return getEngineForId(keyIds.get(key));
        }
        // A new key takes the next id, so the fourth distinct key shares the engine of the first.
        long id = nextId();
        JsContext engine = getEngineForId(id);
        keyIds.put(key, id);
        return engine;
    }

    public JsExecutor getSharedEngine() {
        return sharedEngine;
    }

    public final long nextId() {
        return idCounter.incrementAndGet();
    }

    public void setSharedEngine(JsExecutor sharedEngine) {
        this.sharedEngine = sharedEngine;
    }
}
