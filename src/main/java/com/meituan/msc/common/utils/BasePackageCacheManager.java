/*
 * Reads a fixed list of base library files from a package directory into an in-memory byte cache
 * shared through a lazily created singleton. preloadPackage checks the package path and hands a
 * copy of the file list to startPreload, which sets the preloading flag and queues runPreload on a
 * single background thread. runPreload calls preloadFile for each name, and preloadFile stores the
 * bytes through cacheFile. When the loop ends, runPreload clears the flag. Readers call
 * getCachedFile with the same path keys, and clearCache empties the map.
 */
package com.meituan.msc.common.utils;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 基础库预加载管理器
 */
public class BasePackageCacheManager {

    public static final String TAG = "BasePackageCacheManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    public static volatile BasePackageCacheManager instance;
    /**
     * One worker thread, so queued preload tasks run one after another and never on the caller's
     * thread.
     */
    public static final ExecutorService preloadExecutor = Jarvis.newSingleThreadExecutor(
            "msc-view-source-base-preload");
    //字节数据
    public ConcurrentHashMap<String, byte[]> pageCache;
    //防重复标记
    public volatile boolean preloading;

    /**
     * Names relative to the package path, with some in a comps subfolder; preloadPackage copies
     * this set for each run.
     */
    public static final Set<String> baseLibFiles = new HashSet<>(Arrays.asList(
            "page-bootstrap.js",
            "pageframe.js",
            "comps/style.css",
            "comps/view.js",
            "comps/view.service.js",
            "comps/text.js",
            "comps/text.service.js",
            "comps/rich-text.service.js",
            "comps/rich-text.js",
            "comps/video.service.js",
            "comps/video.js",
            "comps/image.js",
            "comps/image.service.js",
            "comps/scroll-view.js",
            "comps/scroll-view.service.js",
            "comps/navigator.service.js",
            "comps/navigator.js",
            "comps/swiper.js",
            "comps/swiper.service.js",
            "comps/swiper-item.js",
            "comps/swiper-item.service.js",
            "comps/button.js",
            "comps/button.service.js",
            "comps/input.js",
            "comps/input.service.js",
            "comps/canvas.service.js",
            "comps/canvas.js"
    ));

    public BasePackageCacheManager() {
        pageCache = new ConcurrentHashMap<>();
        preloading = false;
    }

    /**
     * Checks once without the lock for speed, then again inside it so two racing callers still
     * create just one instance.
     */
    public static BasePackageCacheManager getInstance() {
        if (instance == null) {
            synchronized (BasePackageCacheManager.class) {
                if (instance == null) {
                    instance = new BasePackageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在预加载线程中依次加载文件，结束后重置预加载状态
     */
    public static void runPreload(BasePackageCacheManager manager, HashSet<String> hashSet, String path) {
        long startTime = SystemClock.elapsedRealtime();
        int successCount = 0;
        // A null set gives a total of 0, so the log reads 0/0 files.
        int totalFiles = hashSet != null ? hashSet.size() : 0;

        try {
            if (hashSet != null && !hashSet.isEmpty()) {
                for (String fileName : hashSet) {
                    boolean success = manager.preloadFile(path, fileName);
                    if (success) {
                        successCount++;
                    }
                }
            }

            long cost = SystemClock.elapsedRealtime() - startTime;
            ReporterLogger.w(TAG, "基础库预加载完成，成功加载 " + successCount +
                    "/" + totalFiles + " 个文件，耗时 " + cost + "ms");

        } catch (Exception e) {
            ReporterLogger.errorWithException(TAG, "基础库预加载过程发生异常", e);
        } finally {
            // 重置预加载状态
            manager.preloading = false;
        }
    }


    /**
     * 缓存文件到内存
     */
    public final void cacheFile(String fileKey, byte[] content) {
        // Null or empty keys and zero-length content are dropped, so the cache never holds empty
        // entries.
        if (TextUtils.isEmpty(fileKey) || content == null || content.length == 0) {
            return;
        }

        pageCache.put(fileKey, content);
    }

    /**
     * 获取缓存的文件内容
     */
    @Nullable
    public byte[] getCachedFile(String fileKey) {
        if (TextUtils.isEmpty(fileKey)) return null;

        byte[] bytes = getCachedBytes(fileKey);
        if (bytes != null) {
            return bytes;
        }

        // Falls back to the key with every ".dio" removed, e.g. "pkg.dio/pageframe.js" is looked
        // up again as "pkg/pageframe.js".
        if (fileKey.contains(".dio")) {
            bytes = getCachedBytes(fileKey.replace(".dio", ""));
            if (bytes != null) {
                return bytes;
            }
        }

        return null;
    }

    /**
     * 预加载包文件
     *
     * @param pkgInfo 包信息
     */
    public void preloadPackage(PackageInfoWrapper pkgInfo) {
        if (pkgInfo == null) {
            ReporterLogger.error(TAG, "预加载失败：包信息为空");
            return;
        }

        try {
            String pkgPath = pkgInfo.getPackagePath();
            if (TextUtils.isEmpty(pkgPath)) {
                ReporterLogger.error(TAG, "预加载失败：包路径为空");
                return;
            }

            // Builds a new HashSet from the shared constant because startPreload takes a HashSet,
            // and the background loop then iterates its own copy.
            HashSet<String> hashSet = new HashSet<>(baseLibFiles);
            startPreload(pkgPath, hashSet);

        } catch (Exception e) {
            ReporterLogger.errorWithException(TAG, "预加载包文件过程发生异常", e);
        }
    }

    public void startPreload(String pkgPath, HashSet<String> hashSet) {
        if (TextUtils.isEmpty(pkgPath)) {
            ReporterLogger.error(TAG, "预加载失败：包路径为空");
            return;
        }

        // While a run is in progress, later requests are dropped rather than queued, even if they
        // name another package path.
        if (preloading) {
            ReporterLogger.w(TAG, "基础库预加载任务已在进行中，忽略此次请求");
            return;
        }

        preloading = true;
        // Returns at once; the files are loaded later on preloadExecutor.
        preloadExecutor.execute(() -> runPreload(this, hashSet, pkgPath));
    }


    /**
     * 预加载单个文件
     *
     * @return 是否成功加载
     */
    public final boolean preloadFile(String basePath, String fileName) {
        try {
            DioFile dioFile = new DioFile(basePath, fileName);

            // The cache key is the DioFile path, and getCachedFile callers must pass that same
            // form.
            String fileKey = dioFile.getPath();
            // A file that is already cached counts as a success and is not read again.
            if (isCached(fileKey)) {
                return true;
            }

            // 检查文件是否存在
            if (!dioFile.exists() || !dioFile.getLocalFile().isFile()) {
                return false;
            }

            // 读取文件内容
            try {
                byte[] content = DioFileReader.readBytes(dioFile);
                // An empty or null read counts as a failure, matching cacheFile, which would
                // ignore it anyway.
                if (content == null || content.length <= 0) {
                    return false;
                }

                // 缓存到内存
                cacheFile(fileKey, content);

                return true;

            } catch (IOException e) {
                ReporterLogger.errorWithException(TAG, "基础库读取文件内容失败: " + fileKey, e);
                return false;
            }
        } catch (Exception e) {
            // Catches errors thrown outside the read, such as from building the DioFile or
            // checking it, so one bad file only adds a failure to the count.
            ReporterLogger.errorWithException(TAG, "基础库预加载文件失败: " + fileName, e);
            return false;
        }
    }


    /**
     * 获取缓存的字节内容
     */
    @Nullable
    public final byte[] getCachedBytes(String fileKey) {
        return pageCache.get(fileKey);
    }

    /**
     * 检查文件是否已缓存
     */
    public boolean isCached(String fileKey) {
        return pageCache.containsKey(fileKey);
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        // Leaves the preloading flag unchanged, so a run still in progress can refill the map
        // afterwards.
        pageCache.clear();
    }


}
