package com.meituan.android.mrn.engine;

import com.meituan.android.cipstorage.FileUtils;

import java.io.File;

/**
 * The bundles on the device as files: the installed folders, and the folder of bundles marked to
 * be removed at the next start.
 */
public class LocalBundleStore {

    private static final LocalBundleStore INSTANCE = new LocalBundleStore();

    public static LocalBundleStore getInstance() {
        return INSTANCE;
    }

    /** Removes every installed bundle. */
    public void clearAll() {
        File[] children = MRNStorageManager.getInstance().getBundleDownloadDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child);
            }
        }
    }

    /**
     * The folder beside the bundles' that holds the bundles marked to be removed; nothing marks
     * one in this build (the engine that would remove a bundle still in use is out), so it isn't
     * made.
     */
    public File getMarkToRemoveDir() {
        File bundleDir = MRNStorageManager.getInstance().getBundleDownloadDir();
        return new File(bundleDir.getParentFile(), bundleDir.getName() + "_mark_to_remove");
    }
}
