package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engines of the apps.
 */
public class EngineManager {

    /**
     * The running engine of each app: the one its container screen or a preload made last.
     */
    public static final Map<String, AppEngine> engines = new ConcurrentHashMap<>();

    /**
     * How the engine's runtime came to be, as the package reports name it.
     */
    public static String getRuntimeSource(AppEngine engine) {
        return engine.runtimeSource;
    }

    /**
     * The QuickJS white list changed: engines made from now on choose their script engine by the
     * new list; a running or preloaded engine keeps the script engine it was made with.
     */
    public static void onQuickJsConfigChanged() {
        ReporterLogger.log("EngineManager", "onQuickJsConfigChanged");
    }

    /**
     * The engines are called on for the reason given. A running or preloaded engine has nothing to
     * wake: the call is only logged.
     */
    public static void activate(EngineCallReason reason) {
        ReporterLogger.log("EngineManager", "activate", reason);
    }

    /**
     * The engine kept alive past its screen for the next launch of its app. No engine outlives its
     * screen here (a preload's stays in {@link #engines}), so there is none.
     */
    public static AppEngine getKeepAliveEngine() {
        return null;
    }

    public static AppEngine getEngine(String appId) {
        return appId == null ? null : engines.get(appId);
    }

    public static void putEngine(AppEngine engine) {
        engines.put(engine.getAppId(), engine);
    }

    /**
     * The engine is gone with its screen; a newer engine of the app stays.
     */
    public static void removeEngine(AppEngine engine) {
        engines.remove(engine.getAppId(), engine);
    }
}
