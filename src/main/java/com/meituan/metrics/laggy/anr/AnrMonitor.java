package com.meituan.metrics.laggy.anr;

import android.app.ApplicationExitInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * The ANR data points: each run that the system ended for an ANR is counted, with the time and
 * description of the last one.
 */
public class AnrMonitor {

    public static final String STORAGE_NAME = "metrics_anr";
    public static final String KEY_COUNT = "anr_exit_count";
    public static final String KEY_LAST_TIME = "last_anr_exit_time";
    public static final String KEY_LAST_DESCRIPTION = "last_anr_exit_description";

    private static final AnrMonitor INSTANCE = new AnrMonitor();

    public static AnrMonitor getInstance() {
        return INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public synchronized void recordAnrExitInfo(ApplicationExitInfo info) {
        CIPStorageCenter storage = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), STORAGE_NAME, 2);
        // a run is counted once, however often its exit is looked at
        if (storage.getLong(KEY_LAST_TIME, 0L) == info.getTimestamp()) {
            return;
        }
        storage.setInteger(KEY_COUNT, storage.getInteger(KEY_COUNT, 0) + 1);
        storage.setLong(KEY_LAST_TIME, info.getTimestamp());
        storage.setString(KEY_LAST_DESCRIPTION, info.getDescription() == null ? "" : info.getDescription());
    }
}
