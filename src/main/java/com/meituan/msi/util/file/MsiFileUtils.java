package com.meituan.msi.util.file;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.cipStorage.CipStorageFiles;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * MSI File System Utility Class
 * 
 * <p>Provides file path resolution and directory management for MSI file system.
 * 
 * <p><b>URL Format:</b>
 * <ul>
 *   <li>file:xxx - Plain file system path</li>
 *   <li>msifile://tmp/xxx - Temporary files</li>
 *   <li>msifile://usr/xxx - User files per business</li>
 * </ul>
 */
public class MsiFileUtils {

    /** MSI file protocol prefix */
    public static final String msiFilePrefix = "msifile://";
    
    /** File protocol prefix */
    public static final String filePrefix = "file:";
    
    /** wdfile protocol prefix */
    public static final String wdFilePrefix = "wdfile://";
    
    /** MTLocal file protocol prefix */
    public static final String localFilePrefix = "mtlocalfile://";
    
    /** MSI tmp directory URL */
    public static final String tmpDirUrl = msiFilePrefix + "tmp/";
    
    /** MSI usr directory URL */
    public static final String usrDirUrl = msiFilePrefix + "usr/";
    
    /** Temporary file prefix */
    public static final String tmpPrefix = "tmp_";
    
    /** Persistent file prefix */
    public static final String storePrefix = "store_";
    
    /** Double slash separator */
    public static final String doubleSlash = "//";
    
    /** Temporary directory name */
    public final static String tempDirName = "temp";
    
    /** Persistent directory name */
    public final static String storeDirName = "store";
    
    /** User directory name */
    public final static String usrDirName = "usr";


    /**
     * Resolve MSI file path to real file system path
     * 
     * @param msiFilePath MSI file path with protocol prefix
     * @param request API request containing source and referrer
     * @return Real file system absolute path, or null if invalid
     */
    @Nullable
    public static String resolveFilePath(String msiFilePath, ApiRequest request) {
        if (TextUtils.isEmpty(msiFilePath)) {
            return null;
        }
        if (msiFilePath.startsWith(filePrefix)) {
            return msiFilePath.substring(filePrefix.length());
        }

        String usrRootDir = getBizUsrDir(MsiEnvironment.getContext(), request.getSource(), request.getReferrer()).getAbsolutePath();
        String tmpRootDir = getTempDir(MsiEnvironment.getContext()).getAbsolutePath();

        if (!TextUtils.isEmpty(msiFilePath)) {
            String filePath = null;
            
            if (msiFilePath.startsWith(msiFilePrefix + "usr/")) {
                // msifile://usr/xxx -> usr directory
                String baseDir = ensureDirectory(usrRootDir);
                filePath = baseDir + File.separator + msiFilePath.substring(msiFilePrefix.length() + 4);
                if (!isInsideDir(baseDir, filePath)) {
                    filePath = null;
                }

            } else if (msiFilePath.startsWith(msiFilePrefix + "tmp/")) {
                // msifile://tmp/xxx -> tmp directory
                String baseDir = ensureDirectory(tmpRootDir);
                filePath = baseDir + File.separator + msiFilePath.substring(msiFilePrefix.length() + 4);
                if (!isInsideDir(baseDir, filePath)) {
                    filePath = null;
                }

            } else {
                // Other formats not supported
                filePath = null;
            }
            return filePath;
        }
        return null;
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
     * Ensure directory exists and return absolute path
     * 
     * @param directoryPath Directory path to ensure
     * @return Absolute path of the directory
     */
    public static String ensureDirectory(String directoryPath) {
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Get business package directory
     * 
     * @param context Android context
     * @param bizType Business type
     * @param subDirName Sub-directory name
     * @return Business package directory
     */
    public static File getBizDir(Context context, String bizType, String subDirName) {
        File msiBizDir;
        if (TextUtils.isEmpty(subDirName)) {
            msiBizDir = new File(getBizRootPath(context, bizType));
        } else {
            msiBizDir = new File(getBizRootPath(context, bizType), subDirName);
        }

        if (!msiBizDir.exists() || !msiBizDir.isDirectory()) {
            msiBizDir.mkdirs();
        }

        return msiBizDir;
    }

    /**
     * Get persistent file directory
     * If a file with the same name exists, it will be deleted and a new directory will be created.
     * 
     * @param context Android context
     * @return Persistent file directory
     */
    public static File getStoreDir(Context context) {
        File bizStoreDir = new File(getMsiRootPath(MsiEnvironment.getContext()), storeDirName);
        if (bizStoreDir.isFile()) {
            bizStoreDir.delete();
        }
        if (!bizStoreDir.exists() || !bizStoreDir.isDirectory()) {
            bizStoreDir.mkdirs();
        }
        return bizStoreDir;
    }

    /**
     * Get persistent file directory
     * 
     * @param context Android context
     * @param bizType Business type
     * @param subDirName Sub-directory name
     * @return Persistent file directory
     */
    public static File getBizStoreDir(Context context, String bizType, String subDirName) {
        File bizStoreDir = new File(getBizDir(context, bizType, subDirName), storeDirName);
        if (!bizStoreDir.exists() || !bizStoreDir.isDirectory()) {
            bizStoreDir.mkdirs();
        }
        return bizStoreDir;
    }

    /**
     * Get temporary file directory
     * If a file with the same name exists, it will be deleted and a new directory will be created.
     * @param context Android context
     * @return Temporary file directory
     */
    public static File getTempDir(Context context) {
        File tempDir = CipStorageFiles.getInternalFile(context, tempDirName);
        if (tempDir.isFile()) {
            tempDir.delete();
        }

        if (!tempDir.exists() || !tempDir.isDirectory()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * Get user file directory
     * If a file with the same name exists, it will not be deleted.
     * @param context Android context
     * @param bizType Business type
     * @param subDirName Sub-directory name
     * @return User file directory
     */
    public static File getBizUsrDir(Context context, String bizType, String subDirName) {
        File bizUsrDir = new File(getBizDir(context, bizType, subDirName), usrDirName);
        if (!bizUsrDir.exists() || !bizUsrDir.isDirectory()) {
            bizUsrDir.mkdirs();
        }
        return bizUsrDir;
    }

    /**
     * Clean temporary file directory
     * @param context Android context
     */
    public static void cleanTempDir(Context context) {
        File tmpDir = getTempDir(context);

        // 当tmpDir文件夹大于2G时，删除文件夹下文件直至余量小于1G
        double tmpDirSize = FileUtil.getFileSize(tmpDir.getAbsolutePath(), 1);
        if (tmpDirSize > 2.0 * 1024.0 * 1024.0 * 1024.0) {
            File[] files = tmpDir.listFiles();
            MsiLogger.log("tmp file is too big");
            if (files != null && files.length > 1) {
                List<File> fileList = Arrays.asList(files);
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (Long.compare(o1.lastModified(), o2.lastModified()) == 0) {
                            return o1.getName().compareTo(o2.getName());
                        }
                        return o1.lastModified() < o2.lastModified() ? -1 : 1;
                    }
                });

                long deleteCount = (long) (tmpDirSize - 1.0 * 1024.0 * 1024.0 * 1024.0);
                // 删除文件直到文件清理大小小于0或者剩余最后一个文件
                for (int i = 0; i < fileList.size() - 1 && deleteCount > 0; i++) {
                    deleteCount -= fileList.get(i).length();
                    fileList.get(i).delete();
                }
            }
        }
    }

    public static String getBizRootPath(Context context, String bizType) {
        return getMsiRootPath(context) + bizType + "/";
    }

    public static String getMsiRootPath(Context context) {
        return CipStorageFiles.getCacheFile(context, "msi") + "/";
    }

}
