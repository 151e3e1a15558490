/*
 * Keeps one parsed config per page, keyed by the webview id as a string, next to the shared config
 * kept by the holder. onIndexRemoved parses the latest Horn content, the Horn cache or a blank
 * instance into an active entry. onIndexSelected moves a page's active entry into the exited map.
 * getPageConfig returns the active entry, falls back to the exited one, and creates an active
 * entry on first access, so a page keeps the config it got even when remote content changes later.
 */
package com.meituan.msc.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BasePageConfig<Config> extends BaseConfig2<Config> implements IndexListener {
    public static final String TAG = "BasePageConfig";
    public KeyedMap<String, Config> activeConfigs;
    public KeyedMap<String, Config> exitedConfigs;
    public KeyedMap<String, Boolean> exitedFlags;
    public ConcurrentLinkedQueue<Map<String, Object>> pendingHornMaps;
    /**
     * Latest raw Horn content, which per-page configs are parsed from; null until the first change
     * or cache read.
     */
    public String hornContent;

    public BasePageConfig(String hornKey, Class<? extends Config> configClass) {
        super(hornKey, configClass);
        activeConfigs = new KeyedMap<>();
        exitedConfigs = new KeyedMap<>();
        exitedFlags = new KeyedMap<>();
        pendingHornMaps = new ConcurrentLinkedQueue<>();
        hornContent = null;
    }

    @Override
    public void onRemoteConfigChanged(String newContent) {
        hornContent = newContent;
        // The shared config is parsed only once, while later content reaches only pages whose
        // entries are created afterwards.
        if (config == null) {
            config = parseConfigWithFallback(newContent);
        }
    }

    @Override
    public void onIndexSelected(final int webViewId) {
        if (activeConfigs.containsKey(indexKey(webViewId))) {
            exitedConfigs.put(indexKey(webViewId), activeConfigs.get(indexKey(webViewId)));
            // False marks an entry moved out of the active map; onIndexRemoved sets it to true.
            exitedFlags.put(indexKey(webViewId), false);
            activeConfigs.remove(indexKey(webViewId));
        } else {
            ReporterLogger.w(TAG, "【Page级配置】page 退出，但信息不存在:", webViewId);
        }
    }

    @Override
    public void onIndexRemoved(final int webViewId) {
        if (hornContent == null) {
            // The Horn cache is read only while no change has been delivered, and after that the
            // in-memory content is used.
            hornContent = Horn.accessCache(getHornKey());
        }

        Config config;
        // Empty or missing content produces a default instance instead of a parse.
        if (!TextUtils.isEmpty(hornContent)) {
            config = parseConfigWithFallback(hornContent);
        } else {
            config = newConfigInstance();
        }
        activeConfigs.put(indexKey(webViewId), config);
        exitedFlags.put(indexKey(webViewId), true);
    }

    public Config getPageConfig(final int webViewId) {
        if (!activeConfigs.containsKey(indexKey(webViewId))) {
            // A page whose active entry was moved away gets its exited config, or a blank one, and
            // no new active entry is created.
            if (exitedFlags.containsKey(indexKey(webViewId))) {
                Config config = exitedConfigs.get(indexKey(webViewId));
                return config != null ? config : newConfigInstance();
            }
            ReporterLogger.w(TAG, "【Page 启动前获取】:", webViewId);
            // On first access this creates the active entry, so later calls return the same
            // object.
            onIndexRemoved(webViewId);
        }
        Config config = activeConfigs.get(indexKey(webViewId));
        return config != null ? config : newConfigInstance();
    }

    public static String indexKey(int webViewId) {
        return String.valueOf(webViewId);
    }
}
