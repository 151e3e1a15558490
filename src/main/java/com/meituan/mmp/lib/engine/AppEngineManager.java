package com.meituan.mmp.lib.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app engines running in this process, by app id.
 */
public class AppEngineManager {
    private static final Map<String, AppEngine> runningEngines = new ConcurrentHashMap<>();

    public static Map<String, AppEngine> getRunningEngines() {
        return runningEngines;
    }
}
