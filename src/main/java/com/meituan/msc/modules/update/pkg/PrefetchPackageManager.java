/*
 * Tracks, per app id, which package versions have already been pre-downloaded, and prefetches the
 * sub-packages configured for a page path in the background. prefetchSubPackages runs on
 * TaskExecutor, reads the engine's meta info and sub-package config, and hands each package to
 * PackageLoadManager. Each success records the version in the shared static map, registers the
 * package with the engine and reports timing; each failure reports the error instead.
 * isPackageCached reads the same static map, so it only sees versions recorded by earlier
 * successful loads.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageInfo2;
import com.meituan.msc.modules.update.PackageNetworkConfig;
import com.meituan.msc.modules.update.PackagePreLoadReporter;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.HashSet;
import java.util.Set;

public class PrefetchPackageManager {

    public static final String TAG = "PrefetchPackageManager";

    /**
     * Shared by all instances: maps an app id to the set of version strings loaded so far. Package
     * names are not stored, so two packages of one app with the same version count as one entry.
     */
    public static final KeyedMap<String, Set<String>> appPreloadedPackages = new KeyedMap<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile PrefetchPackageManager instance;

    public static PrefetchPackageManager getInstance() {
        if (instance == null) {
            synchronized (PrefetchPackageManager.class) {
                if (instance == null) {
                    instance = new PrefetchPackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * cache who downloads the package and the version
     * Application singleton
     *
     * @param appId    appId
     * @param packInfo package downloaded
     */
    public static void cachePreDownloadPackages(String appId, PackageInfoWrapper packInfo) {
        ReporterLogger.info(TAG, "cachePreDownloadPackages, appId: ", appId,
                ", pkg: ", packInfo);
        // The set is created on the first call for an app id and reused afterwards, so repeated
        // calls only add versions.
        Set<String> preloadedPackages = appPreloadedPackages.get(appId);
        if (preloadedPackages == null) {
            preloadedPackages = new HashSet<>();
            appPreloadedPackages.put(appId, preloadedPackages);
        }
        preloadedPackages.add(packInfo.getVersion());
    }

    /**
     * 判断指定包的指定版本是否已被预加载过
     *
     * @param appId        appId
     * @param mPackageVersion packageVersion
     * @return is package cached
     */
    public static boolean isPackageCached(String appId, String mPackageVersion) {
        Set<String> preloadedPackages = appPreloadedPackages.get(appId);
        if (preloadedPackages == null) {
            return false;
        }
        // Returns false both for an unknown app id and for a known app whose set lacks this
        // version.
        return preloadedPackages.contains(mPackageVersion);
    }

    public void prefetchSubPackages(final AppEngine engine, final String pkgPath, final String from) {
        // The whole lookup and load loop runs on the executor, so the caller returns before any
        // package has been fetched.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 获取App的元信息
                AppInfoBean appInfoBean = engine.getMetaInfo();
                if (appInfoBean == null) {
                    ReporterLogger.warn(TAG, "prefetchSubPackage metaInfo null");
                    return;
                }

                //获取 subPackages
                PackageNetworkConfig config = (PackageNetworkConfig) engine.getAppConfigModule().getSubPackageConfigs().get(PathUtils.normalizePath(pkgPath));
                // Stops before loading anything if no config matches the normalized path, the
                // config lists no packages, or its network condition is not met for the current
                // context.
                if (config == null || CollectionUtils.isEmpty(config.packages) || !PackageNetworkConfig.isNetworkAllowed(MSCEnvHelper.getContext(), config)) {
                    ReporterLogger.warn(TAG, "cant prefetch sub package");
                    return;
                }

                //预加载子包
                for (String pkgName : config.packages) {
                    // A name missing from the meta info is skipped, and the remaining names are
                    // still loaded.
                    final PackageInfoWrapper packageInfo = appInfoBean.getPackageInfo(pkgName);
                    if (packageInfo == null) {
                        ReporterLogger.warn(TAG, "prefetchSubPackage packageInfo null", pkgName);
                        continue;
                    }
                    // Taken separately for each package, just before its load starts, so each
                    // callback measures only its own package.
                    final long startTime = System.currentTimeMillis();
                    UpdateCallback<PackageInfoWrapper> updateCallback = new UpdateCallback<PackageInfoWrapper>() {
                        @Override
                        public void onSuccess(@NonNull PackageInfoWrapper loadedPackageInfo) {
                            ReporterLogger.info(TAG, "prefetchSubPackage succeed", loadedPackageInfo);

                            // The cache key comes from the loaded result's appId, not from the
                            // engine, so isPackageCached only matches if the two agree.
                            cachePreDownloadPackages(loadedPackageInfo.appId, loadedPackageInfo);

                            engine.getPackageRegistry().register(loadedPackageInfo);

                            // The name and path come from the requested package, while the url
                            // field only records whether the loaded copy came from the network.
                            final PackageInfo2 info2 = new PackageInfo2.PackageInfoBuilder()
                                    .withName(pkgName)
                                    .withPhaseData(loadedPackageInfo.getLoadPhaseData())
                                    .withHash("predownload")
                                    .withVersion(engine.getMetaInfo().getVersion())
                                    .withUrl(loadedPackageInfo.isFromNetwork() ? "network" : "local")
                                    .withPath(packageInfo.getPackagePath())
                                    .withAppId(engine.getAppId())
                                    .build();

                            final long endTime = System.currentTimeMillis();
                            // For example, a start of 1000 ms and an end of 1350 ms report a
                            // duration of 350 ms.
                            final long costTime = endTime - startTime;
                            PackagePreLoadReporter.getInstance().reportLoadDuration(info2, costTime);
                            PackagePreLoadReporter.getInstance().reportSuccess(info2);
                        }

                        @Override
                        public void onFailure(String errorMessage, AppLoadException exception) {
                            ReporterLogger.error(TAG, exception, "prefetchSubPackage failed", errorMessage);
                            // Unlike the success report, the name here is the app id, not the
                            // package name, and no url or app id is set.
                            final PackageInfo2 backupInfo = new PackageInfo2.PackageInfoBuilder()
                                    .withName(engine.getAppId())
                                    .withHash("predownload")
                                    .withVersion(engine.getMetaInfo().getVersion())
                                    .withPhaseData(exception != null ? exception.getLoadPhaseData() : null)
                                    .withPath(packageInfo.getPackagePath())
                                    .build();
                            PackagePreLoadReporter.getInstance().reportFailure(backupInfo, exception);
                        }
                    };
                    // The load is asynchronous, so the callback for one package may run after
                    // later packages in the loop have been started.
                    PackageLoadManager.getInstance().loadPackage(engine.getRuntimeContext(), packageInfo, false,
                            "predownload", from, engine.getPackageLoadReporter(), updateCallback);
                }
            }
        });
    }
}
