/*
 * Reads four switches from the locate preferences once, in the constructor of a lazily built
 * singleton, so later changes to those preferences are not seen by an instance already built.
 * Without preferences, the reboot switch and both cache switches are off and the reboot time is
 * 30000 ms.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches of the locate sdk read from its settings: the GPS reboot and the cache modes.
 */
public class CommonConfig {
    private static volatile CommonConfig sInstance;
    public boolean mIsTurnOnGpsReboot;
    public long mGpsRebootTime;
    private boolean mNoUseDbMode;
    private boolean mNoUseDbCache;

    private CommonConfig(Context context) {
        SharedPreferences sp = ConfigCenter.getSharePreference(context);
        mIsTurnOnGpsReboot = sp != null && sp.getBoolean("is_turn_on_gps_reboot", false);
        // The same 30000 default applies when the key is absent, so a missing key and missing
        // preferences behave alike.
        mGpsRebootTime = sp == null ? 30000L : sp.getLong("gps_reboot_time", 30000L);
        mNoUseDbMode = sp != null && sp.getBoolean("no_use_db_mode", false);
        mNoUseDbCache = sp != null && sp.getBoolean("no_use_db_cache", false);
    }

    public static CommonConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommonConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonConfig(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isNoUseDbMode() {
        return mNoUseDbMode;
    }

    public boolean isNoUseDbCache() {
        return mNoUseDbCache;
    }
}
