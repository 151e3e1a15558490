package com.meituan.android.mrn.debug;

import android.content.Context;

import com.meituan.android.mrn.engine.MRNStorageManager;

import java.io.File;

/**
 * How the debug panel updates a bundle: its downloads go to "debug_download" of the container's
 * "mrn_cache" storage, per engine environment.
 */
public class DebugUpdateConfig {

    public File getDownloadDir(Context context) {
        File dir = MRNStorageManager.getCacheDir(context, "debug_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
