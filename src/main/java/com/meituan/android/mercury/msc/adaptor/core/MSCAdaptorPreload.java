/*
 * Starts background pre-downloads of mini-app packages: incoming app ids become one meta info
 * request, and each returned package descriptor goes to the "msc" resource loader tagged as a
 * preload. preDownloadMainSubBundles goes through preloadInBackground and preloadMetaInfo to
 * preloadPackage for the main package and preloadSubPackages for the requested sub packages.
 * preDownload goes through preloadApp to preloadMainPackage and loads main packages only. Both
 * paths stop early when the global mscPreloadEnabled switch is off. Load results reach listeners
 * that are found once through ServiceLookup and kept in a static list, but only while the config
 * allows notification.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.LogEvent;
import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfoRequest;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;
import com.meituan.android.mercury.msc.adaptor.bean.PreloadBundleInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.met.mercury.load.utils.CollectionUtils;
import com.meituan.android.mercury.msc.adaptor.utils.LogReporter;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.met.mercury.load.core.ResourceLoadCallback;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.ipredownload.IPreDownload;
import com.sankuai.meituan.ipredownload.MainSubBundleEntity;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSCAdaptorPreload implements IPreDownload {
    /**
     * Volatile so that the double-checked lazy initialisation in getResultListeners publishes the
     * loaded list to every thread.
     */
    public static volatile List<IMSCPreDownloadResultListener> resultListeners;

    @Nullable
    public static List<IMSCPreDownloadResultListener> getResultListeners() {
        // Double-checked locking means the service lookup runs at most once while it returns a
        // non-null list. If loadServices returns null, the field stays null and the next call
        // tries again.
        if (resultListeners == null) {
            synchronized (MSCAdaptorPreload.class) {
                if (resultListeners == null) {
                    resultListeners = ServiceLookup.loadServices(IMSCPreDownloadResultListener.class, null);
                }
            }
        }
        return resultListeners;
    }

    public static void notifyPreloadFail(@Nullable MSCAppMetaInfo appInfo, Exception e) {
        // The config flag is checked first, so no service lookup happens while notification is
        // off.
        if (!MscAdaptorConfig.isEnableNotifyPreDownloadResult()) {
            return;
        }
        List<IMSCPreDownloadResultListener> preDownloadResultListeners = getResultListeners();
        if (preDownloadResultListeners == null) {
            return;
        }
        // Listeners are called in list order on the loader's callback thread. An exception from
        // one listener propagates to the caller, and the remaining listeners are not called.
        for (IMSCPreDownloadResultListener listener : preDownloadResultListeners) {
            listener.onFail(appInfo, e);
        }
    }

    /**
     * Mirrors notifyPreloadFail: the same config gate and lookup, and the same order and exception
     * behaviour for listeners.
     */
    public static void notifyPreloadSuccess(@Nullable MSCAppMetaInfo appInfo, DDResource resource) {
        if (!MscAdaptorConfig.isEnableNotifyPreDownloadResult()) {
            return;
        }
        List<IMSCPreDownloadResultListener> preDownloadResultListeners = getResultListeners();
        if (preDownloadResultListeners == null) {
            return;
        }
        for (IMSCPreDownloadResultListener listener : preDownloadResultListeners) {
            listener.onSuccess(appInfo, resource);
        }
    }

    @Override
    public void preDownloadMainSubBundles(String appId, String versionName, List<MainSubBundleEntity> preDownLoadMainSubBundles, Map<String, String> privateParams) {
        if (CollectionUtils.isEmpty(preDownLoadMainSubBundles)) {
            return;
        }

        // Iterates a copy, so changes the caller makes to its own list while this loop runs do not
        // disturb it.
        List<MainSubBundleEntity> preDownLoadMainSubBundlesLocal = new ArrayList<>(preDownLoadMainSubBundles);
        List<String> apps = new ArrayList<>();
        HashMap<String, List<String>> subPkgs = new HashMap<>();
        for (MainSubBundleEntity entity : preDownLoadMainSubBundlesLocal) {
            String mainBundle = entity.mainBundle;
            if (TextUtils.isEmpty(mainBundle)) {
                // An entry without a main bundle is dropped together with its sub bundles.
                continue;
            }
            apps.add(mainBundle);
            List<String> subBundlesList = entity.subBundlesList;
            // Apps without sub bundles get no map entry, so only their main package is loaded.
            // Example: entries (a,[s1]), (b,[]), ("",[x]) give apps [a,b] and subPkgs {a:[s1]}. A
            // repeated main bundle is added to apps twice, and its later sub list replaces the
            // earlier one.
            if (!CollectionUtils.isEmpty(subBundlesList)) {
                subPkgs.put(mainBundle, subBundlesList);
            }
        }
        if (!CollectionUtils.isEmpty(apps)) {
            // This scene string is copied into every load's report tags as "scene".
            preloadInBackground(apps, subPkgs, "mtPreDownload");
        }
    }

    @Override
    public void preDownload(final String appId, final String versionName, final List<String> apps, final Map<String, String> privateParams) {
        if (CollectionUtils.isEmpty(apps)) {
            return;
        }
        // Each call starts a new named thread. Nothing prevents two calls from pre-downloading the
        // same apps at the same time.
        Jarvis.newThread("D-adaptor-preload",
                        new Runnable() {
                            @Override
                            public void run() {
                                // The switch is read when the thread runs, not when the call is
                                // made, so turning it off in between cancels the request.
                                if (!CollectionUtils.isEmpty(apps) && com.meituan.met.mercury.load.core.DownloadSwitches.mscPreloadEnabled) {
                                    LogEvent log = new LogEvent("msc adapter preload start");
                                    log.put("apps", apps.toString());
                                    LogReporter.report(log);

                                    Map<String, String> appParams = new HashMap<>();
                                    // Builds one request parameter per app id. Duplicate ids
                                    // collapse into a single map key.
                                    for (String appId : apps) {
                                        appParams.put(appId, MetaInfoLoader.getAppRequestParam(appId));
                                    }
                                    MSCMetaInfoManager.getInstance().requestMetaInfo(new MSCMetaInfoRequest(apps, true, "", 1, appParams,
                                        new MetaInfoCallback() {
                                            @Override
                                            public void onFailed(MSCAdaptorError msg) {
                                                LogEvent log = new LogEvent("msc adapter preload metaInfo fail");
                                                log.put("eMsg", msg == null ? "" : msg.toString());
                                                LogReporter.report(log);
                                            }

                                            @Override
                                            public void onSuccess(@Nullable MSCMetaInfo metaInfo) {
                                                LogEvent log = new LogEvent("msc adapter preload metaInfo");
                                                // An empty or missing result is still reported, but
                                                // without the "metaInfo" field.
                                                if (metaInfo == null || metaInfo.getMscApps() == null || metaInfo.getMscApps().size() <= 0) {
                                                    LogReporter.report(log);
                                                    return;
                                                }
                                                for (MSCAppMetaInfo appInfo : metaInfo.getMscApps()) {
                                                    // Apps in the response that were not asked for are
                                                    // skipped.
                                                    if (appInfo == null || !apps.contains(appInfo.getAppId())) {
                                                        continue;
                                                    }
                                                    preloadApp(MSCAdaptorPreload.this, appInfo);
                                                }
                                                // The log is reported after every load has been
                                                // issued, not after the loads finish.
                                                log.put("metaInfo", metaInfo);
                                                LogReporter.report(log);
                                            }
                                        })
                                    );
                                }
                            }
                        }
                )
                .start();
    }

    /**
     * 预下载appId对应的应用
     *
     * @param preload 执行预下载的实例
     * @param appInfo 小程序信息
     */
    public static void preloadApp(MSCAdaptorPreload preload, MSCAppMetaInfo appInfo) {
        // Loads only the main package, so the report scene is always "mtPreDownload" on this path.
        preload.preloadMainPackage(appInfo);
    }

    @VisibleForTesting
    public void preloadInBackground(@NonNull List<String> apps, @Nullable HashMap<String, List<String>> subPkgs, String scene) {
        // Returns at once. All meta info fetching and loading happens on the new thread.
        Jarvis.newThread("D-adaptor-preload",
                () -> preloadMetaInfo(apps, subPkgs, scene))
                .start();
    }

    @SuppressWarnings("ConstantConditions")
    private void preloadMetaInfo(List apps, HashMap subPkgs, String scene) {
        // Same run-time switch check as in preDownload. The raw List and HashMap parameters are
        // cast back to String-keyed types below.
        if (CollectionUtils.isEmpty(apps) || !com.meituan.met.mercury.load.core.DownloadSwitches.mscPreloadEnabled) {
            return;
        }
        LogEvent log = new LogEvent("msc adapter preload start");
        log.put("apps", apps.toString());
        // Logs the placeholder "no sub pkg" when there is no sub-package map, or when it is empty.
        log.put("subPkgs", subPkgs == null || subPkgs.isEmpty() ? "no sub pkg" : subPkgs);
        LogReporter.report(log);

        Map<String, String> appParams = new HashMap<>();
        for (String appId : (List<String>) apps) {
            appParams.put(appId, MetaInfoLoader.getAppRequestParam(appId));
        }
        MSCMetaInfoManager.getInstance().requestMetaInfo(new MSCMetaInfoRequest(apps, true, "", 1, appParams,
                new MetaInfoCallback() {
                    @Override
                    public void onFailed(MSCAdaptorError msg) {
                        LogEvent log = new LogEvent("msc adapter preload metaInfo fail");
                        log.put("eMsg", msg == null ? "" : msg.toString());
                        LogReporter.report(log);
                    }

                    @Override
                    public void onSuccess(@Nullable MSCMetaInfo metaInfo) {
                        LogEvent log = new LogEvent("msc adapter preload metaInfo");
                        if (metaInfo == null) {
                            LogReporter.report(log);
                            return;
                        }
                        if (metaInfo.getMscApps() == null || metaInfo.getMscApps().size() <= 0) {
                            LogReporter.report(log);
                            return;
                        }
                        for (MSCAppMetaInfo appInfo : metaInfo.getMscApps()) {
                            if (appInfo == null) {
                                continue;
                            }
                            String appId = appInfo.getAppId();
                            // Keeps only the apps that were asked for. Extra apps in the response
                            // are ignored.
                            if (!apps.contains(appId)) {
                                continue;
                            }
                            // Uses an empty product type when the app has no advance build config.
                            // The value flows through bundleInfo into the bundle extra params and
                            // onto the package descriptor.
                            String productType = appInfo.getAdvanceBuildConfig() != null
                                    ? appInfo.getAdvanceBuildConfig().getProductType()
                                    : "";
                            // Passing false for immediacy makes preloadPackage use the
                            // NotImmediately urgency for these loads.
                            PreloadBundleInfo bundleInfo = new PreloadBundleInfo(appId, appInfo.getPublishId(), scene, false, productType);
                            // The main package is issued before any sub package of the same app.
                            preloadPackage(appInfo, appInfo.getMainPackage(), bundleInfo);
                            if (subPkgs == null || subPkgs.isEmpty()) {
                                continue;
                            }
                            List<String> subPkgNameList = (List<String>) subPkgs.get(appId);
                            List<MSCPackageInfo> subPkgInfoList = appInfo.getSubPackages();
                            // Sub packages load only when this app asked for names and the meta
                            // info also lists sub packages. If either list is missing, just the
                            // main package is loaded.
                            if (CollectionUtils.isEmpty(subPkgNameList) || CollectionUtils.isEmpty(subPkgInfoList)) {
                                continue;
                            }
                            preloadSubPackages(appInfo, subPkgInfoList, subPkgNameList, bundleInfo);
                        }
                        log.put("metaInfo", metaInfo);
                        LogReporter.report(log);
                    }
                }));
    }

    @VisibleForTesting
    public void preloadSubPackages(MSCAppMetaInfo appInfo, @NonNull List<MSCPackageInfo> packages, @NonNull List<String> subPkgNameList, PreloadBundleInfo bundleInfo) {
        // Matches by package name against the requested list. Example: packages p1, p2, p3 with
        // names ["p2","p9"] load only p2. A requested name missing from the meta info loads
        // nothing.
        for (MSCPackageInfo i : packages) {
            if (i == null || !subPkgNameList.contains(i.getName())) {
                continue;
            }
            preloadPackage(appInfo, i, bundleInfo);
        }
    }


    @VisibleForTesting
    public void preloadPackage(MSCAppMetaInfo appInfo, MSCPackageInfo packageInfo, PreloadBundleInfo preloadBundleInfo) {
        // A package with no download descriptor is skipped silently, with no listener call.
        if (packageInfo == null || packageInfo.getDdd() == null) {
            return;
        }
        DDLoadParams loadParams = new DDLoadParams(0);
        loadParams.preloadTag = 1;
        // Without bundle info, no report tags are set, the urgency keeps the DDLoadParams default,
        // and the descriptor's product type is left unchanged.
        if (preloadBundleInfo != null) {
            Map<String, String> loadTag = new HashMap<>();
            loadTag.put("aggregation", preloadBundleInfo.getAppId());
            loadTag.put("mscPublishId", preloadBundleInfo.getPublishId());
            loadTag.put("scene", preloadBundleInfo.getScene());
            loadParams.extraReportParams = loadTag;

            if (preloadBundleInfo.isImmediately()) {
                loadParams.srcUrgency = DDLoadParams.SrcUrgency.Immediately;
            } else {
                loadParams.srcUrgency = DDLoadParams.SrcUrgency.NotImmediately;
            }
            // Takes the current bundleToExtraParams map and stores the result back in the field,
            // keyed by the descriptor's bundle name.
            loadParams.bundleToExtraParams = MetaInfoLoader.buildBundleExtraParams(packageInfo.getDdd().bundleName, preloadBundleInfo.getProductType(), loadParams.bundleToExtraParams);
        }
        if (MSCAdaptor.isDebugLogEnabled()) {
            System.out.println("DDLoadMSCAdaptor " + packageInfo.toString() + " " + loadParams.extraReportParams);
            System.out.println("DDLoadMSCAdaptor SrcUrgency.Immediately " + loadParams.srcUrgency);
        }
        com.meituan.met.mercury.load.core.BusinessResourceLoader resourceLoader = ResourceLoaders.getLoader(MSCAdaptor.MSC_TAG);
        if (preloadBundleInfo != null) {
            // Writes the product type onto the descriptor object that belongs to the meta info, so
            // the value stays on it after this load.
            packageInfo.getDdd().setProductType(preloadBundleInfo.getProductType());
        }

        resourceLoader.loadBundle(packageInfo.getDdd(), loadParams, new ResourceLoadCallback() {
            @Override
            public void onSuccess(@Nullable DDResource resource) {
                // Listeners are notified before the success log. A null resource is logged with
                // empty url, name and product type.
                dispatchPreloadSuccess(appInfo, resource);
                LogEvent log = new LogEvent("DDLoadMSCAdaptor preloadDownloadPackage onSuccess");
                log.put("url", resource == null ? "" : resource.getUrl());
                log.put("name", resource == null ? "" : resource.getName());
                log.put("productType", resource == null ? "" : resource.getProductType());
                LogReporter.report(log);
            }

            @Override
            public void onFail(Exception e) {
                // Failures are only dispatched to listeners. No log event is reported here.
                dispatchPreloadFail(appInfo, e);
            }
        });
    }

    /**
     * Differs from preloadPackage: the scene is fixed to "mtPreDownload", the urgency is always
     * NotImmediately, the product type is applied only when an advance build config exists, and
     * success is not logged.
     */
    public final void preloadMainPackage(MSCAppMetaInfo appInfo) {
        // Any missing link from app to main package to descriptor ends the call without a load or
        // a listener call.
        if (appInfo == null || appInfo.getMainPackage() == null || appInfo.getMainPackage().getDdd() == null) {
            return;
        }
        DDLoadParams loadParams = new DDLoadParams(0);
        Map<String, String> loadTag = new HashMap<>();
        loadTag.put("aggregation", appInfo.getAppId());
        loadTag.put("mscPublishId", appInfo.getPublishId());
        loadTag.put("scene", "mtPreDownload");
        loadParams.preloadTag = 1;
        loadParams.extraReportParams = loadTag;
        loadParams.srcUrgency = DDLoadParams.SrcUrgency.NotImmediately;
        if (appInfo.getAdvanceBuildConfig() != null) {
            loadParams.bundleToExtraParams =
                    MetaInfoLoader.buildBundleExtraParams(
                            appInfo.getMainPackage().getDdd().bundleName,
                            appInfo.getAdvanceBuildConfig().getProductType(),
                            loadParams.bundleToExtraParams
                    );
        }
        if (MSCAdaptor.isDebugLogEnabled()) {
            System.out.println("DDLoadMSCAdaptor preloadDownloadPackage SrcUrgency.Immediately " + loadParams.srcUrgency);
        }

        com.meituan.met.mercury.load.core.BusinessResourceLoader resourceLoader = ResourceLoaders.getLoader(MSCAdaptor.MSC_TAG);
        // Without an advance build config, the descriptor keeps whatever product type it already
        // had.
        if (appInfo.getAdvanceBuildConfig() != null) {
            appInfo.getMainPackage().getDdd().setProductType(appInfo.getAdvanceBuildConfig().getProductType());
        }
        resourceLoader.loadBundle(appInfo.getMainPackage().getDdd(), loadParams, new ResourceLoadCallback() {
            @Override
            public void onSuccess(@Nullable DDResource resource) {
                dispatchPreloadSuccess(appInfo, resource);
            }

            @Override
            public void onFail(Exception e) {
                dispatchPreloadFail(appInfo, e);
            }
        });
    }

    /**
     * A thin wrapper over notifyPreloadSuccess. Both load paths send results through it.
     */
    public static void dispatchPreloadSuccess(MSCAppMetaInfo appInfo, DDResource resource) {
        notifyPreloadSuccess(appInfo, resource);
    }

    /**
     * A thin wrapper over notifyPreloadFail, used by both load paths on failure.
     */
    public static void dispatchPreloadFail(MSCAppMetaInfo appInfo, Exception e) {
        notifyPreloadFail(appInfo, e);
    }
}
