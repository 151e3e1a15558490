package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Sorts the device into a level by its memory and its CPU cores.
 */
public class DeviceUtils {

    private static final long GB = 1024L * 1024L * 1024L;

    public enum DeviceLevel {
        UN_KNOW(-1),
        LOW(1),
        MIDDLE(2),
        HIGH(3);

        public final int value;

        DeviceLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static int getCpuCores() {
        return getCpuCoreCount();
    }

    /** The total memory of the phone in GB with one decimal, or "" when unknown. */
    public static String getPhoneMemory(Context context) {
        long totalMem = getTotalMemory(context);
        if (totalMem <= 0) {
            return "";
        }
        return String.format(java.util.Locale.US, "%.1f", totalMem / (double) GB);
    }

    public static DeviceLevel getDeviceLevel(Context context) {
        long totalMem = getTotalMemory(context);
        if (totalMem <= 0) {
            return DeviceLevel.UN_KNOW;
        }
        int cores = getCpuCoreCount();
        if (totalMem >= 6 * GB && cores >= 8) {
            return DeviceLevel.HIGH;
        }
        if (totalMem >= 4 * GB) {
            return DeviceLevel.MIDDLE;
        }
        return DeviceLevel.LOW;
    }

    /**
     * The name of the board hardware, as the system reports it.
     */
    public static String getHardwareName() {
        return android.os.Build.HARDWARE;
    }

    /**
     * Stores the per-part CPU scores as JSON.
     */
    public static final com.meituan.android.cipstorage.StringConverter<java.util.concurrent.ConcurrentHashMap<String, Double>> CPU_PART_SCORES_TYPE =
            new com.meituan.android.cipstorage.StringConverter<java.util.concurrent.ConcurrentHashMap<String, Double>>() {
                @Override
                public java.util.concurrent.ConcurrentHashMap<String, Double> deserializeFromString(String data) {
                    try {
                        return new com.google.gson.Gson().fromJson(data,
                                new com.google.gson.reflect.TypeToken<java.util.concurrent.ConcurrentHashMap<String, Double>>() {
                                }.getType());
                    } catch (Exception e) {
                        return new java.util.concurrent.ConcurrentHashMap<>();
                    }
                }

                @Override
                public String serializeAsString(java.util.concurrent.ConcurrentHashMap<String, Double> object) {
                    return new com.google.gson.Gson().toJson(object);
                }
            };

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The device's total memory in bytes, or 0 when unknown.
     */
    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException e) {
            // nothing to do
        }
    }

    /** The total memory of the device in megabytes; 0 when it can't be read. */
    public static long getDeviceMemory(Context context) {
        return getTotalMemory(context) / (1024L * 1024L);
    }
}
