package com.meituan.android.common.metricx.utils;

import java.io.File;

/**
 * Thread facts of a process, read from /proc.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * The number of threads of the process, or -1 when /proc can't be read.
     */
    public static int getThreadCount(int pid) {
        String[] tasks = new File("/proc/" + pid + "/task").list();
        return tasks == null ? -1 : tasks.length;
    }
}
