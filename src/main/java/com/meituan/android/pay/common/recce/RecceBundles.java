/*
 * Resolves the version and availability of Recce bundles, either by bundle name or by a short
 * alias. Each lookup first asks the RecceBundleDebugger checker from CheckerHolder, and only if
 * that checker does not report the method enabled does it fall back to RecceOfflineManager3 with
 * the app context from ServiceLocator. Aliases are turned into bundle names through bundleNameMap
 * before the lookup.
 */
package com.meituan.android.pay.common.recce;

import android.text.TextUtils;

import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.debug.CheckerHolder;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.recce.offline.RecceOfflineManager3;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Recce Bundle信息的工具类
 */
public class RecceBundles {
    /**
     * Maps aliases to Recce bundle names. It is filled once in the static block, and an alias that
     * is not listed resolves to null.
     */
    public static final Map<String, String> bundleNameMap = new HashMap<>();

    static {
        bundleNameMap.put("pre-cashier","wasai_pre_cashier");
        bundleNameMap.put("pre_payment_component","wasai_pre_payment_component");
        bundleNameMap.put("preposition_payment_component","wasai_preposition_payment_component");
    }

    /**
     * Returns the request's name, or an empty string when the request is null or its name is
     * empty, so this method never returns null.
     */
    public static String getBundleName(OfflineRequest bundle) {
        if (bundle != null) {
            String name = bundle.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    public static String getBundleVersion(String name) {
        RecceBundleDebugger debugger = CheckerHolder.getChecker(RecceBundleDebugger.class);
        // When the checker passes for this method name, its answer replaces the offline lookup
        // entirely.
        if (debugger.check("getLatestBundleVersion")) {
            return debugger.getLatestBundleVersion(name);
        }
        // Fallback: the offline bundle for the name is passed to getBundleName, which gives an
        // empty string when no bundle comes back.
        return getBundleName(RecceOfflineManager3.getOfflineBundle(ServiceLocator.getContext(), name));
    }

    public static boolean isVersionAvailable(String name, String version) {
        RecceBundleDebugger debugger = CheckerHolder.getChecker(RecceBundleDebugger.class);
        if (debugger.check("isBundleVersionAvailable")) {
            return debugger.isBundleVersionAvailable(name, version);
        }
        // Fallback: asks the offline manager whether this name and version pair is available.
        return RecceOfflineManager3.isOfflineVersionAvailable(ServiceLocator.getContext(), name, version);
    }

    public static String getBundleNameForAlias(String alias) {
       return bundleNameMap.get(alias);
    }
    /**
     * For example, the alias "pre-cashier" becomes "wasai_pre_cashier" before the version lookup.
     */
    public static String getBundleVersionForAlias(String alias){
        return getBundleVersion(getBundleNameForAlias(alias));
    }

    public static String getRecceVersion() {
        return Recce.getSdkVersion();
    }

    // 根据alias去检测对应的bundle是否可用
    public static boolean isVersionAvailableForAlias(String alias,String version){
        // An alias that is not in bundleNameMap gives a null bundle name, which is passed on
        // unchanged.
        String bundleName = getBundleNameForAlias(alias);
        return isVersionAvailable(bundleName,version);
    }
}
