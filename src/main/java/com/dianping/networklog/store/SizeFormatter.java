package com.dianping.networklog.store;

import android.content.Context;

import com.dianping.networklog.LoganConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sizes and clean-up of the local log's folders: sizes as text, folder sizes, the space today's
 * shard files take, and removing old or surplus files.
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    /**
     * A byte count as text: "512B", "1.50KB", "2.00MB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    /**
     * Visits the folder itself and everything under it, folders before their content.
     */
    public static void walkFiles(File file, FileVisitor visitor) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            visitor.visit(file, true, 0L);
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    walkFiles(child, visitor);
                }
            }
        } else {
            visitor.visit(file, false, file.length());
        }
    }

    public static long getDirSize(File dir) {
        final long[] total = {0L};
        walkFiles(dir, new FileVisitor() {
            @Override
            public void visit(File file, boolean isFolder, long size) {
                total[0] += size;
            }
        });
        return total[0];
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes the cache folders of the sub-processes, keeping the main process's.
     */
    public static void deleteSubProcessCacheDirs(File cacheRoot) {
        File[] dirs = cacheRoot == null ? null : cacheRoot.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.isDirectory() && !"main".equals(dir.getName())) {
                deleteFile(dir);
            }
        }
    }

    /**
     * Deletes the files under the folder last changed before the given time.
     */
    public static void deleteExpiredFiles(File dir, long time) {
        for (File file : listFiles(dir)) {
            if (file.lastModified() < time) {
                file.delete();
            }
        }
    }

    public static void deleteOldFiles(File dir, long time) {
        deleteExpiredFiles(dir, time);
    }

    /**
     * Deletes the oldest files under the log folder until it fits the size of all files.
     */
    public static void checkDirSize(Context context, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File dir = new File(path);
        long size = getDirSize(dir);
        long limit = LoganConfig.getAllFileSizeLimit();
        if (limit <= 0 || size <= limit) {
            return;
        }
        List<File> files = listFiles(dir);
        sortByAge(files);
        for (File file : files) {
            if (size <= limit) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    /**
     * Remembers when the log last rolled over to a new day.
     */
    public static void saveRolloverState(Context context, String path) {
        PrefsHelper.putLong(context, "logan_rollover_time", TimeUtils.now());
    }

    /**
     * The space the files of the log id take in the folder; when it reaches maxSize, onFull runs.
     */
    public static long calculateUsedSize(File dir, String logId, long maxSize, boolean isMainProcess, Runnable onFull) {
        long used = 0L;
        for (File file : shardsOf(dir, logId)) {
            used += file.length();
        }
        if (maxSize > 0 && used >= maxSize && onFull != null) {
            onFull.run();
        }
        return used;
    }

    /**
     * The space the closed shards of the log id take in the folder. With loop sharding the
     * oldest shards are deleted until the rest fits in size; without it, onFull runs once the
     * shards fill size.
     */
    public static long trimFileToLimit(File dir, String logId, long size, boolean isLoopSharding, Runnable onFull) {
        List<File> shards = shardsOf(dir, logId);
        long used = 0L;
        for (File file : shards) {
            used += file.length();
        }
        if (isLoopSharding) {
            sortByAge(shards);
            for (File file : shards) {
                if (used < size) {
                    break;
                }
                used -= file.length();
                file.delete();
            }
        } else if (size > 0 && used >= size && onFull != null) {
            onFull.run();
        }
        return used;
    }

    static List<File> shardsOf(File dir, String logId) {
        List<File> shards = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || logId == null) {
            return shards;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().contains(logId)) {
                shards.add(file);
            }
        }
        return shards;
    }

    static List<File> listFiles(File dir) {
        final List<File> files = new ArrayList<>();
        walkFiles(dir, new FileVisitor() {
            @Override
            public void visit(File file, boolean isFolder, long size) {
                if (!isFolder) {
                    files.add(file);
                }
            }
        });
        return files;
    }

    static void sortByAge(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
    }
}
