package com.meituan.msc.lib.interfaces;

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
}
