/*
 * Answers whether user sessions are uploaded, whether motion state is open and whether any given
 * business key is allowed, reading the shared preferences that ConfigCenter gives for a context.
 * One instance is made on the first call with double-checked locking. Each answer rereads the
 * preferences, so changed settings show without a new instance. With no preferences every answer
 * is false.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether user sessions and motion states are sampled, and for which businesses.
 */
public class UserSessionConfig {
    private static volatile UserSessionConfig sInstance;
    private final SharedPreferences mPreferences;

    private UserSessionConfig(Context context) {
        mPreferences = ConfigCenter.getSharePreference(context);
    }

    /**
     * Only the context of the first call is used; contexts passed later are ignored.
     */
    public static UserSessionConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserSessionConfig.class) {
                if (sInstance == null) {
                    sInstance = new UserSessionConfig(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isUploadUserSession() {
        return mPreferences != null && mPreferences.getBoolean("is_upload_user_session", false);
    }

    public boolean isOpenMotionState() {
        return mPreferences != null && mPreferences.getBoolean("is_open_motion_state", false);
    }

    /** True when one of the businesses is in the allowed set of the settings. */
    public boolean isAllowBiz(Set<String> bizKeys) {
        if (mPreferences == null || bizKeys == null) {
            return false;
        }
        // A missing set reads as empty, so nothing is allowed. For example, allowed {"a","b"} and
        // keys {"c","b"} gives true at "b"; empty keys give false.
        Set<String> allowed = mPreferences.getStringSet("user_session_allow_biz", new HashSet<String>());
        for (String key : bizKeys) {
            if (allowed.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
