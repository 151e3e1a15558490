/*
 * Lazy singleton holding a concurrent map from feature bundle name to its UpdateBundleInfo.
 */
package com.meituan.android.common.aidata.feature;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS 特征：特征资源包名到它的更新信息
 */
public class JSFeatureManager {
    /**
     * volatile lets the double-checked lock publish a fully built instance; the second null check
     * inside the lock stops two threads from each creating one.
     */
    private static volatile JSFeatureManager instance;

    // 特征资源包名 -> 更新信息（调试工具按字段名读写）
    private final Map<String, UpdateBundleInfo> jsFeatureMap = new ConcurrentHashMap<>();

    public static JSFeatureManager getInstance() {
        if (instance == null) {
            synchronized (JSFeatureManager.class) {
                if (instance == null) {
                    instance = new JSFeatureManager();
                }
            }
        }
        return instance;
    }
}
