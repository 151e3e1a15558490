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

    /**
     * The name of the board hardware, as the system reports it.
     */
    public static String getHardwareName() {
        return android.os.Build.HARDWARE;
    }
}
