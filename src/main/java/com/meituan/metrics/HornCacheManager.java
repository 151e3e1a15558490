/*
 * Keeps horn configuration values in a shared static map. When a caller opens CIP storage or
 * SharedPreferences through this class, the cached value for a key is copied into that store under
 * KEY_PREFIX plus the key. Whether copying happens is decided once in init by a sampling draw. The
 * report methods later read the prefixed entry back and send a sampled usage record through the
 * callback on an executor, at most once per key and value. A delegate is told of each key cached
 * or read, and it supplies the set of cached keys.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.XLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class HornCacheManager {
    public static final String TAG = "HornCacheSDK";
    public static HornCacheCallback callback;
    public static volatile HornCacheDelegate delegate;
    public static final HornCacheManager INSTANCE = new HornCacheManager();
    public static final String KEY_PREFIX = "metrics_horn_cache_protocol_";
    public static final int MAX_CACHE_SIZE = 2048;
    /**
     * Static and shared by every instance, and every access goes through lock because HashMap is
     * not thread-safe.
     */
    public static final HashMap<String, String> cache = new HashMap<>();
    public static final Object lock = new Object();

    public boolean enabled;
    public boolean initialized;
    /**
     * Holds key concatenated with value, so a key is reported again only when its stored value
     * changes. It is guarded by the synchronized report methods.
     */
    public HashSet<String> reportedKeys = new HashSet<>();
    public int reportRate = 0;
    public Random random = new Random();

    public interface HornCacheCallback {
        void onHornCached(Map<String, String> map);
    }

    public interface HornCacheDelegate {
        /** 通知 key 已被缓存或读取 */
        void onKeyCached(String key);

        /** 返回当前已缓存的 horn key 集合 */
        Set<String> getCachedKeys();

        boolean isEnabled();
    }

    /**
     * 设置horn缓存接口
     */
    public synchronized static void setCallback(HornCacheCallback callback) {
        HornCacheManager.callback = callback;
    }

    public HornCacheManager() {
        enabled = false;
        initialized = false;
    }

    public static HornCacheManager getInstance() {
        return INSTANCE;
    }

    public static HornCacheCallback getCallback() {
        return callback;
    }

    /**
     * 设置 HornCacheDelegate
     * @param delegate 缓存代理
     */
    public static void setDelegate(HornCacheDelegate delegate) {
        HornCacheManager.delegate = delegate;
    }

    /**
     * 检查 horn 缓存功能是否已初始化并启用。
     * @return true 表示已初始化且采样命中，可以进行缓存操作
     */
    public boolean isActive() {
        return initialized && enabled;
    }

    /**
     * Only the first call takes effect. The draw nextInt(10000) gives 0 to 9999 and is compared
     * with <=. For example, rate 500 enables the feature for 501 of 10000 draws, about 5 percent.
     */
    public void init(boolean hornEnableInitInfo, boolean enable, int rate, int reportRate) {
        if (initialized) {
            return;
        }

        this.enabled = enable && hornEnableInitInfo && random.nextInt(10000) <= rate;
        this.reportRate = reportRate;
        this.initialized = true;
    }

    public void initWithDefaultRate(boolean hornEnableInitInfo, boolean enable, int rate) {
        init(hornEnableInitInfo, enable, rate, 10);
    }


    public CIPStorageCenter getCipStorageCenter(Context context, String cipbox, int process, String key) {
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, cipbox, process);
        // The delegate is notified even when no value is cached for the key, so it hears of every
        // key requested while the feature is active.
        if (enabled && initialized) {
            String value = getCachedValue(key);
            if (value != null) {
                cipStorageCenter.setString(KEY_PREFIX + key, value);
                XLogger.debug(TAG, "cipStorageCenter:", key, value);
            }
            notifyKeyCached(key);
        }
        return cipStorageCenter;
    }


    public SharedPreferences openSharedPreferences(Context context, String spName, int mode, String key) {
        if (context == null || spName == null) {
            return null;
        }
        SharedPreferences originalSp = context.getSharedPreferences(spName, mode);
        if (enabled && initialized) {
            String value = getCachedValue(key);
            if (value != null) {
                // apply writes to disk asynchronously, but the returned SharedPreferences already
                // holds the value for reads made right after.
                originalSp.edit().putString(KEY_PREFIX + key, value).apply();
                XLogger.debug(TAG, "getSharedPreferences:", key, value);
            }
            notifyKeyCached(key);
        }
        return originalSp;
    }

    public void cacheValue(String key, String value) {
        // Before init, or when sampling left the feature off, the map is capped at 100 entries
        // instead of 2048.
        int limit = MAX_CACHE_SIZE;
        if (!getInstance().isActive()) {
            limit = 100;
        }
        synchronized (lock) {
            // Once full, new keys are dropped, while a key already held still takes its new value;
            // the delegate is notified either way.
            if (cache.size() < limit || cache.containsKey(key)) {
                cache.put(key, value);
            }
        }
        notifyKeyCached(key);
    }

    public final void notifyKeyCached(String key) {
        if (delegate != null) {
            delegate.onKeyCached(key);
        }
    }

    public final String getCachedValue(String key) {
        synchronized (lock) {
            return cache.get(key);
        }
    }

    public final List<String> getCachedKeys() {
        // Returns null rather than an empty list when there is no delegate or it has no key set.
        // Otherwise it returns a fresh copy.
        if (delegate == null) {
            return null;
        }
        Set<String> keys = delegate.getCachedKeys();
        if (keys == null) {
            return null;
        }
        return new ArrayList<>(keys);
    }

    public void fetchCachedKeys(CIPCacheProtocol.PagesCallback callback) {
        if (callback == null) {
            return;
        }
        // In these cases the callback is never invoked. When the delegate returns a null key set,
        // the callback receives null.
        if (delegate == null || !delegate.isEnabled()) {
            return;
        }
        List<String> keys = getCachedKeys();
        callback.onPagesLoaded(keys);
    }

    public void reportUsage(String hornKey, String version, String from, String type) {

        // reportRate counts per 10000. The default of 10 lets draws 0 to 9 through, 0.1 percent of
        // calls, and 0 reports nothing.
        if (random.nextInt(10000) < reportRate) {
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Locks the same class monitor that static synchronized setCallback uses, so
                    // the callback cannot change between the null check and the call.
                    synchronized (HornCacheManager.class) {
                        if (getCallback() != null) {
                            Map<String, String> report = new HashMap<>();
                            report.put("hornKey", hornKey);
                            report.put("version", version);
                            report.put("from", from);
                            report.put("type", type);
                            getCallback().onHornCached(report);
                        }
                    }
                }
            });
        }
    }

    public synchronized void reportCipUsage(CIPStorageCenter cipStorageCenter, String key) {
        if (!initialized || !enabled) {
            return;
        }

        if (cipStorageCenter == null || key == null) {
            return;
        }

        // An absent entry reads as the empty string, and the method then returns below without
        // reporting.
        String value = cipStorageCenter.getString(KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(value) || reportedKeys.contains(key + value)) {
            return;
        }
        // For example, key "a" with value "v1" records "av1". A later call that finds "v1" is
        // ignored, while one that finds "v2" reports again.
        reportedKeys.add(key + value);
        reportUsage(key, value, "sdk", "cip");
        XLogger.debug(TAG, "useWithChannel:", key, value);
    }

    public synchronized void reportSpUsage(SharedPreferences sharedPreferences, String key) {
        if (!initialized || !enabled) {
            return;
        }
        if (sharedPreferences == null || key == null) {
            return;
        }
        String value = sharedPreferences.getString(KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(value) || reportedKeys.contains(key + value)) {
            return;
        }
        reportedKeys.add(key + value);
        reportUsage(key, value, "sdk", "sp");
        XLogger.debug(TAG, "useWithSharedPreference:", key, value);
    }
}
