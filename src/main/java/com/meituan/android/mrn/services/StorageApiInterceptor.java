package com.meituan.android.mrn.services;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.MRNInterceptKNBStorageApiHornConfig;
import com.meituan.android.mrn.debug.DebugConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * @desc 对 setStorage / getStorage / clearStorage API 做拦截，
 * 按 key 和 bundleName 决定是否加 "mrn." 前缀
 */
public class StorageApiInterceptor {

    /**
     * Exact method names treated as storage APIs; matching is case-sensitive and a prefixed name
     * such as "mrn.setStorage" is not in the list.
     */
    public static final String[] storageMethods = {"setStorage", "getStorage", "clearStorage"};

    /**
     * 对 API 名称应用 "mrn." 前缀
     *
     * @param methodName 原始 API 名称
     * @param paramsJson API 入参 JSON
     * @param targetJSB  bundleName
     * @return 应用前缀后的方法名称
     */
    public static String applyMrnPrefix(String methodName, String paramsJson, String targetJSB) {
        // Only in debug builds a name already containing "mrn." is rejected; release builds pass
        // it on, and shouldIntercept then returns false, so it is returned unchanged.
        if (DebugConfig.isDebug() && !TextUtils.isEmpty(methodName) && methodName.contains("mrn.")) {
            throw new IllegalArgumentException("带 mrn. 前缀的存储API不开放使用");
        }
        if (shouldIntercept(methodName, paramsJson, targetJSB)) {
            return "mrn." + methodName;
        }
        return methodName;
    }

    /**
     * Decision order: storage API, switch enabled, intercept-all, key list, then bundle list. A
     * parse failure or missing params skips the key check but still reaches the bundle check with
     * an empty key.
     */
    public static boolean shouldIntercept(String methodName, String paramsJson, String targetJSB) {
        if (!isStorageApi(methodName)) {
            return false;
        }
        MRNInterceptKNBStorageApiHornConfig config = MRNInterceptKNBStorageApiHornConfig.instance;
        if (!config.isInterceptEnabled()) {
            return false;
        }

        if (config.isInterceptAll()) {
            return true;
        }

        // key 命中，直接拦截
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            key = jsonObject.optString("key", "");
            // A request without a key skips the key check and goes on to the bundle check.
            List<String> keys = config.getStorageKeys();
            if (!TextUtils.isEmpty(key) && keys != null && keys.contains(key)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // key 未命中，按 bundle 配置判断
        if (TextUtils.isEmpty(targetJSB)) {
            return false;
        }
        List<MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo> bundles =
                MRNInterceptKNBStorageApiHornConfig.instance.getInterceptBundleList();

        if (bundles == null || bundles.size() == 0) {
            return false;
        }
        for (MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo item : bundles) {
            // Only the first entry with a matching bundle name counts. A matching bundle
            // intercepts every key except those in its black list; an empty or null black list
            // intercepts all keys.
            if (targetJSB.equals(item.bundleName)) {
                return item.blackStorageKeys == null
                        || item.blackStorageKeys.size() == 0
                        || !item.blackStorageKeys.contains(key);
            }
        }
        return false;
    }

    public static boolean isStorageApi(String methodName) {
        for (String method : storageMethods) {
            if (TextUtils.equals(method, methodName)) {
                return true;
            }
        }
        return false;
    }

}
