/*
 * Resolves version and checksum data for a preset set of app IDs, and labels where app meta info
 * came from. getVersion and getChecksum go through resolveAppInfo, which returns null for any ID
 * outside PRESET_APP_IDS. For other IDs it tries the running AppEngine's meta info, then
 * getLocalAppInfo, then a synchronous checkUpdate call through MetaInfoManager. Every source is
 * turned into an AppUpdateInfo by buildUpdateInfo. Each method with a PatchProxy check first lets
 * the changeQuickRedirect hook take the call; otherwise its own body runs.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.common.process.ipc.ResultFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.QuickJsEngineSelector;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;
import com.meituan.msc.modules.update.metainfo.MetaInfoCallback;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppUpdateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gate for resolveAppInfo: only IDs in this set are resolved. The set is public and mutable,
     * so entries added at runtime also pass isPresetApp.
     */
    public static final Set<String> PRESET_APP_IDS = new HashSet();

    static {
        PRESET_APP_IDS.add("bike_mmp");
        PRESET_APP_IDS.add("bfceace2a83e4328");
        PRESET_APP_IDS.add("qa_mscdemo_2");
    }

    /**
     * Mutable holder for an app's id, version and checksum. Its setters return this so
     * buildUpdateInfo can chain them, and the static with and get helpers only forward to those
     * setters and fields.
     */
    public static class AppUpdateInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String checksum;
        public String version;

        public static String getChecksum(AppUpdateInfo appUpdateInfo) {
            return appUpdateInfo.checksum;
        }

        public static String getVersion(AppUpdateInfo appUpdateInfo) {
            return appUpdateInfo.version;
        }

        public static AppUpdateInfo withAppId(AppUpdateInfo appUpdateInfo, String str) {
            return appUpdateInfo.setAppId(str);
        }

        public static AppUpdateInfo withChecksum(AppUpdateInfo appUpdateInfo, String str) {
            return appUpdateInfo.setChecksum(str);
        }

        public static AppUpdateInfo withVersion(AppUpdateInfo appUpdateInfo, String str) {
            return appUpdateInfo.setVersion(str);
        }

        public final AppUpdateInfo setAppId(String str) {
            this.appId = str;
            return this;
        }

        public final AppUpdateInfo setChecksum(String str) {
            this.checksum = str;
            return this;
        }

        public final AppUpdateInfo setVersion(String str) {
            this.version = str;
            return this;
        }
    }

    /**
     * Checks in this order: null gives null, a preset flag gives "inner" whatever getFrom() says,
     * from 1 gives "local", from 2 gives "s3Degrade", and any other from value gives "network".
     * For example, a non-preset entry with from 0 yields "network".
     */
    public static String getSourceLabel(MSCAppMetaInfo mSCAppMetaInfo) {
        Object[] objArr = {mSCAppMetaInfo};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8464231)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8464231);
        }
        if (mSCAppMetaInfo == null) {
            return null;
        }
        if (mSCAppMetaInfo.getIsPreset()) {
            return "inner";
        }
        if (mSCAppMetaInfo.getFrom() == 1) {
            return "local";
        }
        if (mSCAppMetaInfo.getFrom() != 2) {
            return "network";
        }
        return "s3Degrade";
    }

    /**
     * Maps appId to source label for each non-null app entry. Returns null rather than an empty
     * map when the meta info or its app list is null. If two entries share an appId, the later one
     * overwrites the earlier label.
     */
    @Nullable
    public static Map<String, String> getAppSourceMap(MSCMetaInfo mSCMetaInfo) {
        Object[] objArr = {mSCMetaInfo};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14701613)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14701613);
        }
        if (mSCMetaInfo != null && mSCMetaInfo.getMscApps() != null) {
            HashMap hashMap = new HashMap();
            for (MSCAppMetaInfo mSCAppMetaInfo : mSCMetaInfo.getMscApps()) {
                if (mSCAppMetaInfo != null) {
                    hashMap.put(mSCAppMetaInfo.getAppId(), getSourceLabel(mSCAppMetaInfo));
                }
            }
            return hashMap;
        }
        return null;
    }

    /**
     * Three-way result: -1 when no engine is running for the app ID, 1 when its page manager has
     * the page, 0 otherwise. Callers must handle -1 separately and not read the result as a
     * boolean.
     */
    public static int checkPageExists(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4102613)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4102613)).intValue();
        }
        AppEngine engine = EngineManager.getEngine(str);
        if (engine != null) {
            return engine.getPageManager().hasPage(str2) ? 1 : 0;
        }
        return -1;
    }

    /**
     * Copies appId, version and checksum into a new AppUpdateInfo through the chained with
     * helpers; a null bean yields null.
     */
    public static AppUpdateInfo buildUpdateInfo(AppInfoBean appInfoBean) {
        Object[] objArr = {appInfoBean};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11805813)) {
            return (AppUpdateInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11805813);
        }
        if (appInfoBean != null) {
            return AppUpdateInfo.withChecksum(AppUpdateInfo.withVersion(AppUpdateInfo.withAppId(new AppUpdateInfo(), appInfoBean.getAppId()), appInfoBean.getVersion()), appInfoBean.getChecksum());
        }
        return null;
    }

    /**
     * Returns the checksum from whichever source resolveAppInfo reaches first. Gives null for
     * non-preset IDs or when every source comes up empty, and can wait for the synchronous update
     * check to finish.
     */
    public static String getChecksum(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3928611)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3928611);
        }
        AppUpdateInfo resolveAppInfo = resolveAppInfo(str);
        if (resolveAppInfo != null) {
            return AppUpdateInfo.getChecksum(resolveAppInfo);
        }
        return null;
    }

    public static AppInfoBean findUpdateInfo(String str) {
        return null;
    }

    /**
     * Same path as getChecksum but returns the version. Calling both for one app runs
     * resolveAppInfo twice, including the synchronous request when the first two sources are
     * empty.
     */
    public static String getVersion(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4856275)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4856275);
        }
        AppUpdateInfo resolveAppInfo = resolveAppInfo(str);
        if (resolveAppInfo != null) {
            return AppUpdateInfo.getVersion(resolveAppInfo);
        }
        return null;
    }

    // Tries the running engine first, then local data, then a synchronous update request
    public static AppUpdateInfo resolveAppInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4236734)) {
            return (AppUpdateInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4236734);
        }
        // Non-preset IDs stop here, so they never query an engine or start an update check.
        if (!isPresetApp(str)) {
            return null;
        }
        AppUpdateInfo appUpdateInfo = getRunningAppInfo(str);
        if (appUpdateInfo == null) {
            appUpdateInfo = getLocalAppInfo(str);
        }
        return appUpdateInfo == null ? requestUpdateInfoSync(str) : appUpdateInfo;
    }

    /**
     * Runs checkUpdate and waits for its callback through a ResultFuture. onSuccess completes the
     * future with the bean converted by toUpdateInfo, and onFailure with the AppLoadException. Any
     * exception thrown by get() is logged at verbose level and returned as null, so callers see a
     * failure the same way as an empty result.
     */
    @Nullable
    public static AppUpdateInfo requestUpdateInfoSync(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2081064)) {
            return (AppUpdateInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2081064);
        }
        final ResultFuture future = new ResultFuture();
        MetaInfoManager.getInstance().checkUpdate(new CheckUpdateParams(str, null, 2, QuickJsEngineSelector.getQuickJsEngineName(str)), new MetaInfoCallback<AppInfoBean>() {
            @Override
            public void onFailure(String str2, AppLoadException appLoadException) {
                future.setException(appLoadException);
            }

            @Override
            public void onSuccess(@NonNull AppInfoBean appInfoBean) {
                AppUpdateInfo updateInfo = AppUpdateUtils.toUpdateInfo(appInfoBean);
                future.set(updateInfo);
            }
        });
        try {
            return (AppUpdateInfo) future.get();
        } catch (Exception e) {
            ReporterLogger.v(e.getMessage());
            return null;
        }
    }

    /**
     * Membership test on PRESET_APP_IDS; a null ID gives false because no null entry is added.
     */
    public static boolean isPresetApp(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11753164)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11753164)).booleanValue();
        }
        return PRESET_APP_IDS.contains(str);
    }

    /**
     * Second source in resolveAppInfo: converts what findUpdateInfo returns, or gives null when it
     * returns nothing.
     */
    public static AppUpdateInfo getLocalAppInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13597796)) {
            return (AppUpdateInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13597796);
        }
        AppInfoBean appInfoBean = findUpdateInfo(str);
        if (appInfoBean != null) {
            return buildUpdateInfo(appInfoBean);
        }
        return null;
    }

    /**
     * First source in resolveAppInfo: uses the meta info of an engine already running for the app,
     * so a loaded app reports the version it runs. Returns null when there is no engine or it has
     * no meta info yet.
     */
    public static AppUpdateInfo getRunningAppInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AppUpdateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3513909)) {
            return (AppUpdateInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3513909);
        }
        AppEngine engine = EngineManager.getEngine(str);
        if (engine != null && engine.getMetaInfo() != null) {
            return buildUpdateInfo(engine.getMetaInfo());
        }
        return null;
    }

    /**
     * Alias of buildUpdateInfo, used by requestUpdateInfoSync's success callback.
     */
    public static AppUpdateInfo toUpdateInfo(AppInfoBean appInfoBean) {
        return buildUpdateInfo(appInfoBean);
    }
}
