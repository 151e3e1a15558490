/*
 * Static helpers that turn LightEngineConfig's per-bundle decisions into answers for loading and
 * update code. They filter the QuickJS list by fallback state and check downloaded bundles against
 * the expected engine. They also settle the engine type for a bundle or a running engine. Each
 * lookup goes through LightEngineConfig.getInstance(), so the first call builds the config
 * singleton.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleMetaCache;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.quickjs.EngineManager;
import com.meituan.android.mrn.update.ResponseBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Light 引擎相关的工具类
 * <p>
 * 提供逻辑：
 * 1. 判断 bundle 是否应该走 QuickJS
 * 2. 获取未 fallback 的 QuickJS Bundle 列表
 */
public class LightEngineUtils {

    public static final String BASE_BUNDLE_NAME = "rn_mrn_base-qjs";
    public static final String ENGINE_TAG = "MRNLightEngine";
    /**
     * When set, resolveEngineType returns QuickJS for every non-empty name, ahead of bundle
     * metadata and config.
     */
    public static volatile boolean quickJsForced = false;

    /**
     * Returns the QuickJS list minus bundles that isBundleFallback reports; the list is empty
     * under rollback.
     */
    public static List<String> getNonQuickJsBundles() {
        List<String> result = new ArrayList<>();
        List<String> bundles = LightEngineConfig.getInstance().getQuickJsBundles();
        if (bundles == null) {
            return result;
        }
        for (String bundleName : bundles) {
            if (!LightEngineConfig.getInstance().isBundleFallback(bundleName)) {
                result.add(bundleName);
            }
        }
        return result;
    }


    /**
     * Keeps, in input order, only the names isQuickJsOnly accepts, so empty and fallback names
     * drop out.
     */
    public static List<String> flattenQuickJsBundles(List<String> names) {
        List<String> result = new ArrayList<>();
        if (names == null || names.isEmpty()) {
            return result;
        }
        for (String bundleName : names) {
            result.addAll(getQuickJsCandidates(bundleName));
        }
        return result;
    }


    /**
     * The cached type decides, but a fallback bundle is checked as V8 against the bundle's
     * productType.
     */
    public static boolean isEngineTypeMatch(ResponseBundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.name)) {
            return false;
        }

        String bundleName = bundle.name;
        MRNEngine.EngineType engine = LightEngineConfig.getInstance().getEngineType(bundleName);
        // fallback 的 bundle 按 V8 处理
        if (LightEngineConfig.getInstance().isBundleFallback(bundleName)) {
            engine = MRNEngine.EngineType.V8;
        }

        return MRNEngine.EngineType.matchesProductType(engine, bundle.productType);
    }

    /**
     * Stops at the first mismatch; a null list or null entries count as no mismatch.
     */
    public static boolean hasEngineMismatch(List<ResponseBundle> list) {
        if (list == null) {
            return false;
        }
        for (ResponseBundle bundle : list) {
            if (bundle == null) continue;
            if (!isEngineTypeMatch(bundle)) return true;
        }
        return false;
    }

    /**
     * Order of precedence: the forced flag, then QuickJS declared by the installed bundle's RN
     * version, then the cached strategy.
     */
    public static MRNEngine.EngineType resolveEngineType(String bundleName, String version) {
        if (TextUtils.isEmpty(bundleName)) {
            return MRNEngine.EngineType.V8;
        }
        if (quickJsForced) {
            return MRNEngine.EngineType.QUICKJS;
        }
        MRNEngine.EngineType defaultType = MRNEngine.EngineType.V8;
        MRNEngine.EngineType bundleType = defaultType;
        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
        if (bundle != null) {
            String rnVersion = MRNBundleMetaCache.getBundleVersion(bundle);
            // An absent bundle keeps the V8 default.
            bundleType = MRNEngine.EngineType.fromVersion(rnVersion);
        }

        if (MRNEngine.EngineType.isSame(bundleType, MRNEngine.EngineType.QUICKJS)) {
            return bundleType;
        }
        MRNEngine.EngineType strategyType = LightEngineConfig.getInstance().getEngineType(bundleName);
        // A cached QuickJS strategy alone yields V8, so only metadata or the forced flag selects
        // QuickJS here. For example, a bundle cached as QuickJS whose installed version maps to V8
        // resolves to V8.
        if (MRNEngine.EngineType.isSame(strategyType, MRNEngine.EngineType.QUICKJS)) {
            return defaultType;
        }
        return strategyType != null ? strategyType : defaultType;
    }
    /**
     * Returns -1 for a null engine. A QuickJS engine returns QuickJS's value; a null bundle name
     * returns the engine's own type, or V8 when that is null.
     */
    public static int getEngineTypeValue(MRNEngine engine, String mBundleName) {
        if (engine == null) {
            return -1;
        }
        MRNEngine.EngineType defaultType = engine.engineType;
        if (defaultType != null &&
                MRNEngine.EngineType.isSame(defaultType, MRNEngine.EngineType.QUICKJS)) {
            return MRNEngine.EngineType.QUICKJS.getValue();
        }
        if (mBundleName == null) {
            MRNEngine.EngineType engineType = engine.engineType;
            return (engineType == null ? MRNEngine.EngineType.V8 : engineType).getValue();
        }
        final MRNEngine.EngineType strategyEngineType =
                LightEngineConfig.getInstance().getEngineType(mBundleName);
        // Same mapping as resolveEngineType: a cached QuickJS strategy is reported as V8.
        if (MRNEngine.EngineType.isSame(strategyEngineType, MRNEngine.EngineType.QUICKJS)) {
            return MRNEngine.EngineType.V8.getValue();
        }
        MRNEngine.EngineType fallback = strategyEngineType != null ? strategyEngineType : MRNEngine.EngineType.V8;
        return fallback.getValue() ;
    }

    /**
     * Calls EngineManager.load(null) only when at least one non-fallback QuickJS bundle is listed.
     */
    public static void clearQuickJsCache() {
        List<String> bundles = getNonQuickJsBundles();
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        EngineManager.getInstance().load(null);
    }

    public static boolean isQuickJsOnly(String bundleName) {
        MRNEngine.EngineType engine = LightEngineConfig.getInstance().getEngineType(bundleName);
        boolean shouldUseQuickJS = MRNEngine.EngineType.isSame(engine, MRNEngine.EngineType.QUICKJS);
        // True only for a bundle cached as QuickJS that has not been marked as fallen back.
        return shouldUseQuickJS && !LightEngineConfig.getInstance().isBundleFallback(bundleName);
    }

    public static void logBundleMessage(String category, String api, String message) {
        // Log lines read "[category@api] = message" under ENGINE_TAG.
        String fullMessage = "[" + category + "@" + api + "] = ";
        FLog.J(ENGINE_TAG, fullMessage + message);
    }

    public static List<String> getQuickJsCandidates(String bundleName) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(bundleName)) {
            return result;
        }
        if (isQuickJsOnly(bundleName)) {
            result.add(bundleName);
        }
        return result;
    }

    public static MRNBundle getBaseBundle() {
        // Looked up by name only, without a version.
        return MRNBundleManager.sharedInstance().getBundle(BASE_BUNDLE_NAME);
    }
    public static boolean isQuickJsForced() {
        return quickJsForced;
    }

    public static void setQuickJsForced(boolean forced) {
        quickJsForced = forced;
    }
}
