package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the fused location: the businesses that may use it.
 */
public class FusionLocationConfig {
    private static volatile FusionLocationConfig sInstance;
    private final SharedPreferences mPreferences;

    private FusionLocationConfig(Context context) {
        mPreferences = ConfigCenter.getSharePreference(context);
    }

    public static FusionLocationConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FusionLocationConfig.class) {
                if (sInstance == null) {
                    sInstance = new FusionLocationConfig(context);
                }
            }
        }
        return sInstance;
    }

    /** True when one of the businesses is in the allowed set of the settings. */
    public boolean isAllowBiz(Set<String> bizKeys) {
        if (mPreferences == null || bizKeys == null) {
            return false;
        }
        Set<String> allowed = mPreferences.getStringSet("fusion_allow_biz", new HashSet<String>());
        for (String key : bizKeys) {
            if (allowed.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
