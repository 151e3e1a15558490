package com.meituan.mmp.lib.mp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The record of the container's app engines across its processes. The old engine is not in this
 * app, so no engine is recorded.
 */
public class GlobalEngineMonitor {
    private static final GlobalEngineMonitor INSTANCE = new GlobalEngineMonitor();

    private final List<AppEngineRecord> records = new CopyOnWriteArrayList<>();

    public static class AppEngineRecord {
        public String appId;
        public MMPProcess process;
        public boolean keepAlive;
    }

    public static GlobalEngineMonitor getInstance() {
        return INSTANCE;
    }

    public List<AppEngineRecord> getRecords() {
        return new ArrayList<>(records);
    }

    public void removeEngine(String appId) {
        for (AppEngineRecord record : records) {
            if (TextUtils.equals(record.appId, appId)) {
                records.remove(record);
            }
        }
    }
}
