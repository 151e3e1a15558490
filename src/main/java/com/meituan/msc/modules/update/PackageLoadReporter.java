/*
 * Writes package-load reports to the container log through ReporterLogger, each carrying the
 * reporter's app id. Durations and successes go at info level, while failures and invalid local
 * packages go as warnings. describe turns a PackageInfo2 into one text that every load report
 * uses. create makes a reporter for an engine's app, and DEFAULT, returned by
 * Companion.getDefault, is one shared reporter whose app id is null.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * Reports to the container's log how the package loads of an app went: durations, successes,
 * failures and local files found invalid.
 */
public class PackageLoadReporter {
    public static final String TAG = "PackageLoadReporter";
    public static final PackageLoadReporter DEFAULT = new PackageLoadReporter(null);

    /**
     * The reporter of no particular app.
     */
    public static class Companion {
        public static PackageLoadReporter getDefault() {
            return DEFAULT;
        }
    }

    public final String appId;

    public PackageLoadReporter(String appId) {
        this.appId = appId;
    }

    public static PackageLoadReporter create(AppEngine engine) {
        // The engine's app id is read once, here, and kept for every later report.
        return new PackageLoadReporter(engine.getAppId());
    }

    public void reportLoadDuration(PackageInfo2 packageInfo, long durationMs) {
        ReporterLogger.info(TAG, "msc.package.load.duration", appId, describe(packageInfo), durationMs);
    }

    public void reportLoadSuccess(PackageInfo2 packageInfo) {
        ReporterLogger.info(TAG, "msc.package.load.success", appId, describe(packageInfo));
    }

    public void reportLoadFailure(PackageInfo2 packageInfo, AppLoadException e) {
        ReporterLogger.w(TAG, "msc.package.load.failed", appId, describe(packageInfo), e);
    }

    /**
     * Name, version, source, runtime source and the load phases of the package.
     */
    public static String describe(PackageInfo2 packageInfo) {
        return packageInfo.getName() + "@" + packageInfo.getVersion() + " from " + packageInfo.sourceFrom
                + " runtime " + packageInfo.runtimeSource + " " + packageInfo.toJson4();
    }

    public void reportPackageInvalid(PackageInfoWrapper packageInfo, boolean fileExists) {
        // The flag follows its "fileExists" label, so the log names which boolean it is.
        ReporterLogger.w(TAG, "msc.package.invalid", appId, packageInfo.getPackageName(), packageInfo.getVersion(),
                "fileExists", fileExists);
    }
}
