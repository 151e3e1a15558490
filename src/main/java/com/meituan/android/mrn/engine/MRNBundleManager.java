package com.meituan.android.mrn.engine;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundles installed on the device: each is a folder of the bundle download directory with its
 * "meta.json".
 */
public class MRNBundleManager {
    private static final MRNBundleManager INSTANCE = new MRNBundleManager();

    private final List<Runnable> pendingTasks = new ArrayList<>();
    private boolean businessInitialized;

    public static MRNBundleManager sharedInstance() {
        return INSTANCE;
    }

    /** The manager of the app's bundles (one per process, whatever the context). */
    public static MRNBundleManager createInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The installed bundle of that name, or null when none is installed.
     */
    public MRNBundle getBundle(String bundleName) {
        File[] dirs = bundleName == null ? null : MRNStorageManager.getInstance().getBundleDownloadDir().listFiles();
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            BundleConfigItem item = dir.isDirectory() ? BundleConfigItem.fromFile(dir) : null;
            if (item != null && bundleName.equals(item.name)) {
                MRNBundle bundle = new MRNBundle();
                bundle.name = item.name;
                bundle.version = item.version;
                bundle.biz = item.biz;
                bundle.location = dir.getPath();
                return bundle;
            }
        }
        return null;
    }

    /**
     * The meta of every installed bundle; folders without a readable meta are left out.
     */
    public List<BundleConfigItem> getAllBundles() {
        List<BundleConfigItem> bundles = new ArrayList<>();
        File[] dirs = MRNStorageManager.getInstance().getBundleDownloadDir().listFiles();
        if (dirs == null) {
            return bundles;
        }
        for (File dir : dirs) {
            BundleConfigItem item = dir.isDirectory() ? BundleConfigItem.fromFile(dir) : null;
            if (item != null) {
                bundles.add(item);
            }
        }
        return bundles;
    }

    /**
     * Takes up the bundles of the current environment; the tasks waiting for it run now.
     */
    public void init() {
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            businessInitialized = true;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Runs the task once the manager is initialized: at once when it is, else after init.
     */
    public void executeWhenBusinessInitialized(Runnable task) {
        synchronized (pendingTasks) {
            if (!businessInitialized) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }
}
