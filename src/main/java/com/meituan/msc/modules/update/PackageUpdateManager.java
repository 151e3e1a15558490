package com.meituan.msc.modules.update;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * The packages of one engine's app: the app's meta info and the packages its launches loaded, the
 * base package among them.
 */
public class PackageUpdateManager {
    /**
     * The length of "/__app/", the prefix of a path in one of the app's packages; the package's
     * name follows it.
     */
    public static final int APP_PREFIX_LENGTH = "/__app/".length();

    public final AppEngine runtime;

    public PackageUpdateManager(AppEngine runtime) {
        this.runtime = runtime;
    }

    public AppEngine getRuntime() {
        return runtime;
    }

    /**
     * Null before the app's meta info is loaded.
     */
    public AppInfoBean getAppInfo() {
        return runtime.getMetaInfo();
    }

    /**
     * The key of the app's packages: the meta info's version, as {@code PackageInfoUtils.getPackageKey}
     * keys an app by its version; null before the meta info is loaded.
     */
    public String getPackageKey() {
        AppInfoBean appInfo = getAppInfo();
        return appInfo != null ? appInfo.getVersion() : null;
    }

    /**
     * The app's config package, as its meta info names it; null before the meta info is loaded or
     * when the app has none.
     */
    public PackageInfoWrapper getConfigPackageInfo() {
        AppInfoBean appInfo = getAppInfo();
        return appInfo != null ? appInfo.getConfigPackage() : null;
    }

    public PackageInfoWrapper getBasePackage() {
        return runtime.getPackageModule().getBasePackage();
    }

    /**
     * The loaded package of that name; null when none is loaded.
     */
    public PackageInfoWrapper getPackageInfo(String packageName) {
        return packageName == null ? null : runtime.getPackageRegistry().packages.get(packageName);
    }

    /**
     * The loaded package a file lies in: a path under "/__app/name/" is in the package of that
     * name, any other path in the app's main package; null when it is not loaded. The flag (false
     * from its one caller) is described by no file and not read.
     */
    public PackageInfoWrapper findPackageByPath(String path, boolean flag) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/__app/")) {
            int end = path.indexOf('/', APP_PREFIX_LENGTH);
            return end > APP_PREFIX_LENGTH ? getPackageInfo(path.substring(APP_PREFIX_LENGTH, end)) : null;
        }
        return getMainPackageWrapper();
    }

    /**
     * The app's loaded main package; null when it is not loaded.
     */
    public PackageInfoWrapper getMainPackageWrapper() {
        for (PackageInfoWrapper packageInfo : runtime.getPackageRegistry().packages.values()) {
            if (packageInfo.isMainPackage()) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Whether a script import waits for its files' packages to be on disk: it runs on the task
     * executor's pool, where the wait may block (a guess: no file tells when it doesn't).
     */
    public boolean shouldUseThreadPool() {
        return true;
    }
}
