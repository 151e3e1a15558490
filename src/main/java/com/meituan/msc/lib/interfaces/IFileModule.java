package com.meituan.msc.lib.interfaces;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;

import java.io.File;

/**
 * 负责小程序的文件操作，宿主需要实现此模块
 */
public interface IFileModule {
    /**
     * Directory names for the two container kinds this module serves.
     */
    String MSC_DIR_NAME = "msc";
    String MMP_DIR_NAME = "mmp";
    String MSC_FILE_SCHEME = "mscfile";

    File getCacheDir();

    String getBundlePath();

    String getPackageName();

    String getAppRootPath();

    String getTempPath();

    String getDocumentPath();

    DioFile openDioFile(String path);

    boolean isDirectory(String path);

    boolean isFileExists(String path);

    boolean deleteFile(String path);

    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    String readFile(String path);

    /**
     * Sets the root that later bundle path lookups resolve against.
     */
    void setBundleRoot(String footBundleRoot);

    /**
     * Whether paths of that scheme are the app's own files ("mscfile"), which toLocalPath resolves.
     */
    default boolean canHandleScheme(String scheme) {
        return MSC_FILE_SCHEME.equals(scheme);
    }

    /**
     * The local path of an app file uri: its path under the app's root; null when it has none or it leaves the root.
     */
    default String toLocalPath(String url) {
        String root = getAppRootPath();
        String path = url != null ? Uri.parse(url).getPath() : null;
        if (root == null || path == null) {
            return null;
        }
        // A ".." leaves the root only where it climbs above it; one that stays below it is kept.
        int depth = 0;
        for (String part : path.split("/")) {
            depth += "..".equals(part) ? -1 : part.isEmpty() || ".".equals(part) ? 0 : 1;
            if (depth < 0) {
                return null;
            }
        }
        return new File(root, path).getPath();
    }
}
