/*
 * Builds a readable summary of disk space. getStorageInfo reports the data directory first, then
 * asks getStorageVolumes for each volume's label and path through reflection on StorageManager. It
 * skips labels that are null or mention shared or internal storage, and appends total and
 * available bytes from getStorageOfPath for each remaining path. Size and volume lookups catch
 * their own failures: a failed size query yields -1 for both figures, and a failed listing keeps
 * whatever entries were collected before the error.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 与存储相关的工具方法
 */
public class StorageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取磁盘存储信息。格式举例：内部存储 {TotalBytes: 123, AvailableBytes: 12}SD卡1{TotalBytes: 456, AvailableBytes: 4}
     */
    public static String getStorageInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14775326)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14775326);
        }
        // 内部存储
        StringBuilder builder = new StringBuilder();
        // Sizes come from the device's data partition path, not the app's own directory.
        Pair<Long, Long> pair = getStorageOfPath(Environment.getDataDirectory().getAbsolutePath());
        builder.append("内部存储").append(" {TotalBytes: ").append(pair.first).append(", AvailableBytes: ")
                .append(pair.second).append("}");

        // 遍历其余存储卷，跳过共享存储和内部存储
        Map<String, String> map = getStorageVolumes(context);
        String desc, path;
        // Iterates a HashMap, so the order of volumes in the output is not defined; blocks are
        // concatenated with no separator, and each label starts its block.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            desc = entry.getKey();
            // The data partition is already reported above, so unnamed volumes and labels
            // containing "share" or "内部" are skipped; these are plain, case-sensitive substring
            // checks.
            if (desc == null || desc.contains("share") || desc.contains("内部")) {
                continue;
            }
            path = entry.getValue();
            pair = getStorageOfPath(path);
            builder.append(desc).append("{TotalBytes: ").append(pair.first).append(", AvailableBytes: ").append(pair.second).append("}");
        }
        return builder.toString();
    }

    /**
     * 获取指定Path的总空间大小，可用空间大小，单位字节，获取失败时为-1
     *
     * @return Pair.first = TotalBytes, Pair.second = AvailbleBytes
     */
    @SuppressWarnings("unchecked")
    public static Pair<Long, Long> getStorageOfPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 16232372)) {
            return (Pair<Long, Long>) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 16232372);
        }
        long totalBytes = -1L;
        long availableBytes = -1L;
        try {
            // StatFs throws for a missing or unreadable path, and catching Throwable also covers
            // errors from the byte getters, so a bad path gives Pair(-1, -1).
            StatFs statFs = new StatFs(path);
            totalBytes = statFs.getTotalBytes();
            availableBytes = statFs.getAvailableBytes();
        } catch (Throwable e) {
            try {
                // The logger call is wrapped too, so a failure inside it cannot escape this
                // method.
                XLogger.debugCause("Metricx", "getStorageOfPath:", e);
            } catch (Throwable e1) {
            }
        }
        // Raw Pair constructor; the two longs are autoboxed to Long, matching the declared return
        // type.
        return new Pair(totalBytes, availableBytes);
    }

    /**
     * 获取所有存储卷，key为卷标，value为路径
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getStorageVolumes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1282053)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1282053);
        }
        Map<String, String> map = new HashMap();
        // A null context or missing service yields an empty mutable map rather than null, so
        // callers can iterate without checks.
        if (context == null) {
            return map;
        } else {
            // "storage" is the value of Context.STORAGE_SERVICE.
            StorageManager manager = (StorageManager) context.getSystemService("storage");
            if (manager == null) {
                return map;
            } else {
                try {
                    Class managerCls = manager.getClass();
                    // getVolumeList, getUserLabel and getPath are looked up by reflection; if any
                    // is absent, the catch below returns the map still empty.
                    Method methodVolumes = managerCls.getMethod("getVolumeList");
                    Class storageVolumeCls = Class.forName("android.os.storage.StorageVolume");
                    Method methodUserLabel = storageVolumeCls.getMethod("getUserLabel");
                    Method methodPath = storageVolumeCls.getMethod("getPath");
                    Object result = methodVolumes.invoke(manager);
                    // The result is an array of StorageVolume objects, read through
                    // java.lang.reflect.Array so no compile-time element type is needed.
                    int len = Array.getLength(result);
                    Object item;
                    String userLabel;
                    for (int i = 0; i < len; ++i) {
                        item = Array.get(result, i);
                        userLabel = (String) methodUserLabel.invoke(item);
                        String path = (String) methodPath.invoke(item);
                        // Labels are keys, so two volumes with the same label keep only the later
                        // path, and a null label goes under the null key, which getStorageInfo
                        // skips.
                        map.put(userLabel, path);
                    }
                } catch (Throwable e) {
                    // An exception mid-loop keeps the volumes already added, so the caller may get
                    // a partial map.
                    XLogger.debugCause("Metricx", "getStorageVolumes", e);
                }
                return map;
            }
        }
    }
}
