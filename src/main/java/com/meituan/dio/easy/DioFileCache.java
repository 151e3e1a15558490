package com.meituan.dio.easy;

import java.io.File;
import java.io.IOException;

/**
 * Local copies of dio files in a cache folder, so that code which needs a plain file (a typeface,
 * a decoder) can read one; a copy is made once and used again while it exists.
 */
public class DioFileCache {
    public final File cacheDir;

    public DioFileCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The local copy of the file, made on first use; null when the file can't be read or copied.
     */
    public File getCachedFile(DioFile dioFile) {
        if (dioFile == null || !dioFile.d()) {
            return null;
        }
        File cached = new File(cacheDir, Integer.toHexString(dioFile.getPath().hashCode()) + "_" + dioFile.getLocalFile().getName());
        if (cached.exists() && cached.length() > 0) {
            return cached;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        try {
            dioFile.i(cached);
            return cached;
        } catch (IOException e) {
            cached.delete();
            return null;
        }
    }
}
