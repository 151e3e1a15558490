package com.meituan.msc.modules.engine;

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
}
