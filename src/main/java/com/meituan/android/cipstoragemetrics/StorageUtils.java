/*
 * Measures how much storage the app and the device data partition use. loadAppStorageStats prefers
 * the system StorageStatsManager figures on Android O and above and falls back to walking the
 * app's directories with computeDirSize; either way the result goes into the shared static
 * cachedStats. The other helpers locate the app's data, external and shared-preferences
 * directories and read free and total space on the data partition through StatFs.
 */
package com.meituan.android.cipstoragemetrics;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.annotation.RequiresApi;

import com.meituan.android.cipstorage.utils.CipsLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class StorageUtils {

    /**
     * Shared by every caller and replaced on each load that does not return early.
     */
    public static AppStorageStats cachedStats = null;

    public static class FileEntry {

        public String name;
        public long size;
    }

    public static class AppStorageStats {

        public long dataBytes; // 应用使用的外部和内部存储空间，包括应用数据和缓存
        public long cacheBytes; // 应用使用的外部和内部存储缓存空间
        public long appBytes; // 应用的安装包占用空间
    }

    /**
     * On the fallback path appBytes stays 0, dataBytes is the internal data directory plus the
     * app's external directory (the parent of the external cache dir), and cacheBytes covers only
     * the internal cache. Both paths assign cachedStats, so it is non-null at the log call.
     */
    public static AppStorageStats loadAppStorageStats(Context context, boolean isForceLoad) {
        if (cachedStats != null && isForceLoad) {
            return cachedStats;
        }
        StorageStats stats = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stats = queryStorageStats(context);
            if (stats != null) {
                cachedStats = new AppStorageStats();
                cachedStats.dataBytes = stats.getDataBytes();
                cachedStats.cacheBytes = stats.getCacheBytes();
                cachedStats.appBytes = stats.getAppBytes();
            }
        }
        if (stats == null) {
            long dataSize = computeDirSize(getAppDataDir(context), null);
            long cacheSize = computeDirSize(context.getCacheDir(), null);
            long extSize = computeDirSize(getExternalCacheParentDir(context), null);
            cachedStats = new AppStorageStats();
            cachedStats.dataBytes = dataSize + extSize;
            cachedStats.cacheBytes = cacheSize;
        }
        CipsLogger.getInstance().log("getAppStorageStats ", cachedStats.dataBytes, cachedStats.cacheBytes);
        return cachedStats;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static StorageStats queryStorageStats(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            UUID storageUuid = storageManager.getUuidForPath(context.getFilesDir());
            return storageStatsManager.queryStatsForUid(storageUuid, context.getApplicationInfo().uid);
        } catch (IOException e) {
            return null;
        }
    }

    public static File getAppDataDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir();
        }
        // Before Android N there is no getDataDir, so the parent of the internal cache directory
        // stands in for the data directory.
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            return cacheDir.getParentFile();
        }
        return null;
    }

    public static File getExternalCacheParentDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            return cacheDir.getParentFile();
        }
        return null;
    }

    // Recursive size of a file or directory; when metrics is given, adds one entry per direct child
    public static long computeDirSize(File path, List<FileEntry> metrics) {
        if (path == null || !path.exists()) {
            return 0;
        }
        if (path.isFile()) {
            return path.length();
        }

        File[] files = path.listFiles();
        if (files == null || files.length < 1) {
            return 0;
        }

        long total = path.length();
        for (File file : files) {
            long size = computeDirSize(file, null);
            if (metrics != null) {
                FileEntry entry = new FileEntry();
                if (file.isFile()) {
                    entry.name = file.getName();
                } else {
                    // The trailing slash marks directory entries so they can be told apart from
                    // files in the metrics list.
                    entry.name = file.getName() + "/";
                }
                entry.size = size;
                metrics.add(entry);
            }
            total += size;
        }
        return total;
    }

    public static long getAvailableDataBytes() {
        File dataFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataFile.getPath());
        // Holding the block size in a long makes the multiplication run in 64 bits, so large
        // partitions do not overflow int.
        long blockSize = statFs.getBlockSize();
        return blockSize * statFs.getAvailableBlocks();
    }

    public static long getTotalDataBytes() {
        File dataFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataFile.getPath());
        long blockSize = statFs.getBlockSize();
        return blockSize * statFs.getBlockCount();
    }

    public static File getSharedPrefsDir(Context context) {
        File data = getAppDataDir(context);
        if (data == null) {
            return null;
        }
        // Builds the path only; the directory is not checked for existence.
        return new File(data.getAbsolutePath() + File.separator + "shared_prefs");
    }

    public static boolean isExternalStorageMounted() {
        String extStatus = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or any other state returns false.
        return extStatus.equals(Environment.MEDIA_MOUNTED);
    }

    public static AppStorageStats getAppStorageStats(Context context) {
        return loadAppStorageStats(context, true);
    }
}
