package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.common.MRNContextHolder;

import java.io.File;

/**
 * Where the container keeps its files on the device.
 */
public class MRNStorageManager {

    private static final MRNStorageManager INSTANCE = new MRNStorageManager();

    public static MRNStorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The directory downloaded bundles go to: "bundles" in the container's "mrn_cache" storage,
     * kept apart per engine environment as the engine caches are ({@link EngineCacheUtils}).
     */
    public File getBundleDownloadDir() {
        File dir = getCacheDir(MRNContextHolder.getContext(), "bundles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The folder of that name in the container's "mrn_cache" storage, per engine environment; not
     * created here.
     */
    public static File getCacheDir(Context context, String folder) {
        return CIPStorageCenter.requestFilePath(context, "mrn_cache", EngineCacheUtils.getCachePathPrefix(context) + folder);
    }
}
