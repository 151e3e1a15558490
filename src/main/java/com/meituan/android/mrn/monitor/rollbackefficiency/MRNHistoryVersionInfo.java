package com.meituan.android.mrn.monitor.rollbackefficiency;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The versions of one bundle that rendered pages, and the rollback versions it received but did
 * not use, each with the time it was last recorded (ms); kept as JSON by {@link UsedVersionManager}.
 */
public class MRNHistoryVersionInfo {
    public String latestVersion;
    public long latestVersionTime;
    public Map<String, Long> historyUsedVersionMap = new ConcurrentHashMap<>();
    public Map<String, Long> receiveRollbackVersionMap = new ConcurrentHashMap<>();

    public MRNHistoryVersionInfo() {
    }

    /** A copy whose maps are its own (a parsed copy's maps may be plain ones, or missing). */
    public MRNHistoryVersionInfo(MRNHistoryVersionInfo other) {
        latestVersion = other.latestVersion;
        latestVersionTime = other.latestVersionTime;
        if (other.historyUsedVersionMap != null) {
            historyUsedVersionMap.putAll(other.historyUsedVersionMap);
        }
        if (other.receiveRollbackVersionMap != null) {
            receiveRollbackVersionMap.putAll(other.receiveRollbackVersionMap);
        }
    }

    /**
     * The version becomes the latest and is recorded as used now; used versions not recorded
     * within the retention time are dropped.
     */
    public void addUsedVersion(String version, long retentionMs) {
        long now = System.currentTimeMillis();
        latestVersion = version;
        latestVersionTime = now;
        historyUsedVersionMap.put(version, now);
        for (Iterator<Long> it = historyUsedVersionMap.values().iterator(); it.hasNext(); ) {
            Long time = it.next();
            if (time == null || now - time > retentionMs) {
                it.remove();
            }
        }
    }

    public void addReceiveRollbackVersion(String version) {
        receiveRollbackVersionMap.put(version, System.currentTimeMillis());
    }
}
