package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * The engines of the apps.
 */
public class EngineManager {

    /**
     * How the engine's runtime came to be, as the package reports name it.
     */
    public static String getRuntimeSource(AppEngine engine) {
        return engine.runtimeSource;
    }

    /**
     * The QuickJS white list changed: engines made from now on choose their script engine by the
     * new list. No engine is kept ready ahead of use here, so none has to be dropped.
     */
    public static void onQuickJsConfigChanged() {
        ReporterLogger.log("EngineManager", "onQuickJsConfigChanged");
    }

    /**
     * The engines are called on for the reason given. No engine is kept ready ahead of use here, so
     * there is none to wake: the call is only logged.
     */
    public static void activate(EngineCallReason reason) {
        ReporterLogger.log("EngineManager", "activate", reason);
    }

    /**
     * The engine kept alive for the next launch of its app. No engine is kept ready ahead of use
     * here, so there is none.
     */
    public static AppEngine getKeepAliveEngine() {
        return null;
    }
}
