/*
 * Cleans, on a schedule, the parent folders of the app's files and cache roots by deleting files
 * that are old or that push total size past a limit. CacheCleanTask.run resolves both folders,
 * picks one LRU config and hands each folder to its own CacheCleaner. The cleaner reads its
 * strategy from that config: 5 deletes files not accessed within an interval, 4 deletes the oldest
 * files until the total fits under a byte limit, and 6 runs the interval pass and then the size
 * pass if too much is left. Per-pass byte counts are gathered into a map and reported.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.CipsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 定期清理cips cache目录
 */
public final class CacheCleanTask extends CleanTasks.CleanTask {
    /**
     * Used as the log tag; the key constants below name entries in the stats map that clean builds
     * and reports.
     */
    public static final String taskName = "CIPSCacheCleanTask";
    public static final String durationDelSizeKey = "durationDelSize";
    public static final String durationNotDelSizeKey = "durationNotDelSize";
    public static final String maxDelSizeKey = "maxDelSize";
    public static final String maxNotDelSizeKey = "maxNotDelSize";
    public static final String strategyKey = "strategy";

    /**
     * 按lru策略清理files和cache根目录
     */
    @Override
    public void run(StorageStats2 config) {
        // 清理files根目录
        checkpoint();
        // getParent is applied to each root, so the folders cleaned are the ones that contain the
        // CIPS roots, not the roots themselves.
        String filesRoot = CacheDirs.getRootPath(false);
        String cacheRoot = CacheDirs.getRootPath(true);
        String filesRootDir = new File(filesRoot).getParent();
        String cacheRootDir = new File(cacheRoot).getParent();

        // Both folders are cleaned with the same config, so they share the same strategy, limits
        // and whitelist.
        CIPSStrategy.LruConfig lruConfig = CIPSStrategy.selectLruConfigNoMap(config.getCleanConfig());
        CacheCleaner cleaner = new CacheCleaner(filesRootDir, lruConfig, this);
        cleaner.clean(true);

        // 清理cache根目录
        checkpoint();
        cleaner = new CacheCleaner(cacheRootDir, lruConfig, this);
        cleaner.clean(true);
    }

    @Override
    public boolean shouldRun(StorageStats2 config) {
        // No precondition is checked; whether it runs depends only on the interval below.
        return true;
    }

    @Override
    public long getIntervalSeconds(StorageStats2 config) {
        // 12 hours expressed in seconds, 43200.
        return 12 * 3600L;
    }

    @Override
    public String getName() {
        return "clean.cache";
    }

    /**
     * lru清理
     */
    public static class CacheCleaner {
        /**
         * Interval in seconds (default 86400, one day); files accessed more recently than this
         * before referenceTime are kept.
         */
        public long cleanMinInterval = 24 * 3600L;
        /**
         * Byte limit for strategies 4 and 6; the -1 default stays only when no size strategy was
         * configured.
         */
        public long maxSize = -1;
        // 4: max_size_lru, 5: duration_lru, 6: duration_size_lru
        public int strategy = 5;
        /**
         * Fixed at construction, in epoch seconds, so every file in one run is compared against
         * the same moment.
         */
        public long referenceTime = System.currentTimeMillis() / 1000;
        public String rootPath;
        public List<String> excludePaths;
        public CleanTasks.CleanTask cleanListener;

        public CacheCleaner(String rootPath, CIPSStrategy.LruConfig config, CleanTasks.CleanTask cleaner) {
            this.rootPath = rootPath;
            if (config != null) {
                // The whitelist is copied only when it is non-empty; otherwise excludePaths stays
                // null.
                if (config.whitelist != null && config.whitelist.size() > 0) {
                    this.excludePaths = new ArrayList<>(config.whitelist);
                }
                if (config.strategy == 4) {
                    // maxSize in the config is in megabytes; for example 50 becomes 52428800
                    // bytes.
                    this.maxSize = config.maxSize * 1048576L;
                    this.strategy = 4;
                } else if (config.strategy == 5) {
                    // duration is in days; for example 7 becomes 604800 seconds.
                    this.cleanMinInterval = config.duration * 24 * 60 * 60;
                    this.strategy = 5;
                } else if (config.strategy == 6) {
                    this.maxSize = config.maxSize * 1048576L;
                    this.cleanMinInterval = config.duration * 24 * 60 * 60;
                    this.strategy = 6;
                }
            }
            this.cleanListener = cleaner;
        }

        /**
         * This form never sets strategy or maxSize, so it always runs the duration strategy (5).
         */
        public CacheCleaner(String rootPath, long cleanMinInterval, List<String> excludePaths, CleanTasks.CleanTask cleaner) {
            this.rootPath = rootPath;
            this.cleanMinInterval = cleanMinInterval;
            this.excludePaths = excludePaths;
            this.cleanListener = cleaner;
        }

        /**
         * Files and folders on the exclude list are skipped by both passes, but are still counted
         * toward sizes.
         */
        public boolean isCleanable(File file) {
            return !FileUtils.isInPaths(excludePaths, file);
        }

        /**
         * Returns the total bytes deleted; a strategy other than 4, 5 or 6 deletes nothing and
         * returns 0.
         */
        public long clean(boolean report) {
            long delSize = 0;
            Map<String, Long> statsInfo = new HashMap<>();
            if (strategy == 4) {
                statsInfo = cleanByMaxSize();
                statsInfo.put("maxSize", maxSize);
                Long sizeSum = statsInfo.get(maxDelSizeKey);
                CipsLogger.getInstance().log(taskName, "startClean max_size_lru策略，目录", rootPath, "共清理:", sizeSum);
                if (sizeSum != null) {
                    delSize = sizeSum;
                }
            } else if (strategy == 5) {
                statsInfo = cleanByDuration();
                statsInfo.put("cleanMinInterval", cleanMinInterval);
                Long durationDelSize = statsInfo.get(durationDelSizeKey);
                CipsLogger.getInstance().log(taskName, "startClean duration_lru策略，目录", rootPath, "共清理:", durationDelSize);
                if (durationDelSize != null) {
                    delSize = durationDelSize;
                }
            } else if (strategy == 6) {
                // The interval pass runs first, and its kept-bytes total decides whether the size
                // pass is needed. For example, with maxSize 100 MB and 150 MB kept, cleanByMaxSize
                // also runs; with 80 MB kept it does not.
                Map<String, Long> durationDelInfo = cleanByDuration();
                statsInfo = durationDelInfo;
                statsInfo.put("cleanMinInterval", cleanMinInterval);
                Long durationDelSize = statsInfo.get(durationDelSizeKey);
                Long durationNotDelSize = statsInfo.get(durationNotDelSizeKey);
                delSize = durationDelSize == null ? 0L : durationDelSize;
                if (durationNotDelSize != null && durationNotDelSize > maxSize) {
                    // cleanByMaxSize scans the folder again, so it sees only what the interval
                    // pass left.
                    Map<String, Long> maxSizeDelInfo = cleanByMaxSize();
                    Long sizeSum = maxSizeDelInfo.get(maxDelSizeKey);
                    Long sizeNotDelSum = maxSizeDelInfo.get(maxNotDelSizeKey);
                    statsInfo.put("maxSize", maxSize);
                    statsInfo.put(maxDelSizeKey, sizeSum == null ? 0L : sizeSum);
                    statsInfo.put(maxNotDelSizeKey, sizeNotDelSum == null ? 0L : sizeNotDelSum);
                    delSize = delSize + (sizeSum == null ? 0L : sizeSum);
                    CipsLogger.getInstance().log(taskName, "startClean duration_size_lru策略，目录", rootPath, "duration清理未达到maxSize:", maxSize, "以下，继续执行maxSize清理，duration共清理:", durationDelSize, "，maxSize共清理:", sizeSum);
                } else {
                    CipsLogger.getInstance().log(taskName, "startClean duration_size_lru策略，目录", rootPath, "duration清理达到maxSize:", maxSize, "以下，共清理大小:", Long.valueOf(delSize));
                }
            }
            if (report) {
                // The folder path itself is used as a key, so the report records how many bytes
                // were deleted under that root.
                statsInfo.put(rootPath, delSize);
                statsInfo.put(strategyKey, (long) strategy);
                Reporter.report("cache", delSize, statsInfo);
            }
            return delSize;
        }

        public final Map<String, Long> cleanByDuration() {
            Map<String, Long> cleanInfo = new HashMap<>();
            // One-element arrays let the anonymous builder add to these totals, since captured
            // locals cannot be reassigned.
            long[] delSize = {0};
            long[] notDelSize = {0};
            BundleTable.BundleBuilder bundleBuilder = new BundleTable.BundleBuilder() {
                @Override
                public void onDir(File dir, Map<File, DebugConfig> bundleMap) {
                    // count starts at the number of entries and drops once per deleted file; when
                    // it reaches zero, the whole folder is removed. An empty map also leaves count
                    // at zero.
                    int count = bundleMap.size();
                    for (Map.Entry<File, DebugConfig> entry : bundleMap.entrySet()) {
                        DebugConfig metaInfo = entry.getValue();
                        // Math.abs means a file whose access time lies after referenceTime is kept
                        // as well, as long as it is within the interval.
                        if (Math.abs(referenceTime - metaInfo.getAccessTime()) < cleanMinInterval) {
                            notDelSize[0] = notDelSize[0] + entry.getKey().length();
                            continue;
                        }
                        File file = entry.getKey();
                        if (!isCleanable(file)) {
                            notDelSize[0] = notDelSize[0] + entry.getKey().length();
                            continue;
                        }
                        // The length is read before delete, because it reads 0 once the file is
                        // gone.
                        delSize[0] = delSize[0] + file.length();
                        count--;
                        file.delete();
                    }
                    if (count <= 0) {
                        FileUtils.deleteDir(dir);
                    }
                }

                @Override
                public boolean accept(File file) {
                    // Each visited file triggers the listener's checkpoint before the exclude
                    // check decides what is returned to the traversal.
                    if (cleanListener != null) {
                        cleanListener.checkpoint();
                    }
                    return isCleanable(file);
                }
            };
            BundleTable.traverse(new File(rootPath), true, bundleBuilder);
            cleanInfo.put(durationDelSizeKey, delSize[0]);
            cleanInfo.put(durationNotDelSizeKey, notDelSize[0]);
            return cleanInfo;
        }

        public final Map<String, Long> cleanByMaxSize() {
            Map<String, Long> map = new HashMap<>();

            // TreeSet orders entries by access time, so pollFirst yields the least recently
            // accessed cleanable file.
            TreeSet<SizedFileEntry> entries = new TreeSet<>();
            // remainingBytes counts all files, excluded ones included, but only cleanable files
            // are placed in entries.
            long remainingBytes = collectFiles(new File(rootPath), entries, true);
            long deletedSize = 0;
            // Deletes until what is left fits under maxSize. For example, with 300 MB total and a
            // 100 MB limit, it stops once at least 200 MB is deleted. If excluded files alone
            // exceed the limit, entries run out and the loop breaks.
            while (deletedSize + maxSize < remainingBytes) {
                SizedFileEntry sizedFile = entries.pollFirst();
                if (sizedFile == null) {
                    break;
                }
                File file = sizedFile.file;
                deletedSize += file.length();
                file.delete();
                File parent = file.getParentFile();
                // Once the last file in a folder is deleted, the emptied folder is removed too.
                if (parent != null && parent.isDirectory()) {
                    String[] list = parent.list();
                    if (list != null && list.length == 0) {
                        FileUtils.deleteDir(parent);
                    }
                }
            }
            map.put(maxDelSizeKey, deletedSize);
            map.put(maxNotDelSizeKey, remainingBytes - deletedSize);
            return map;
        }

        /**
         * 统计目录总大小，并收集可清理的文件
         */
        public final long collectFiles(File dir, Set<SizedFileEntry> result, boolean collectAll) {
            File[] children = dir.listFiles();
            if (children == null) {
                return 0L;
            }
            long total = 0L;
            for (File child : children) {
                if (child.isFile()) {
                    // When a folder is excluded, collectAll turns false for everything below it,
                    // so none of its files are collected but their sizes still add to the total.
                    if (collectAll && isCleanable(child)) {
                        // The sort key is the access time read from the object that MMKV.D returns
                        // for the file.
                        result.add(new SizedFileEntry(MMKV.D(child).getAccessTime(), child));
                    }
                    total += child.length();
                } else if (child.isDirectory()) {
                    total += collectFiles(child, result, collectAll && isCleanable(child));
                }
            }
            return total;
        }

        public static class SizedFileEntry implements Comparable<SizedFileEntry> {
            public long spareSize;
            public long sortTime;
            public File file;

            public SizedFileEntry(long sortTime, File file) {
                this.sortTime = sortTime;
                this.file = file;
            }

            @Override
            public int compareTo(SizedFileEntry another) {
                // Ties on time fall back to comparing paths, so two different files with the same
                // access time are both kept in the TreeSet instead of one replacing the other.
                int compare = Long.compare(this.sortTime, another.sortTime);
                if (compare != 0) {
                    return compare;
                }
                return this.file.getPath().compareTo(another.file.getPath());
            }
        }
    }
}
