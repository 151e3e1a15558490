/*
 * Each getter reads one line of a proc file and compares it with the previous sample kept in
 * static fields. It then stores the new sample for the next call to that same getter. The first
 * call only records a baseline and returns 0. Both getters are synchronized on the class, so each
 * sample pair is read and replaced as one step. getCpuUsage joins the two figures as
 * "app%/system%".
 */
package com.sankuai.meituan.mtliveqos.utils;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU use in percent between two calls: the app's from /proc/self/stat, the system's from
 * /proc/stat. A file that can't be read (newer Android keeps /proc/stat from apps) gives 0.
 */
public class CpuUsageUtils {
    /**
     * Divides the utime and stime tick counts to turn them into seconds of CPU time.
     */
    private static final long CLOCK_TICKS_PER_SECOND = 100;
    /**
     * App usage is spread over all cores, so 100 means every core is busy. Math.max keeps the
     * divisor at one or more.
     */
    private static final int CORES = Math.max(1, Runtime.getRuntime().availableProcessors());

    /**
     * -1 means no sample has been taken yet.
     */
    private static long lastAppTicks = -1;
    private static long lastAppUptime;
    private static long lastSysTotal = -1;
    private static long lastSysIdle;

    public static synchronized float getAppCpuUsage() {
        String line = readLine("/proc/self/stat");
        if (line == null || line.lastIndexOf(')') < 0) {
            return 0;
        }
        // the fields after the process name: state is the first, utime and stime the 12th and 13th
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
        // Fewer than 13 fields means utime and stime are not both present.
        if (fields.length < 13) {
            return 0;
        }
        long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        long uptime = SystemClock.elapsedRealtime();
        float usage = 0;
        // uptime > lastAppUptime avoids dividing by zero when two calls land in the same
        // millisecond.
        if (lastAppTicks >= 0 && uptime > lastAppUptime) {
            // Example: 50 more ticks over 1000 ms on 4 cores gives 500 ms of CPU, and
            // 500*100/(1000*4) = 12.5.
            float cpuMillis = (ticks - lastAppTicks) * 1000f / CLOCK_TICKS_PER_SECOND;
            usage = cpuMillis * 100f / ((uptime - lastAppUptime) * CORES);
        }
        lastAppTicks = ticks;
        lastAppUptime = uptime;
        return usage;
    }

    public static synchronized float getSystemCpuUsage() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return 0;
        }
        // Drops the "cpu " prefix and splits the aggregate counters on runs of spaces. Index 3 is
        // idle time, and the sum of all fields is the total.
        String[] fields = line.substring(4).trim().split("\\s+");
        if (fields.length < 4) {
            return 0;
        }
        long total = 0;
        for (String field : fields) {
            total += Long.parseLong(field);
        }
        long idle = Long.parseLong(fields[3]);
        float usage = 0;
        // Example: total grows by 1000 and idle by 250 since the last call, giving
        // 100*(1-250/1000) = 75. An unchanged total skips the division.
        if (lastSysTotal >= 0 && total > lastSysTotal) {
            usage = 100f * (1f - (float) (idle - lastSysIdle) / (total - lastSysTotal));
        }
        lastSysTotal = total;
        lastSysIdle = idle;
        return usage;
    }

    public static String getCpuUsage() {
        return getAppCpuUsage() + "%/" + getSystemCpuUsage() + "%";
    }

    /**
     * Only the first line is read. Any failure, such as a missing or unreadable file, returns
     * null, so the callers return 0.
     */
    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
