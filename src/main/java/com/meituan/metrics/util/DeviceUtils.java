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
        return Runtime.getRuntime().availableProcessors();
    }

    /** The total memory of the phone in GB with one decimal, or "" when unknown. */
    public static String getPhoneMemory(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return "";
        }
        return String.format(java.util.Locale.US, "%.1f", info.totalMem / (double) GB);
    }

    public static DeviceLevel getDeviceLevel(Context context) {
        if (context == null) {
            return DeviceLevel.UN_KNOW;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return DeviceLevel.UN_KNOW;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long totalMem = info.totalMem;
        if (totalMem <= 0) {
            return DeviceLevel.UN_KNOW;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalMem >= 6 * GB && cores >= 8) {
            return DeviceLevel.HIGH;
        }
        if (totalMem >= 4 * GB) {
            return DeviceLevel.MIDDLE;
        }
        return DeviceLevel.LOW;
    }

    /** The total memory of the device in megabytes; 0 when it can't be read. */
    public static long getDeviceMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024L * 1024L);
    }
}
