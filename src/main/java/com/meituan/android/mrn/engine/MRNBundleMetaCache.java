/*
 * Caches one parsed BundleConfig per MRNBundle in a concurrent map, built either from the bundle's
 * metaInfo JSON string or from JSON passed to cacheMeta. getBundleVersion, initMeta, removeMeta
 * and cacheMeta return null or do nothing when the remote meta-cache switch is off. getEntryFile
 * and getOrCreateMeta read and fill the cache regardless of that switch.
 */
package com.meituan.android.mrn.engine;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNRemoteConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * bundle 元信息缓存
 */
public class MRNBundleMetaCache {
    public static final String BUNDLE_FILE_NAME = "index.qbc";
    public static final Map<MRNBundle, BundleConfig> metaCache = new ConcurrentHashMap<>();

    public static String getBundleVersion(MRNBundle targetBundle) {
        // With the switch off, null is returned before any cache lookup.
        if (!MRNRemoteConfig.getInstance().isMetaCacheEnabled()) {
            return null;
        }
        BundleConfig metaConfig = getOrCreateMeta(targetBundle);
        return metaConfig != null ? metaConfig.getProductType() : null;
    }

    public static String getEntryFile(MRNBundle targetBundle) {
        // index.js is returned only when the bundle is null; otherwise the file name the cached
        // config reports is returned.
        String fileName = "index.js";
        BundleConfig metaConfig = getOrCreateMeta(targetBundle);
        if (metaConfig != null) {
            fileName = metaConfig.getBundleFileName();
        }
        return fileName;
    }

    public static BundleConfig getOrCreateMeta(MRNBundle targetBundle) {
        if (targetBundle == null) {
            return null;
        }
        BundleConfig metaConfig;
        metaConfig = metaCache.get(targetBundle);

        if (metaConfig == null) {
            JSONObject metaJson = null;
            try {
                if (targetBundle.metaInfo != null) {
                    metaJson = new JSONObject(targetBundle.metaInfo);
                }
            } catch (Exception e) {
                FLog.v("MRNBundleCompanion", "Failed to create meta JSON", e);
            }
            // A config is built and cached even when metaInfo is null or fails to parse, so that
            // entry stays until removeMeta drops it.
            metaConfig = new BundleConfig(metaJson);
            metaCache.put(targetBundle, metaConfig);
        }
        return metaConfig;
    }

    public static void initMeta(MRNBundle targetBundle) {
        if (!MRNRemoteConfig.getInstance().isMetaCacheEnabled()) {
            return;
        }
        if (targetBundle == null) {
            return;
        }
        getOrCreateMeta(targetBundle);
    }

    public static void removeMeta(MRNBundle targetBundle) {
        if (!MRNRemoteConfig.getInstance().isMetaCacheEnabled()) {
            return;
        }
        if (targetBundle != null) {
            metaCache.remove(targetBundle);
        }
    }

    public static void cacheMeta(MRNBundle targetBundle, JSONObject metaJson) {
        if (!MRNRemoteConfig.getInstance().isMetaCacheEnabled()) {
            return;
        }
        // An existing entry is never overwritten; to replace one, call removeMeta first.
        if (targetBundle != null && metaJson != null && !metaCache.containsKey(targetBundle)) {
            metaCache.put(targetBundle, new BundleConfig(metaJson));
        }
    }
}
