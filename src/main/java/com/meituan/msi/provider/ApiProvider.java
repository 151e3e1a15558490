package com.meituan.msi.provider;

import java.io.File;

/**
 * The files of a container: where its root and temporary folders are, and how a path that a page
 * gives maps to a local file.
 */
public interface ApiProvider {
    File getTempDir();

    String getRootPath();

    /** The root folder that older versions of the container used. */
    String getLegacyRootPath();

    /** A new name for a temporary file in getTempDir, ending with the given name. */
    String createTempFileName(String name, int type);

    /** The path a page uses for the temporary file of the given name. */
    String getTempFilePath(String name);

    /** The local file that a page's path stands for, or null. */
    String getLocalPath(String path);

    /** The page's path for a local file, or null. */
    String getFilePath(String localPath);
}
