/*
 * Wraps deletion and path lookup for entries in the app's cache and files directories and in
 * CIPStorage's "mtplatform" namespace. Every delete path ends in deleteRecursively, which removes
 * children before their parent. deleteMigratedFile first moves a files-dir entry into the
 * namespace and deletes the original only when the move reports success. clearCipStorageFiles
 * removes the whole parent directory that CIPStorageCenter resolves for a name, under both the
 * default and the ALTERNATE type. The four getters differ only in internal versus external storage
 * and in the PLATFORM versus DATA type.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.android.cipstorage.CIPStorageCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Description: 平台存储文件相关封装类
 */

public class PlatformFileUtils {
    /**
     * Passed, with a per-method numeric id, to the PatchProxy check at the top of every method in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //平台统一使用此名称空间
    public static final String PLATFORM_NAMESPACE = "mtplatform";

    /**
     *递归删除文件/目录
     * @param file 要删除的文件目录
     */
    public static void deleteRecursively(File file) {
        // If PatchProxy reports a replacement for this id, accessDispatch runs it and nothing
        // below executes; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[] { file }, null, changeQuickRedirect, 16766093)) {
            PatchProxy.accessDispatch(new Object[] { file }, null, changeQuickRedirect, 16766093);
        } else if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error or when the entry is not a directory; the
                // children are then skipped, but the delete below is still tried.
                File[] files = file.listFiles();
                if (files != null) {
                    File[] children = files;
                    int length = files.length;
                    for(int index = 0; index < length; ++index) {
                        File child = children[index];
                        deleteRecursively(child);
                    }
                }
            }

            // Runs only after the children are gone, because File.delete fails on a non-empty
            // directory; its boolean result is ignored, so a failed delete silently leaves the
            // entry in place.
            file.delete();
        }
    }

    /**
     * 删除应用缓存目录下指定名称的文件或目录
     */
    public static void deleteCacheFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[] { context, fileName }, null, changeQuickRedirect, 16148901)) {
            PatchProxy.accessDispatch(new Object[] { context, fileName }, null, changeQuickRedirect, 16148901);
        } else {
            // Resolves the name under the cache dir, e.g. "logs" becomes <cacheDir>/logs, and
            // removes it with everything beneath it; a missing entry is a no-op.
            deleteRecursively(new File(context.getCacheDir(), fileName));
        }
    }

    /**
     * 删除应用私有files目录下指定名称的文件或目录
     *
     * @param context Context
     * @param fileName 要删除的文件名
     */
    public static void deleteFilesFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 6266915)) {
            PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 6266915);
        } else {
            // Same as deleteCacheFile, but rooted at getFilesDir().
            deleteRecursively(new File(context.getFilesDir(), fileName));
        }
    }

    /**
     * files目录下存在指定文件时，先迁移到平台名称空间下，迁移成功后删除原文件
     *
     * @param context Context
     * @param fileName 要删除的文件名
     */
    public static void deleteMigratedFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 14374961)) {
            PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 14374961);
        } else {
            File file = new File(context.getFilesDir(), fileName);
            // Nothing happens unless the source exists in the files dir, so repeating the call
            // after a successful migration and delete does nothing.
            if (file.exists()) {
                // The literal equals PLATFORM_NAMESPACE; when moveInternalFiles returns false, the
                // original is left untouched.
                boolean moved = CIPStorageCompat.moveInternalFiles(context, "mtplatform", Callback2.DATA, fileName);
                if (moved) {
                    deleteFilesFile(context, fileName);
                }
            }
        }
    }

    /**
     * 删除由CIPStorage 存储的文件,
     * 找到这些文件在CIPStorage中的存储位置，删除其所在目录
     *
     * @param fileName CIP存储文件名成
     */
    public static void clearCipStorageFiles(CIPStorageCenter center, Context context, String fileName) {

        if (PatchProxy.isSupport(new Object[]{center, context, fileName}, null, changeQuickRedirect, 11687862)) {
            PatchProxy.accessDispatch(new Object[]{center, context, fileName}, null, changeQuickRedirect, 11687862);
        } else {
            //默认存储位置
            File file = center.requestFilePath(context, fileName, null);
            if (file != null) {
                // Deletes the parent, not the file itself, so everything else CIPStorage keeps in
                // that directory goes too; a null path means nothing was resolved and is skipped.
                deleteRecursively(file.getParentFile());
            }
            //Callback2.ALTERNATE类型的存储位置
            file = center.requestFilePath(context, fileName, null, Callback2.ALTERNATE);
            if (file != null) {
                deleteRecursively(file.getParentFile());
            }
        }
    }

    /**
     *
     * 使用Callback2.PLATFORM类型打开CIPStorage下平台专属namespace文件
     */
    public static File getPlatformFile(Context context, String fileName) {

        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 12112140)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 12112140);
        } else {
            // Internal storage with the PLATFORM type; the getters below vary only the root
            // (requestExternalFilePath) and the type (DATA).
            return CIPStorageCenter.requestFilePath(context, "mtplatform", fileName, Callback2.PLATFORM);
        }
    }

    /**
     *
     * 使用Callback2.PLATFORM类型打开外部存储下平台专属namespace文件
     */
    public static File getPlatformExternalFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 12702834)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 12702834);
        } else {
            return CIPStorageCenter.requestExternalFilePath(context, "mtplatform", fileName, Callback2.PLATFORM);
        }
    }

    /**
     *
     * 使用Callback2.DATA类型打开外部存储下的namespace 文件
     */
    public static File getPlatformExternalDataFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 7973179)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 7973179);
        } else {
            return CIPStorageCenter.requestExternalFilePath(context, "mtplatform", fileName, Callback2.DATA);
        }
    }

    /**
     * 使用Callback2.DATA类型打开内部存储下的namespace 文件
     */
    public static File getPlatformDataFile(Context context, String fileName) {

        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 7530236)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 7530236);
        } else {
            return CIPStorageCenter.requestFilePath(context, "mtplatform", fileName, Callback2.DATA);
        }
    }
}
