/*
 * Wipes app-private storage by emptying directories recursively. clearAppCache empties the cache
 * and files directories, then the shared_prefs and databases directories built from
 * DATA_DIR_PREFIX plus the package name, all through deleteDirectory, which reports runtime
 * failures instead of throwing. It also checks whether external storage is mounted.
 */
package com.meituan.qcs.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.io.File;

public class FileUtils {
    /**
     * Public and not final, so any caller can change the base used for the shared_prefs and
     * databases paths.
     */
    public static String DATA_DIR_PREFIX = "/data/data/";

    /* 根据路径，删除文件夹下的所有内容 */
    public static void deleteDirectory(final String dirPath) {
        // An empty path is only logged; execution still goes on to the listing below.
        if (TextUtils.isEmpty(dirPath)) {
            QcscLogger.log("FileUtils", "Empty Directory!");
        }
        try {
            //获取底下所有文件、目录构成的文件数组
            final File[] cacheFiles = new File(dirPath).listFiles();
            // When the path is not a listable directory, listFiles returns null, and the
            // NullPointerException from this loop is caught below and reported.
            for (File cacheFile : cacheFiles) {
                if (cacheFile.isDirectory()) {
                    // Children are emptied first because File.delete fails on a non-empty
                    // directory; the top directory itself is kept and only its contents go.
                    deleteDirectory(cacheFile.getPath());
                }
                cacheFile.delete();
            }
        } catch (RuntimeException e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.utils.FileUtil",
                    "com.meituan.qcs.c.android.utils.FileUtil.cleanDirectory(java.lang.String)");
            e.printStackTrace();
        }
    }

    /**
     * 清除所有数据，包含清除缓存、文件，删除数据库、SharePreference
     */
    public static void clearAppCache(Context context) {
        final String cacheDir = context.getCacheDir().getAbsolutePath();
        final String fileDir = context.getFilesDir().getAbsolutePath();
        deleteDirectory(cacheDir);
        deleteDirectory(fileDir);

        clearSharedPrefs(context);
        clearDatabases(context);

    }

    public static void clearDatabases(Context context) {
        final File dbDir = new File(DATA_DIR_PREFIX + context.getPackageName() + "/databases");
        deleteDirectory(dbDir.getAbsolutePath());
    }

    public static void clearSharedPrefs(Context context) {
        final File sharedPrefsDir = new File(DATA_DIR_PREFIX + context.getPackageName() + "/shared_prefs");
        deleteDirectory(sharedPrefsDir.getAbsolutePath());
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it returns false.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

    }
}
