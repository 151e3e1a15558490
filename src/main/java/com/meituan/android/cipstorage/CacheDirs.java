package com.meituan.android.cipstorage;

import java.io.File;

/**
 * The root folders of the storage code: cips under the app's files (persistent area) or cache
 * folder (cache area).
 */
public class CacheDirs {

    public static String getRootPath(boolean cache) {
        File base = cache ? Reporter.context.getCacheDir() : Reporter.context.getFilesDir();
        return new File(base, "cips").getAbsolutePath();
    }
}
