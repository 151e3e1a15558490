/*
 * Static helpers for the engine module: one reads the mini-program version from an engine's
 * package update manager, and one activates the engine manager with the active-call reason.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;

public class EngineVersionHelper {

    /**
     * 获取引擎的小程序版本号
     * @param appEngine 引擎
     * @return 返回版本号
     */
    public static String getAppVersion(AppEngine appEngine) {
        if (appEngine == null) {
            return null;
        }
        PackageUpdateManager pkgMgr = appEngine.getPackageUpdateManager();
        if (pkgMgr == null) {
            return null;
        }
        AppInfoBean currentAppInfo = pkgMgr.getAppInfo();
        // A null engine, manager or app info at any step gives null instead of throwing.
        return currentAppInfo != null ? currentAppInfo.getVersion() : null;
    }

    /**
     * 以主动调用的原因触发 EngineManager
     */
    public static void activateEngine() {
        EngineManager.activate(EngineCallReason.ACTIVE_CALL);
    }
}
