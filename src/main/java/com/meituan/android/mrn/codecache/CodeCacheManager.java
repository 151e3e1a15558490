package com.meituan.android.mrn.codecache;

import android.content.Context;

import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNStorageManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The compiled code caches of the bundles, one file per bundle version ("<complete name>.cache")
 * in "code_cache" of the container's "mrn_cache" storage, per engine environment. The script
 * engine writes them; none runs in this build, so only caches put there by other means are found.
 */
public class CodeCacheManager {

    private static final CodeCacheManager INSTANCE = new CodeCacheManager();

    private final Store store = new Store();

    public static CodeCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The entries of the cache folder, by the bundles' complete names.
     */
    public class Store {

        /** The entry of that bundle version, null when it has no cache. */
        public CodeCacheEntry getEntry(String completeName) {
            File file = getFile(completeName);
            return file.isFile() ? new CodeCacheEntry(file.getPath(), file.length()) : null;
        }
    }

    public Store getStore() {
        return store;
    }

    /** The cache file of that bundle version, whether it exists or not. */
    public File getFile(String completeName) {
        Context context = MRNContextHolder.getContext();
        File dir = MRNStorageManager.getCacheDir(context, "code_cache");
        return new File(dir, completeName + ".cache");
    }

    public boolean isCached(MRNBundle bundle) {
        return bundle != null && store.getEntry(bundle.getCompleteName()) != null;
    }

    /** Deletes the caches of bundle versions that are no longer installed. */
    public void clearOutOfDateCodeCache() {
        File dir = getFile("").getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Set<String> installed = new HashSet<>();
        for (MRNBundle bundle : MRNBundleManager.sharedInstance().getInstalledBundles()) {
            installed.add(bundle.getCompleteName() + ".cache");
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".cache") && !installed.contains(file.getName())) {
                file.delete();
            }
        }
    }
}
