/*
 * Static entry points that pass package and meta-info work to the MetaInfoManager and
 * MetaInfoStore singletons. The batch update checks take appIds either from AppInfo or from the
 * caller, drop the ones MSCHornPreloadConfig rejects (caller path only), and only log the outcome.
 * Pre-download runs two steps in order: checkUpdate resolves an AppInfoBean, and only its success
 * starts downloadMainPackage, with a failure at either step reported to the optional callback. The
 * extra-params methods read, replace or extend one list held by MetaInfoManager, and the three
 * meta-info store writers do nothing while MSCHornRollbackConfig.enableMetaInfoStore() is false.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MSCMetaInfoCallBack;
import com.meituan.android.mercury.msc.adaptor.core.MetaInfoError;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.AppInfo;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.QuickJsEngineSelector;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackagePreLoadReporter;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.msc.modules.update.metainfo.MetaInfoStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 包管理辅助类
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class PackageHelper {
    public static final String TAG = "MSCPackageHelper";
    // Hot-patch hook checked at the top of every method here: when PatchProxy.isSupport accepts
    // the method's id, accessDispatch runs in its place and the rest of the body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 刷新已记录appId的包信息
     */
    public static void batchCheckUpdate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8927838)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8927838);
            return;
        }
        // Covers every appId that AppInfo has recorded, with no MSCHornPreloadConfig filtering,
        // unlike batchCheckUpdateApps.
        List<String> appIds = AppInfo.getAppIds();
        ReporterLogger.info(TAG, "batchCheckUpdate:", CollectionUtils.collectionToString(appIds));
        // Results are only logged: failures as errors and a null metaInfo as a warning, while a
        // non-null result needs no handling here.
        MSCMetaInfoCallBack checkUpdateCallback = new MSCMetaInfoCallBack() {
            @Override
            public void onFailure(MetaInfoError error) {
                ReporterLogger.error(TAG, error);
            }

            @Override
            public void onSuccess(@Nullable MSCMetaInfo metaInfo) {
                if (metaInfo == null) {
                    ReporterLogger.warn(TAG, "batchCheckUpdate metaInfo is null");
                }
            }
        };
        MetaInfoManager.getInstance().batchCheckUpdate(appIds, checkUpdateCallback);
    }

    /**
     * 刷新appIds的包信息
     */
    public static void batchCheckUpdateApps(List<String> appIds) {
        if (PatchProxy.isSupport(new Object[] {appIds}, null, changeQuickRedirect, 15459462)) {
            PatchProxy.accessDispatch(new Object[] {appIds}, null, changeQuickRedirect, 15459462);
            return;
        }
        // Null or empty input returns before the list is logged or MetaInfoManager is called.
        if (CollectionUtils.isEmpty(appIds)) {
            ReporterLogger.warn(TAG, "batchCheckUpdate appList is empty");
            return;
        }
        // Works on a copy so that removing unsupported ids leaves the caller's list untouched; the
        // explicit Iterator is used because removing inside a for-each loop could throw
        // ConcurrentModificationException.
        List<String> givenAppIds = new ArrayList<>(appIds);
        Iterator<String> it = givenAppIds.iterator();
        while (it.hasNext()) {
            String appIdSupport = it.next();
            if (!MSCHornPreloadConfig.isBatchUpdateSupported(appIdSupport)) {
                // 配置不支持更新的appId直接跳过
                ReporterLogger.warn(TAG, "nonsupport update appId: " + appIdSupport);
                it.remove();
            }
        }

        // If every id was filtered out, an empty list is still passed to batchCheckUpdate below.
        ReporterLogger.info(TAG, "new batchCheckUpdate:", CollectionUtils.collectionToString(givenAppIds));
        MSCMetaInfoCallBack checkUpdateCallback = new MSCMetaInfoCallBack() {
            @Override
            public void onFailure(MetaInfoError error) {
                ReporterLogger.error(TAG, error);
            }

            @Override
            public void onSuccess(@Nullable MSCMetaInfo metaInfo) {
                if (metaInfo == null) {
                    ReporterLogger.warn(TAG, "new batchCheckUpdate metaInfo is null");
                }
            }
        };
        MetaInfoManager.getInstance().batchCheckUpdate(givenAppIds, checkUpdateCallback);
    }

    public static void clearExtraParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5808910)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5808910);
            return;
        }
        // Passing null to setExtraParams is how the stored list is cleared.
        MetaInfoManager.getInstance().setExtraParams(null);
    }

    @Nullable
    public static List<ExtraParamsBean> getExtraParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2326542)) {
            return (List<ExtraParamsBean>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2326542);
        }
        // May return null, as annotated, which addExtraParams treats the same as an empty list.
        return MetaInfoManager.getInstance().getExtraParams();
    }

    public static void setExtraParams(List<ExtraParamsBean> extraParams) {
        if (PatchProxy.isSupport(new Object[] {extraParams}, null, changeQuickRedirect, 3165610)) {
            PatchProxy.accessDispatch(new Object[] {extraParams}, null, changeQuickRedirect, 3165610);
            return;
        }
        MetaInfoManager.getInstance().setExtraParams(extraParams);
    }

    public static void addExtraParams(List<ExtraParamsBean> pkgExtraParams) {
        if (PatchProxy.isSupport(new Object[] {pkgExtraParams}, null, changeQuickRedirect, 16421821)) {
            PatchProxy.accessDispatch(new Object[] {pkgExtraParams}, null, changeQuickRedirect, 16421821);
            return;
        }
        if (CollectionUtils.isEmpty(pkgExtraParams)) {
            ReporterLogger.warn(TAG, "addPkgExtraParams pkgExtraParams is empty");
            return;
        }
        List<ExtraParamsBean> extraParams = MetaInfoManager.getInstance().getExtraParams();
        // When no list is stored yet, the given list itself is stored; otherwise its entries are
        // appended to the list object returned above, and addAll keeps duplicates, so adding the
        // same beans twice stores them twice.
        if (CollectionUtils.isEmpty(extraParams)) {
            setExtraParams(pkgExtraParams);
        } else {
            extraParams.addAll(pkgExtraParams);
        }
    }

    /**
     * 预下载主包，只下载，不加载引擎
     */
    public static void preDownloadMainPackage(String appId, final Callback<Void> callback) {
        if (PatchProxy.isSupport(new Object[] {appId, callback}, null, changeQuickRedirect, 8273985)) {
            PatchProxy.accessDispatch(new Object[] {appId, callback}, null, changeQuickRedirect, 8273985);
            return;
        }
        // A null or empty appId fails fast with "appId is empty" and a null exception, without
        // contacting MetaInfoManager.
        if (TextUtils.isEmpty(appId)) {
            ReporterLogger.warn(TAG, "preDownloadMainPackage appId is empty");
            if (callback != null) {
                callback.onFailure("appId is empty", null);
            }
            return;
        }
        ReporterLogger.info(TAG, "preDownloadMainPackage", appId);
        // Step one: checkUpdate resolves the AppInfoBean (version, main and base package info) for
        // appId, using the QuickJS engine name chosen for that appId; the download starts only
        // from its onSuccess.
        MetaInfoManager.getInstance().checkUpdate(new CheckUpdateParams(appId, null, 1, QuickJsEngineSelector.getQuickJsEngineName(appId)), new MetaInfoCallback<AppInfoBean>() {
            @Override
            public void onFailure(String msg, AppLoadException error) {
                ReporterLogger.errorWithCause(TAG, error, "preDownloadMainPackage failed", appId, msg);
                // 下载失败
                if (callback != null) {
                    callback.onFailure(msg, error);
                }
            }

            @Override
            public void onSuccess(@NonNull AppInfoBean appInfoBean) {
                String productType;
                // productType falls back to an empty string when the bean carries no meta info, so
                // downloadMainPackage never receives null here.
                if (appInfoBean.getMetaInfo() != null) {
                    productType = appInfoBean.getMetaInfo().getProductType();
                } else {
                    productType = "";
                }
                // Step two only downloads the main and base packages, reporting through
                // PackagePreLoadReporter; the resulting PackageInfoWrapper is not passed on, and
                // callers get onSuccess(null) because the callback type is Void.
                MetaInfoManager.getInstance().downloadMainPackage(
                        appId,
                        appInfoBean.getVersion(),
                        appInfoBean.getMainPackageInfo(),
                        appInfoBean.getBasePackageInfo(),
                        PackagePreLoadReporter.getInstance(),
                        productType,
                        new UpdateCallback<PackageInfoWrapper>() {
                            @Override
                            public void onFailure(String errorMessage, AppLoadException exception) {
                                ReporterLogger.errorWithCause(TAG, exception, "preDownloadMainPackage failed", appId, errorMessage);
                                // 下载失败
                                if (callback != null) {
                                    callback.onFailure(errorMessage, exception);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull PackageInfoWrapper result) {
                                ReporterLogger.info(TAG, "preDownloadMainPackage success", appId);
                                // 下载成功
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取缓存的metaInfo中的版本号，已有运行中的引擎时优先使用其版本号
     */
    public static void getCachedMetaInfoAppVersion(String appId, final Callback<String> callback) {
        if (PatchProxy.isSupport(new Object[] {appId, callback}, null, changeQuickRedirect, 6819666)) {
            PatchProxy.accessDispatch(new Object[] {appId, callback}, null, changeQuickRedirect, 6819666);
            return;
        }
        // Both the running-engine path and the checkUpdate path call the callback without a null
        // check, so a null callback is rejected here.
        if (callback == null) {
            ReporterLogger.warn(TAG, "getCachedMetaInfoAppVersion callback is null");
            return;
        }
        ReporterLogger.info(TAG, "getCachedMetaInfoAppVersion", appId);
        MetaInfoCallback<AppInfoBean> checkUpdateCallback = new MetaInfoCallback<AppInfoBean>() {
            @Override
            public void onSuccess(@NonNull AppInfoBean appInfoBean) {
                callback.onSuccess(appInfoBean.getVersion());
            }

            @Override
            public void onFailure(String msg, AppLoadException error) {
                callback.onFailure(msg, error);
            }
        };

        // A running engine's version wins: an engine reporting a non-empty version answers at once
        // without checkUpdate, while an engine with an empty version, or no engine at all, falls
        // through to checkUpdate.
        final AppEngine appEngine = EngineManager.getEngine(appId);
        if (appEngine != null) {
            final String version = appEngine.getAppInfoModule().getAppVersion();
            if (!TextUtils.isEmpty(version)) {
                callback.onSuccess(version);
                return;
            }
        }

        // On success the version from the returned AppInfoBean is delivered; on failure msg and
        // error are passed through unchanged.
        MetaInfoManager.getInstance().checkUpdate(
                new CheckUpdateParams(appId, null, 2, QuickJsEngineSelector.getQuickJsEngineName(appId)),
                checkUpdateCallback);
    }

    /**
     * 移除appId对应的metaInfo信息
     *
     * @param appId 小程序id
     */
    public static void removeMetaInfo(String appId) {
        if (PatchProxy.isSupport(new Object[] {appId}, null, changeQuickRedirect, 14127011))
        {
            PatchProxy.accessDispatch(new Object[] {appId}, null, changeQuickRedirect, 14127011);
            return;
        }
        // While MSCHornRollbackConfig has the store switched off, removal is silently skipped; the
        // same gate guards putMetaInfoExtras and setMetaInfoValue.
        if (!MSCHornRollbackConfig.enableMetaInfoStore()) {
            return;
        }
        MetaInfoStore.getInstance().remove(appId);
    }

    /**
     * 为appId逐项增加metaInfo键值信息
     *
     * @param appId 小程序id
     * @param params 需要增加的metaInfo信息
     */
    public static void putMetaInfoExtras(String appId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[] {appId, params}, null, changeQuickRedirect, 15696549)) {
            PatchProxy.accessDispatch(new Object[] {appId, params}, null, changeQuickRedirect, 15696549);
            return;
        }
        if (!MSCHornRollbackConfig.enableMetaInfoStore()) {
            return;
        }
        // A null or empty appId, or null or empty params, writes nothing.
        if (TextUtils.isEmpty(appId) || params == null || params.isEmpty()) {
            return;
        }
        // Entries are written one call at a time, so a map of three entries makes three put calls
        // for the same appId; null entries are skipped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }
            MetaInfoStore.getInstance().put(appId, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 更新appId对应的metaInfo内容
     *
     * @param appId 小程序id
     * @param metaInfo 文本内容
     */
    public static void setMetaInfoValue(String appId, String metaInfo) {
        if (PatchProxy.isSupport(new Object[] {appId, metaInfo}, null, changeQuickRedirect, 11988851)) {
            PatchProxy.accessDispatch(new Object[] {appId, metaInfo}, null, changeQuickRedirect, 11988851);
            return;
        }
        if (!MSCHornRollbackConfig.enableMetaInfoStore()) {
            return;
        }
        // Unlike putMetaInfoExtras, appId and metaInfo are passed on without any null or empty
        // check.
        MetaInfoStore.getInstance().setMetaInfo(appId, metaInfo);
    }
}
