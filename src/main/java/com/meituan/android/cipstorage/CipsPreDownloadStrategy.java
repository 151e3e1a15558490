package com.meituan.android.cipstorage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Limits how often a resource is pre-downloaded: a key allowed once is refused again until the
 * interval of its rule has passed.
 */
public class CipsPreDownloadStrategy {

    private static final CipsPreDownloadStrategy INSTANCE = new CipsPreDownloadStrategy();
    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    private final ConcurrentHashMap<String, Long> lastAllowed = new ConcurrentHashMap<>();

    public static CipsPreDownloadStrategy getInstance() {
        return INSTANCE;
    }

    /** True (refused) when the experiment's window of the framework type has not passed since the key was last allowed. */
    public boolean checkStrategy(int framework, String key) {
        long[] duration = CleanExperiment.getTypeDuration(framework);
        long hours = duration == null || duration.length == 0 ? 0 : duration[0];
        return refuse(framework + "_" + key, hours);
    }

    /** True (refused) when an enabled limit's interval has not passed since the key was last allowed; no limit refuses nothing. */
    public boolean checkRule(StrategyConfig.CleanLimit cleanLimit, String key) {
        if (cleanLimit == null || !cleanLimit.isEnabled()) {
            return false;
        }
        return refuse(key, cleanLimit.intervalHours);
    }

    private boolean refuse(String key, long hours) {
        if (hours <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = lastAllowed.get(key);
        if (last != null && now - last < hours * MILLIS_PER_HOUR) {
            return true;
        }
        lastAllowed.put(key, now);
        return false;
    }
}
