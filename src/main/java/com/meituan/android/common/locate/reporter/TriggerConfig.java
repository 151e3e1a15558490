package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * How often the cell trigger may fire: the quiet time after it starts listening and the least
 * time between two service-state or two cell-location triggers, in milliseconds.
 */
public class TriggerConfig {
    private static volatile TriggerConfig sInstance;
    /** When set, the cell trigger fires from the start, without the quiet time. */
    public boolean isStartInitGetCellInfo = false;
    public long mGetCellInfoThreshold = 10 * 1000L;
    public long mServiceStateThreshold = 30 * 1000L;
    public long mCellLocationThreshold = 30 * 1000L;

    private TriggerConfig() {
        SharedPreferences preferences = ConfigCenter.getSharePreference();
        if (preferences != null) {
            isStartInitGetCellInfo = preferences.getBoolean("is_start_init_get_cell_info", isStartInitGetCellInfo);
            mGetCellInfoThreshold = preferences.getLong("get_cell_info_threshold", mGetCellInfoThreshold);
            mServiceStateThreshold = preferences.getLong("service_state_threshold", mServiceStateThreshold);
            mCellLocationThreshold = preferences.getLong("cell_location_threshold", mCellLocationThreshold);
        }
    }

    public static TriggerConfig getInstance() {
        if (sInstance == null) {
            synchronized (TriggerConfig.class) {
                if (sInstance == null) {
                    sInstance = new TriggerConfig();
                }
            }
        }
        return sInstance;
    }
}
