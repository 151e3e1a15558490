package com.meituan.msc.modules.update.pkg;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptor;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.ResourceLoadCallback;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.msc.common.perf.PerfEventNames;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.util.perf.PerfEventRecorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the base package (the container's script library that every app runs on) from the
 * package service, the "mscsdk" loader, for the engines that ask for it.
 */
public class PackageLoadManager {
    public static final String TAG = "PackageLoadManager";
    /**
     * The published base package's name in the package service: the app id UsedVersionManager
     * treats as the SDK base package.
     */
    public static final String BASE_PACKAGE_NAME = "mscsdk_base";

    public static volatile PackageLoadManager instance;

    /**
     * How the newest base package load went (the package asked for, its start and end times, the
     * source), shared with the engines that asked.
     */
    public final Map<String, Object> basePackageLoadInfo = new ConcurrentHashMap<>();

    public static PackageLoadManager getInstance() {
        if (instance == null) {
            synchronized (PackageLoadManager.class) {
                if (instance == null) {
                    instance = new PackageLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the debug base package when one is named, else the given one, else the published one;
     * the recorder traces the load and the callback hears how it went.
     */
    public void loadBasePackage(PerfEventRecorder recorder, AppEngine engine, String debugPackageName, String packageName,
                                UpdateCallback<DDResource> callback) {
        String name = !TextUtils.isEmpty(debugPackageName) ? debugPackageName
                : !TextUtils.isEmpty(packageName) ? packageName : BASE_PACKAGE_NAME;
        basePackageLoadInfo.put("packageName", name);
        basePackageLoadInfo.put("loadStart", System.currentTimeMillis());
        recorder.beginEvent(PerfEventNames.LOAD_LATEST_BASE_PACKAGE);
        ResourceLoaderFactory.getLoader("mscsdk").loadNewest(name, DDLoadStrategy.NET_FIRST, null, new LoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                recorder.endEvent(PerfEventNames.LOAD_LATEST_BASE_PACKAGE);
                basePackageLoadInfo.put("loadEnd", System.currentTimeMillis());
                basePackageLoadInfo.put("sourceFrom", resource.isFromNet() ? "network" : "local");
                callback.onSuccess(resource);
            }

            @Override
            public void onFail(Exception e) {
                recorder.endEvent(PerfEventNames.LOAD_LATEST_BASE_PACKAGE);
                basePackageLoadInfo.put("loadEnd", System.currentTimeMillis());
                ReporterLogger.w(TAG, "base package load failed", engine.getAppId(), name, e);
                callback.onFailure(e.getMessage(), e instanceof AppLoadException ? (AppLoadException) e : new AppLoadException(e));
            }
        });
    }

    /**
     * Loads an app package of the package service, the version the meta info names for it, from the
     * container's loader; the callback hears of the package once its resource is set. The context,
     * the flag and the reporter are not read (nothing tells what they change here), nor are the
     * source and the scene, which only name the load.
     */
    public void loadPackage(Context context, PackageInfoWrapper packageInfo, boolean flag, String source, String from,
                            PackageLoadReporter reporter, UpdateCallback<PackageInfoWrapper> callback) {
        final long start = System.currentTimeMillis();
        ResourceLoadCallback loadCallback = new ResourceLoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                packageInfo.setResource(resource);
                packageInfo.setLoadTime(start, System.currentTimeMillis());
                callback.onSuccess(packageInfo);
            }

            @Override
            public void onFail(Exception e) {
                ReporterLogger.w(TAG, "package load failed", packageInfo.getPackageName(), from, e);
                callback.onFailure(e.getMessage(), e instanceof AppLoadException ? (AppLoadException) e : new AppLoadException(e));
            }
        };
        if (packageInfo.bundle != null) {
            ResourceLoaderFactory.getLoader(MSCAdaptor.MSC_TAG).loadBundle(packageInfo.bundle, null, loadCallback);
        } else {
            ResourceLoaderFactory.getLoader(MSCAdaptor.MSC_TAG).loadVersion(packageInfo.getPackageName(), packageInfo.getVersion(), null, loadCallback);
        }
    }
}
