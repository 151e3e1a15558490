package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoRequest;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.update.pkg.UpdateCallback;

import java.util.Collections;
import java.util.List;

/**
 * The engine's package loader: each package is loaded through PackageLoadManager from the package
 * service's "msc" loader and registered with the engine before the listener hears of it. The
 * service's servers can't be reached, so a package not already on the device goes to the
 * listener's onError.
 */
public class PackageLoader implements PackageDownloadService {
    public static final String TAG = "PackageLoader";

    public final AppEngine engine;

    public PackageLoader(AppEngine engine) {
        this.engine = engine;
    }

    /**
     * The meta info the engine's launch has fetched (BatchIdCollector); null before.
     */
    @Override
    public Future2<AppInfoBean> fetchPackageInfo(PackageInfoRequest requestObject) {
        return Future2.completedFuture(engine.getMetaInfo());
    }

    /**
     * The packages that the launch of the page at the path needs ("launch" the purpose, as
     * PackageLoadTask passes them): the app's main package, named by the app id at the meta
     * info's version (a guess: the meta info names no main package); once it is ready the
     * listener also hears it as the whole list.
     */
    @Override
    public void downloadPackageByVersion(String pagePath, String purpose, long timeout, final PackageUpdateListener listener) {
        AppInfoBean metaInfo = engine.getMetaInfo();
        PackageInfoWrapper mainPackage = new PackageInfoWrapper();
        mainPackage.mainPackage = true;
        mainPackage.appId = engine.getAppId();
        mainPackage.packageName = engine.getAppId();
        mainPackage.version = metaInfo != null ? metaInfo.getVersion() : null;
        ReporterLogger.info(TAG, "downloadPackageByVersion", pagePath, purpose, mainPackage.version);
        downloadPackage(mainPackage, purpose, new PackageUpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPackageListLoaded(List<PackageInfoWrapper> localPackages) {
            }

            @Override
            public void onPackageReady(PackageInfoWrapper packageInfo) {
                listener.onPackageReady(packageInfo);
                listener.onPackageListLoaded(Collections.singletonList(packageInfo));
            }

            @Override
            public void onError(String appId, Exception exception) {
                listener.onError(appId, exception);
            }
        });
    }

    /**
     * The package of that name the engine has loaded; onFailed when it has none.
     */
    @Override
    public void queryPackage(String appId, PackageLoadCallback callback) {
        PackageInfoWrapper packageInfo = engine.getPackageRegistry().packages.get(appId);
        if (packageInfo != null) {
            callback.onDownloaded(packageInfo, false);
        } else {
            callback.onFailed(null, appId, new AppLoadException(new IllegalStateException("package not loaded: " + appId)));
        }
    }

    /**
     * No load here is measured from a start time: null.
     */
    @Override
    public DDLoadPhaseData loadPhaseData(long startTime, boolean forceGetData) {
        return null;
    }

    @Override
    public void downloadPackage(final PackageInfoWrapper packageInfoWrapper, final String downloadPath, final PackageUpdateListener listener) {
        PackageLoadManager.getInstance().loadPackage(engine.getRuntimeContext(), packageInfoWrapper, false, downloadPath, downloadPath,
                engine.getPackageLoadReporter(), new UpdateCallback<PackageInfoWrapper>() {
                    @Override
                    public void onSuccess(@NonNull PackageInfoWrapper result) {
                        engine.getPackageRegistry().register(result);
                        listener.onPackageReady(result);
                    }

                    @Override
                    public void onFailure(String message, AppLoadException e) {
                        ReporterLogger.w(TAG, "downloadPackage failed", packageInfoWrapper.getPackageName(), message);
                        listener.onError(engine.getAppId(), e);
                    }
                });
    }

    @Deprecated
    @Override
    public void preloadPackages(List<PackageInfoWrapper> packageInfos, final PackageLoadCallback preloadPackagesCallBack) {
        for (final PackageInfoWrapper packageInfo : packageInfos) {
            downloadPackage(packageInfo, "preload", new PackageUpdateListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPackageListLoaded(List<PackageInfoWrapper> localPackages) {
                }

                @Override
                public void onPackageReady(PackageInfoWrapper ready) {
                    preloadPackagesCallBack.onDownloaded(ready, false);
                }

                @Override
                public void onError(String appId, Exception exception) {
                    preloadPackagesCallBack.onFailed(packageInfo, appId, (AppLoadException) exception);
                }
            });
        }
    }
}
