package com.meituan.msi.util.file;

import com.meituan.msi.provider.ApiProvider;

/**
 * Maps the paths pages use to local files.
 */
public class FilePathUtil {

    /** The local file of the page's path; the path itself without a provider or a mapping. */
    public static String getLocalPath(String path, ApiProvider provider) {
        if (path == null || provider == null) {
            return path;
        }
        String local = provider.getLocalPath(path);
        return local != null ? local : path;
    }
}
