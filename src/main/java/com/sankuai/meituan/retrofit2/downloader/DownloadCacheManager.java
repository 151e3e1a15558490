/*
 * Provides the directory that download temp files live in and prunes old files from it. The
 * constructor resolves the directory through CIPStorageCenter and creates it if it is absent;
 * getTempFile builds "<name>.tmp" paths inside it. scheduleCleanup starts a background thread that
 * runs cleanStaleFiles. That method scans only when the last clean time stored under
 * LAST_CLEAN_TIME_KEY is more than two days old. It deletes files last modified more than five
 * days ago and then records the current time. The scan and getTempFile lock on the same instance
 * monitor.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Logging;

import java.io.File;

/**
 *
 * 下载缓存管理器，生成下载缓存文件，并清理过期的缓存文件。
 * 缓存目录由CIPStorageCenter提供，目录名为retrofit_download。
 *
 * 清理机制：
 * 若上次清理时间距今已超过2天，则在后台线程中删除最后修改时间距今超过5天的文件。
 */
public class DownloadCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public File cacheDir;
    /**
     * May be null, in which case log drops messages silently.
     */
    public Logging.LogListener listener;

    public static final String CACHE_DIR_NAME = "retrofit_download";
    public static final String TEMP_SUFFIX = ".tmp";
    /*CIPStorageCenter store key, 缓存上次清理time*/
    public static final String LAST_CLEAN_TIME_KEY = "download_last_clean_time";

    /*1小时的毫秒值*/
    public static final long ONE_HOUR_MILLIS = 3600L * 1000;
    /*1天的毫秒值*/
    public static final long ONE_DAY_MILLIS = 86400L * 1000;
    /*2天的毫秒值*/
    public static final long TWO_DAYS_MILLIS = 172800L * 1000;

    public DownloadCacheManager(Context context, Logging.LogListener listener) {
        if (PatchProxy.isSupport(new Object[] { context, listener }, this, changeQuickRedirect,
                236382)) {
            PatchProxy.accessDispatch(new Object[] { context, listener }, this, changeQuickRedirect,
                    236382);
            return;
        }
        this.context = context;
        this.cacheDir = CIPStorageCenter.requestFilePath(context, "mtplatform", CACHE_DIR_NAME, Callback2.DEFAULT_SCOPE);
        // If mkdirs cannot create the directory, the exists check in getTempFile later makes it
        // return null.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        this.listener = listener;
    }

    /**
     * 若上次清理时间已经大于2天，做一次过期文件的扫描清理
     *
     * 使用缓存文件上次修改时间和当前时间相减，若超过5天则视为过期并删除；
     * lastModified为0的文件不删除。
     */
    public final void cleanStaleFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1823868)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1823868);
            return;
        }
        // 判断缓存路径是否存在，且为目录
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            // A missing key reads as 0, so on the first run on a device the two-day check always
            // passes.
            long lastCleanTime = getCipStorage(this.context).getLong(LAST_CLEAN_TIME_KEY, 0L);

            // 若当前时间与上次清理时间相差间隔大于两天，则遍历清理
            if (System.currentTimeMillis() - lastCleanTime > TWO_DAYS_MILLIS) {
                // Uses the same monitor as the synchronized getTempFile, so no temp path is handed
                // out while the scan is running.
                synchronized (this) {
                    File[] fileList = cacheDir.listFiles();
                    // Whether the listing is null, empty or full, the clean time is saved after
                    // this block, which restarts the two-day window.
                    if (fileList != null && fileList.length > 0) {
                        log("delete stale file list size: " + fileList.length);
                        for (File file : fileList) {
                            if (file != null && file.exists()) {
                                long lastModify = file.lastModified();
                                long duration = System.currentTimeMillis() - lastModify;

                                // 过期文件扫描清理：若上次修改时间距今超过5天则删除文件
                                if (lastModify > 0 && duration > 5 * ONE_DAY_MILLIS) {
                                    file.delete();
                                    // This line logs even when delete returns false.
                                    log("delete stale file: " + file.getPath());
                                }
                            }
                        }
                    }

                    // 记录本次清理时间
                    getCipStorage(this.context)
                            .setLong(LAST_CLEAN_TIME_KEY, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 返回缓存目录下以fileName加.tmp后缀命名的文件，缓存目录不可用时返回null
     */
    public synchronized File getTempFile(String fileName) {
        if (PatchProxy.isSupport(new Object[] {fileName}, this, changeQuickRedirect,
                14678808)) {
            return (File) PatchProxy.accessDispatch(new Object[] {fileName}, this,
                    changeQuickRedirect, 14678808);
        }
        // The directory is checked on every call because it can be removed after construction;
        // callers must handle a null result. Example: "a" gives <cacheDir>/a.tmp.
        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            return new File(cacheDir, fileName + TEMP_SUFFIX);
        }
        return null;
    }

    public final void log(String logString) {
        if (PatchProxy.isSupport(new Object[] { logString }, this, changeQuickRedirect,
                        2191758)) {
            PatchProxy.accessDispatch(new Object[] { logString }, this, changeQuickRedirect,
                    2191758);
            return;
        }
        if (listener != null) {
            listener.log(logString);
        }
    }

    /**
     * 在后台线程中尝试清理过期缓存文件
     * */
    public void scheduleCleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13114776)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13114776);
        } else {
            // Each call starts a new thread; the two-day check in cleanStaleFiles, not this
            // method, limits how often files are actually scanned. Any throwable is caught and
            // printed so it does not escape the thread.
            Thread t = Jarvis.newThread("rt-downloader-rsf", new Runnable() {
                @Override
                public void run() {
                    try {
                        log("tryRemoveStaleFile...");
                        cleanStaleFiles();
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }

    public File getCacheDir() {
        return this.cacheDir;
    }

    public static CIPStorageCenter getCipStorage(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect,
                        10870488)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[] { context }, null,
                    changeQuickRedirect, 10870488);
        }
        // Both the read and the write of the last clean time go through this method, so they use
        // the same "mtplatform" store.
        return CIPStorageCenter.instance(context, "mtplatform", 2);
    }
}
