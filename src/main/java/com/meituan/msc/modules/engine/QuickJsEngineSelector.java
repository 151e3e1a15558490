/*
 * Decides whether an app runs on QuickJS. A remote rollback switch and the environment's
 * inner-meta-info flag gate everything; past them, an app is allowed if it is force-listed or if
 * its arena key's AB test returns the experiment value. hasQuickJsWhiteList asks the same question
 * for any configured business, and getQuickJsEngineName turns the per-app answer into an engine
 * name.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;
import java.util.Set;

/**
 * Decides whether QuickJS is used, based on the rollback config,
 * the environment and the white list configuration.
 */
public class QuickJsEngineSelector {

    // --------------------------- Static Fields ----------------------------

    public static String engineTypeQuickJs = "quickJS";
    public static String engineTypeDefault = "default";

    /**
     * Read through JNI once, when the class is initialised.
     */
    public static int quickJsVersion = CatalystInstanceImpl.jniGetQuickJSVersion();

    public static boolean isQuickJsEnabled() {
        // QuickJS is enabled only when the rollback switch is on and inner meta info is off.
        if (!MSCHornRollbackConfig.enableQuickJs()) {
            // 关闭 QuickJS
            return false;
        }

        if(MSCEnvHelper.getEnvInfo().enableInnerMetaInfo()) {
            return false;
        }

        return true;
    }

    /**
     * 检查是否允许使用 QuickJS
     */
    public static boolean isQuickJsAllowed(String appId) {
        if (!isQuickJsEnabled()) {
            return false;
        }

        // 强制白名单
        Set<String> forceQuickJsIds = QuickJsWhiteListConfig.getForceQuickJsIds();
        // The force list is checked before any AB test is consulted.
        if (forceQuickJsIds.contains(appId)) {
            return true;
        }

        // 试验组白名单
        Map<String, String> arenaKeys = QuickJsWhiteListConfig.getArenaKeys();
        if (arenaKeys == null || arenaKeys.isEmpty()) {
            return false;
        }
        String quickJsWhiteListArenaKeyId = arenaKeys.get(appId);
        // An app with no arena key, or an empty one, is not allowed.
        if (TextUtils.isEmpty(quickJsWhiteListArenaKeyId)) {
            return false;
        }
        String abTestValue = AbTestHelper.getValue(quickJsWhiteListArenaKeyId);
        // Only the exact AB value "shiyanzu1" enables QuickJS; any other value or null gives
        // false.
        return "shiyanzu1".equals(abTestValue);
    }

    public static boolean hasQuickJsWhiteList(){
        if (!isQuickJsEnabled()) {
            return false;
        }
        // 强制白名单
        Set<String> forceQuickJsIds = QuickJsWhiteListConfig.getForceQuickJsIds();
        if (!forceQuickJsIds.isEmpty()) {
            return true;
        }

        // 试验组白名单
        Map<String, String> arenaKeys = QuickJsWhiteListConfig.getArenaKeys();
        if (arenaKeys == null || arenaKeys.isEmpty()) {
            return false;
        }
        // Returns true at the first business whose arena key yields the experiment value, so each
        // business may cost one AbTestHelper lookup.
        for (String bizId : arenaKeys.keySet()) {
            String quickJsWhiteListArenaKeyId = arenaKeys.get(bizId);
            if (TextUtils.isEmpty(quickJsWhiteListArenaKeyId)) {
                continue;
            }
            String abTestValue = AbTestHelper.getValue(quickJsWhiteListArenaKeyId);
            if ("shiyanzu1".equals(abTestValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取引擎名称
     */
    public static String getQuickJsEngineName(String appId) {
        if (isQuickJsAllowed(appId)) {
            return PackageInfoWrapper.QUICKJS_ENGINE_NAME;
        } else {
            // Empty string rather than null when QuickJS is not allowed.
            return "";
        }
    }

}
