/*
 * Starts a background fetch of an app's meta info and main package through
 * MetaInfoLoader.preDownload. The fetch is skipped when a page launch is in progress or when
 * storage management forbids a lazy prefetch. The adaptor callback first forwards the outcome to
 * the caller's callback. On success it then prepares code cache when allowed, caches the package,
 * reports the load and records it with PackageLoadManager. MetaInfoManager's static preDownload
 * fields carry the reason for a skipped run.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MSCMetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.android.mercury.msc.adaptor.core.MetaInfoLoader;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.container.SwitchState;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.QuickJsEngineSelector;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.codecache.CodeCacheConfig;
import com.meituan.msc.modules.service.codecache.CodeCacheManager;
import com.meituan.msc.modules.storage.StorageManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.ExtraParamsProvider;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.update.pkg.PrefetchPackageManager;
import com.meituan.msc.modules.update.pkg.PreloadScene;

import java.util.List;

/**
 * MetaInfo 预拉取逻辑
 */
public final class PackagePreDownloadManager {

    public static final String TAG = "PackagePreDownloadManager";

    public interface PreDownloadCallback {
        void onSuccess(AppInfoBean appInfoBean, PackageInfoWrapper packageInfo);

        void onFail(int recoverInfo, @Nullable MSCAdaptorError error);
    }

    public static void predownloadMainPackage(final String appId,
                                              boolean isLazy,
                                              String predownloadReason,
                                              final PreDownloadCallback preDownloadCallback) {
        // A launching page cancels the run and marks it cancelled. On this return and the next one
        // the caller's callback is never invoked.
        if (SwitchState.INSTANCE.getFlag()) {
            MetaInfoManager.preDownloadCancelled = true;
            MetaInfoManager.preDownloadMessage = "pre download cancel,has page launching";
            ReporterLogger.info(TAG, "pre download cancel,has page launching");
            return;
        }
        // Only lazy requests consult storage management. The cancelled flag is not set on this
        // path, only the message.
        if (isLazy && !StorageManager.isPrefetchAllowed(appId)) {
            MetaInfoManager.preDownloadMessage = "MSC prefetch is disabled by storage management";
            ReporterLogger.warn(TAG, "MSC prefetch is disabled by storage management", appId);
            return;
        }
        // Computed once before the request and captured by the callback, so the code cache
        // decision uses the scene as it was at start.
        boolean isQuickJsScene = QuickJsEngineSelector.isQuickJsAllowed(appId);
        ReporterLogger.info(TAG, "[MSC][PreDownload]start:", appId, "isQuickJS:", isQuickJsScene);
        MSCMetaInfoCallback adaptorCallback = new MSCMetaInfoCallback() {
            @Override
            public void onFail(int recoverInfo, @Nullable MSCAdaptorError error) {
                ReporterLogger.error(TAG, "predownloadMainPackageByAppId fail", appId, error);
                if (preDownloadCallback != null) {
                    preDownloadCallback.onFail(recoverInfo, error);
                }
                // recoverInfo 1 is reported as a per-app failure and 2 as a package load failure
                // without version. Any other value is not reported.
                if (recoverInfo == 1) {
                    PackagePreLoadReporter.forApp(appId).reportFail(error);
                } else if (recoverInfo == 2) {
                    PackagePreLoadReporter.reportPackageLoad(appId, null, null, error);
                }
            }

            @Override
            public void onSuccess(@Nullable MSCMetaInfo info, @Nullable DDResource result) {
                // A missing resource or empty meta info is only logged. The caller's callback then
                // receives neither onSuccess nor onFail.
                if (result == null) {
                    ReporterLogger.error(TAG, "predownloadMainPackageByAppId resource is null", appId);
                    return;
                }
                if (info == null || info.getMscApps() == null || info.getMscApps().isEmpty()) {
                    ReporterLogger.error(TAG, "predownloadMainPackageByAppId metaInfo is null", appId);
                    return;
                }
                ReporterLogger.info(TAG, "[MSC][PreDownload]end:", appId, info, result);
                // Only the first app in the meta info is used. Any others are ignored.
                MSCAppMetaInfo app = info.getMscApps().get(0);
                PackageInfoWrapper packageInfoWrapper = new AppInfoBean(app).createPackageInfo();
                packageInfoWrapper.setResource(result);
                // The caller is notified before code cache preparation, caching and reporting run.
                // The AppInfoBean passed is a second one built from the same app.
                if (preDownloadCallback != null) {
                    preDownloadCallback.onSuccess(new AppInfoBean(app), packageInfoWrapper);
                }
                // A missing build config counts as a non-QuickJS product.
                boolean isQuickJsPkg = PackageInfoWrapper.PRODUCT_TYPE_QUICKJS.equals(app.getAdvanceBuildConfig() == null ? "" : app.getAdvanceBuildConfig().getProductType());
                // Example: code cache is prepared only when it is not disabled for this app, the
                // scene is not QuickJS and the package is not a QuickJS product. Any one of these
                // blocks it.
                boolean enableCodeCache = !CodeCacheConfig.INSTANCE.isDisabled(appId) && !isQuickJsScene && !isQuickJsPkg;
                if (enableCodeCache) {
                    CodeCacheManager.getInstance().prepareCodeCache(appId, app.getVersion(), packageInfoWrapper);
                }
                PrefetchPackageManager.cachePreDownloadPackages(appId, packageInfoWrapper);
                PackagePreLoadReporter.forApp(appId).reportSuccess();
                PackagePreLoadReporter.reportPackageLoad(appId, app.getVersion(), packageInfoWrapper, null);
                PackageLoadManager.getInstance().recordPackage("preDownload", packageInfoWrapper);
            }
        };

        List<ExtraParamsBean> extraList = MetaInfoManager.getInstance().getExtraParams();
        // A QuickJS scene asks the loader for the QuickJS product type. Otherwise it passes an
        // empty type.
        String productType = isQuickJsScene ? PackageInfoWrapper.PRODUCT_TYPE_QUICKJS : "";
        // When enabled, the loader is told that extra params are appended, and the provider
        // extends the list with params for this app.
        if (MSCHornRollbackConfig.isExtraParamsEnabled()) {
            MetaInfoLoader.setAppendExtraParams(true);
            extraList = ExtraParamsProvider.getInstance().appendExtraParams(appId, extraList);
        }

        MetaInfoLoader.preDownload(appId, predownloadReason, PreloadScene.isPreloadAllowed(predownloadReason), extraList, true, productType, adaptorCallback);
    }

}
