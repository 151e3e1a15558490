package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.FileUtils;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.engine.MRNBundle;

import java.io.File;

/**
 * The debug panel's hold on installed bundles: the versions it locked (kept in the preferences
 * "mrn_debug_bundle_lock", by complete name), and removing a version.
 */
public class DebugInitializer {

    public static final String PREFERENCES_NAME = "mrn_debug_bundle_lock";

    private static final DebugInitializer INSTANCE = new DebugInitializer();

    public static DebugInitializer getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return MRNContextHolder.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void lockBundle(String name, String version, boolean lock) {
        String key = MRNBundle.getCompleteName(name, version);
        if (lock) {
            preferences().edit().putBoolean(key, true).apply();
        } else {
            preferences().edit().remove(key).apply();
        }
    }

    public boolean isLocked(String name, String version) {
        return preferences().getBoolean(MRNBundle.getCompleteName(name, version), false);
    }

    /**
     * Deletes the bundle's folder; a locked version only when forced, and its lock goes with it.
     */
    public void removeBundle(MRNBundle bundle, boolean force) {
        if (bundle == null || (!force && bundle.isLocked())) {
            return;
        }
        FileUtils.deleteDir(new File(bundle.getBundlePath()));
        lockBundle(bundle.name, bundle.version, false);
    }
}
