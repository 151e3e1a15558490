/*
 * Logs, at info level and under one tag, the base package an engine loaded: the app id, package
 * name, version and source.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * Logs what an engine runs on.
 */
public class EngineInfoReporter {
    public static final String TAG = "EngineInfoReporter";

    /**
     * Neither argument is checked, so a null engine or package throws a NullPointerException
     * before anything is logged.
     */
    public static void onBasePackageLoaded(AppEngine engine, PackageInfoWrapper basePackage) {
        ReporterLogger.info(TAG, "base package loaded", engine.getAppId(), basePackage.getPackageName(),
                basePackage.getVersion(), basePackage.getSourceFrom());
    }
}
