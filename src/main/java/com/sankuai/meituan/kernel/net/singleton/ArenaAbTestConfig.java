package com.sankuai.meituan.kernel.net.singleton;

import java.util.Map;
import java.util.TreeMap;

/**
 * The AB test strategies that the network kernel reports with its requests, by experiment key.
 */
public class ArenaAbTestConfig {

    public static final ArenaAbTestConfig INSTANCE = new ArenaAbTestConfig();

    public final Map<String, String> strategies = new TreeMap<>();

    public static ArenaAbTestConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the strategies, sorted by key.
     */
    public synchronized Map<String, String> getStrategies() {
        return new TreeMap<>(strategies);
    }
}
