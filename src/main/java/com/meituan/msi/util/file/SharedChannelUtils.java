package com.meituan.msi.util.file;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.cipStorage.CipStorageFiles;

import java.io.File;
import java.io.IOException;

/**
 * Shared channel utils for MSI file system.
 * 
 * URL Format: msifile://shared_{filename}
 * - No slash after "shared_" means shared space
 */
public class SharedChannelUtils {

    public static final String sharedDirName = "msi/shared";
    public static final String sharedPrefix = "msifile://shared_";

    /**
     * Get shared directory path, creating the directory if needed
     * 
     * @param context Android context
     * @return Shared directory path with trailing separator
     */
    public static String getSharedDir(Context context) {
        String storePath = CipStorageFiles.getExternalFileCopy(context, "msi") + "/";
        File file = new File(storePath + File.separator + "shared");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Resolve msifile://shared_* path to real file system path
     * 
     * @param context Android context
     * @param msiFilePath Path starting with "msifile://shared_"
     * @return Real file system path, or null if the path or its relative part is empty
     *         or the path does not stay inside the shared directory
     */
    public static String resolveSharedPath(Context context, String msiFilePath) {
        if (TextUtils.isEmpty(msiFilePath)) {
            return null;
        }

        String relativePath = msiFilePath.substring(sharedPrefix.length());
        if (TextUtils.isEmpty(relativePath)) {
            MsiLogger.log("SharedChannelUtils: relative path is empty after removing prefix");
            return null;
        }

        String sharedDir = getSharedDir(context);
        String resolvedPath = sharedDir + File.separator + relativePath;
        if (!isInsideDir(sharedDir, resolvedPath)) {
            MsiLogger.log("SharedChannelUtils: path is outside shared directory: " + msiFilePath);
            return null;
        }
        MsiLogger.log("SharedChannelUtils: mapped path: " + msiFilePath + " -> " + resolvedPath);
        return resolvedPath;
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Check if path is in shared directory
     * 
     * @param path Real file system path
     * @return true if path contains shared directory
     */
    public static boolean isSharedDirPath(String path) {
        return !TextUtils.isEmpty(path) && path.contains(sharedDirName);
    }

    /**
     * Check if MSI file URL is a shared space URL
     * 
     * @param msiFilePath MSI file URL
     * @return true if this is a shared space path (msifile://shared_*)
     */
    public static boolean isSharedUrl(String msiFilePath) {
        return !TextUtils.isEmpty(msiFilePath) && msiFilePath.startsWith(sharedPrefix);
    }
}
