/*
 * Turns a map style URL (http or https, data:base64, or a file or asset URL) into a local file
 * path handed to a callback, and remembers each URL's file in a static map that all instances
 * share. loadStyle first checks that map, then prepares a target file in the cache directory.
 * Downloads and base64 decoding run on the instance's single-thread executor, while asset copies
 * and plain file paths run on the caller's thread. Each writer records its URL-to-path entry right
 * after onLoaded. The first load that gets through the scheme checks queues a cleanup on the
 * executor, which deletes prefixed style files found neither in the map nor in the pending set.
 */
package com.meituan.msi.lib.map.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomStyleFileCache {

    /**
     * onLoaded receives an absolute path, or the raw path of a non-asset file URL; either method
     * may run on the caller's thread or on the executor thread, depending on the scheme.
     */
    public interface StyleLoadCallback {
        void onLoaded(String filePath);

        void onFailed();
    }

    /**
     * find() is used, so the payload may sit anywhere in the URL; group 1 ends at the first
     * character outside the base64 alphabet.
     */
    public static final Pattern base64Pattern = Pattern.compile("data:base64,([a-zA-Z0-9\\+/=]+)");
    public static final String styleSuffix = ".data";
    public static final String stylePrefix = "MRNMapCustomStyle";
    public static final String sdkDirName = "map_mrnmap_sdk_file";
    public static final int assetPathOffset = "file:///android_asset/".length();
    /**
     * Synchronized map written from the executor threads and read from callers; each instance owns
     * its own executor, so writes from different instances may overlap.
     */
    public static Map<String, String> filePathByUrl = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Style files created by loads in this process; cleanup leaves these alone even before a load
     * records its file in the map.
     */
    private static final Set<String> pendingFilePaths = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Static and set only once, so a single cleanup is queued for the whole process, on whichever
     * instance's executor gets there first.
     */
    public static boolean cleanupScheduled = false;

    public Context context;
    public File cacheDir;
    public ExecutorService executor;

    /**
     * The executor is created even when the application context is null; any path that leaves
     * cacheDir null makes every later loadStyle call fail at once.
     */
    public CustomStyleFileCache(Context context, File cacheDir) {
        this.context = context.getApplicationContext();
        this.executor = Jarvis.newSingleThreadExecutor("FileUtil");

        this.cacheDir = cacheDir;
        if (this.context == null) {
            this.cacheDir = null;
            return;
        }

        try {
            if (null == this.cacheDir) {
                this.cacheDir = CIPStorageCenter.requestExternalFilePath(context, sdkDirName, null, a0.c);
            }
            if ((null != this.cacheDir) && (!this.cacheDir.exists())) {
                this.cacheDir.mkdirs();
            }
            if ((null != this.cacheDir) && (!this.cacheDir.isDirectory())) {
                this.cacheDir = null;
            }
        } catch (Exception e) {
            this.cacheDir = null;
        }
    }

    /**
     * Uses the same directory name as the constructor's fallback, but passes a business filter
     * where the constructor passes null.
     */
    public static File getStyleDir(Context context, String businessFilter) {
        return CIPStorageCenter.requestExternalFilePath(context, sdkDirName, businessFilter, a0.c);
    }

    public static CustomStyleFileCache create(Context context, File cacheDir) {
        return new CustomStyleFileCache(context, cacheDir);
    }

    /**
     * Any exception ends the whole scan quietly, so files after the failing one stay until a later
     * cleanup.
     */
    public final void deleteUnusedStyleFiles() {
        if (this.cacheDir != null) {
            File[] files = this.cacheDir.listFiles();
            if (files != null && files.length > 0) {
                try {
                    for (File file : files) {
                        if (file == null) {
                            continue;
                        }
                        // Takes the same lock that loadStyle holds while it creates and registers
                        // a temp file, so a newly created file can't be judged unused in between.
                        synchronized (pendingFilePaths) {
                            if (!CustomStyleFileCache.filePathByUrl.containsValue(file.getAbsolutePath())
                                    && !pendingFilePaths.contains(file.getAbsolutePath())) {
                                String name = file.getName();
                                // Only names like "MRNMapCustomStyle123.data", the pattern
                                // createTempFile produces here, are deleted; other files in the
                                // directory are kept.
                                if (name != null && name.startsWith(CustomStyleFileCache.stylePrefix) && name.endsWith(CustomStyleFileCache.styleSuffix)) {
                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null callback returns with no work done; every other early exit reports through onFailed.
     */
    public void loadStyle(String urlString, StyleLoadCallback callback) {
        if (null == callback) {
            return;
        }
        if (this.context == null || TextUtils.isEmpty(urlString) || cacheDir == null) {
            callback.onFailed();
            return;
        }

        File file = null;
        // 之前下载过，直接使用下载的文件做缓存
        String cachedPath = filePathByUrl.get(urlString);
        // A cache hit answers at once on the caller's thread; a missing or empty file drops the
        // entry, but its path is kept and reused as the new target below.
        if (cachedPath != null) {
            file = new File(cachedPath);
            // 文件存在，而且有内容，直接通知加载成功
            if (file.exists() && file.length() > 0) {
                callback.onLoaded(file.getAbsolutePath());
                return;
            } else {
                filePathByUrl.remove(urlString);
            }
        }

        // 打开目标文件
        if (file != null) {
            // The reused path is marked pending before the file is deleted and recreated, so a
            // cleanup running meanwhile skips it.
            pendingFilePaths.add(file.getAbsolutePath());
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
            }
        } else {
            try {
                synchronized (pendingFilePaths) {
                    // Creating the file and registering it as pending happen under one lock, which
                    // shuts out cleanup between the two steps.
                    file = File.createTempFile(stylePrefix, styleSuffix, cacheDir);
                    pendingFilePaths.add(file.getAbsolutePath());
                }
            } catch (IOException e) {
                file = null;
            }
        }

        // 不存在这个文件，则回调失败
        if (file == null || !file.exists()) {
            callback.onFailed();
            return;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(urlString);
        } catch (Exception e) {
            // do nothing
        }

        if (uri == null) {
            callback.onFailed();
            return;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            callback.onFailed();
            return;
        }

        // Scheme matching is case-insensitive; any scheme other than http, https, data or file
        // fails, and the empty target file is removed.
        scheme = scheme.toLowerCase();
        // Runs on the executor, so the callback fires on that thread, and a cleanup queued below
        // on this same executor runs only after the download has finished.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            final File target = file;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startDownload(CustomStyleFileCache.this, urlString, target, callback);
                }
            });
        } else if ("data".equals(scheme)) {
            // data:base64,
            final File target = file;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startBase64Decode(CustomStyleFileCache.this, urlString, target, callback);
                }
            });
        } else if ("file".equals(scheme)) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.isEmpty()) {
                callback.onFailed();
                return;
            }
            String firstPathSegment = uri.getPathSegments().get(0);
            if ("android_asset".equals(firstPathSegment)) {
                copyFromAssets(urlString, file, callback);
            } else {
                callback.onLoaded(uri.getPath());
            }
        } else {
            file.delete();
            callback.onFailed();
        }

        // Scheduled only after a load reached one of the scheme branches, so failures caught
        // earlier never start the cleanup.
        if (!cleanupScheduled) {
            cleanupScheduled = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startCleanup(CustomStyleFileCache.this);
                }
            });
        }
    }

    public final void copyFromAssets(String urlString, File target, StyleLoadCallback callback) {
        // Cuts a fixed 22 characters; a URL that is only the asset prefix leaves an empty path and
        // fails.
        String filePath = urlString.substring(assetPathOffset);
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailed();
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(filePath);
            fos = new FileOutputStream(target);

            // Copies the asset in 1 KB chunks until read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf, 0, 1024)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();

            // 获取到了数据，就写入文件，然后缓存下来
            fos.flush();
            fos.close();
            // 标记为处理过
            callback.onLoaded(target.getAbsolutePath());
            // Stored only after the copy succeeded, so a failed copy leaves no entry and the next
            // load creates a new temp file.
            filePathByUrl.put(urlString, target.getAbsolutePath());

        } catch (Exception e) {
            callback.onFailed();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public final void writeBase64ToFile(String urlString, File target, StyleLoadCallback callback) {
        // 按base64的处理逻辑
        Matcher m = base64Pattern.matcher(urlString);
        // A URL with no "data:base64," payload fails here, and the empty target file is left in
        // the cache directory.
        if (m == null || !m.find()) {
            callback.onFailed();
            return;
        }
        String base64 = m.group(1);
        byte[] buffer = null;
        if (!TextUtils.isEmpty(base64)) {
            try {
                // Malformed input throws IllegalArgumentException and is treated as no data; input
                // that decodes to zero bytes also fails below.
                buffer = Base64.decode(base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                buffer = null;
            }
        }

        if (buffer == null || buffer.length <= 0) {
            callback.onFailed();
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            // 获取到了数据，就写入文件，然后缓存下来
            fos.write(buffer);
            fos.flush();
            fos.close();
            // 标记为处理过
            callback.onLoaded(target.getAbsolutePath());
            // When the write throws, onFailed fires instead.
            filePathByUrl.put(urlString, target.getAbsolutePath());

        } catch (Exception e) {
            callback.onFailed();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Streams the response body into the target in 1 KB chunks; any exception, network or file,
     * goes to onFailed without recording an entry.
     */
    public final void downloadToFile(String urlString, File target, StyleLoadCallback callback) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = com.meituan.metrics.traffic.hurl.UrlConnections.openStream(new URL(urlString));
            fos = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf, 0, 1024)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();

            // 获取到了数据，就写入文件，然后缓存下来
            fos.flush();
            fos.close();
            // 标记为处理过
            callback.onLoaded(target.getAbsolutePath());
            filePathByUrl.put(urlString, target.getAbsolutePath());

        } catch (Exception e) {
            callback.onFailed();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Static entry points for the executor Runnables; each one just forwards to the matching
     * instance method on the given task.
     */
    public static void startDownload(CustomStyleFileCache task, String urlString, File target, StyleLoadCallback callback) {
        task.downloadToFile(urlString, target, callback);
    }

    public static void startBase64Decode(CustomStyleFileCache task, String urlString, File target, StyleLoadCallback callback) {
        task.writeBase64ToFile(urlString, target, callback);
    }

    public static void startCleanup(CustomStyleFileCache task) {
        task.deleteUnusedStyleFiles();
    }
}
