package com.meituan.msi.util.cipStorage;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Files under the "mtplatform_msi" namespace of CIPStorage, split by internal, external and cache
 * storage.
 */
public class CipStorageFiles {
    public static final String NAMESPACE = "mtplatform_msi";

    /**
     * 文件不存在时创建父目录和文件
     * @param file 文件
     * @return 传入的文件
     */
    public static File ensureFileExists(File file) {
        // Creation failures are only printed: the same File is returned even if it still does not
        // exist, so callers must check exists() before relying on it.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                // mkdirs() result is ignored; a failure surfaces as the IOException from
                // createNewFile() below.
                parentFile.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 获取CIPStorage的内部文件
     * @param context 上下文
     * @param fileName 文件名称
     * @return CIPStorage内部文件
     */
    public static File getInternalFile(Context context, String fileName) {
        return FileUtils.prepareFile(CIPStorageCenter.requestFilePath(context, NAMESPACE, fileName, Callback2.INTERNAL));
    }

    /**
     * 创建并获取CIPStorage的内部文件
     * @param context 上下文
     * @param fileName 文件名称
     * @return CIPStorage内部文件
     */
    public static File getInternalFileCreated(Context context, String fileName) {
        // Unlike getInternalFile, which passes the path to FileUtils.prepareFile, this creates the
        // file itself via ensureFileExists.
        return CipStorageFiles.ensureFileExists(CIPStorageCenter.requestFilePath(context, NAMESPACE, fileName, Callback2.INTERNAL));
    }

    /**
     * 获取CIPStorage的外部文件
     * @param context 上下文
     * @param fileName 文件名
     * @return CIPStorage外部文件
     */
    public static File getExternalFile(Context context, String fileName) {
        return FileUtils.prepareFile(CIPStorageCenter.requestExternalFilePath(context, NAMESPACE, fileName, Callback2.EXTERNAL));
    }

    /**
     * 获取CIPStorage的外部文件
     * @param context 上下文
     * @param fileName 文件名
     * @return CIPStorage外部文件
     */
    public static File getExternalFileByName(Context context, String fileName) {
        // This overload passes fileName before NAMESPACE and gives no Callback2 type, unlike
        // getExternalFile.
        return FileUtils.prepareFile(CIPStorageCenter.requestExternalFilePath(context, fileName, NAMESPACE));
    }

    /**
     * 获取缓存文件
     * @param context 上下文
     * @param fileName 文件名称
     * @return 缓存文件
     */
    public static File getCacheFile(Context context, String fileName) {
        return FileUtils.prepareFile(CIPStorageCenter.requestFilePath(context,
                NAMESPACE, fileName, Callback2.CACHE));
    }

    /**
     * 获取拷贝的文件
     * @param context 上下文
     * @param fileName 文件名
     * @return 拷贝的文件
     */
    public static File getExternalFileCopy(Context context, String fileName) {
        // Despite the name, this uses requestFilePath with Callback2.EXTERNAL, whereas
        // getExternalFile uses requestExternalFilePath.
        return FileUtils.prepareFile(CIPStorageCenter.requestFilePath(context, NAMESPACE, fileName,
                Callback2.EXTERNAL));
    }
}
