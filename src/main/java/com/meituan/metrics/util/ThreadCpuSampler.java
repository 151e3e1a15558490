package com.meituan.metrics.util;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples the CPU time of each thread of this process from /proc/self/task/<tid>/stat; the diff
 * of two snapshots gives each thread's CPU use between them, in percent of one core.
 */
public final class ThreadCpuSampler {

    /**
     * Clock ticks per second of the kernel's stat counters.
     */
    public static final long TICKS_PER_SECOND = 100;

    private ThreadCpuSampler() {
    }

    public static class Snapshot {
        public long uptimeMillis;
        public final Map<Integer, Long> ticks = new HashMap<>();
        public final Map<Integer, String> names = new HashMap<>();
    }

    public static class ThreadCpuInfo {
        public int tid;
        public String threadName;
        public double cpuUsage;

        public ThreadCpuInfo(int tid, String threadName, double cpuUsage) {
            this.tid = tid;
            this.threadName = threadName;
            this.cpuUsage = cpuUsage;
        }
    }

    public static class Result {
        public List<ThreadCpuInfo> threadCpuInfos = new ArrayList<>();
    }

    public static Snapshot takeSnapshot() {
        Snapshot snapshot = new Snapshot();
        snapshot.uptimeMillis = SystemClock.uptimeMillis();
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) {
            return snapshot;
        }
        for (File task : tasks) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(task, "stat")))) {
                String line = reader.readLine();
                if (line == null) {
                    continue;
                }
                // tid (name) state ... utime(14) stime(15)
                int open = line.indexOf('(');
                int close = line.lastIndexOf(')');
                if (open < 0 || close < open) {
                    continue;
                }
                int tid = Integer.parseInt(line.substring(0, open).trim());
                String[] fields = line.substring(close + 2).split(" ");
                long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
                snapshot.ticks.put(tid, ticks);
                snapshot.names.put(tid, line.substring(open + 1, close));
            } catch (Exception e) {
                // the thread ended or its stat is unreadable
            }
        }
        return snapshot;
    }

    /**
     * Threads found in both snapshots, with their CPU use over the time between them.
     */
    public static Result diff(Snapshot start, Snapshot end) {
        Result result = new Result();
        long wallMillis = end.uptimeMillis - start.uptimeMillis;
        if (wallMillis <= 0) {
            return result;
        }
        for (Map.Entry<Integer, Long> entry : end.ticks.entrySet()) {
            Long before = start.ticks.get(entry.getKey());
            if (before == null) {
                continue;
            }
            double cpuMillis = (entry.getValue() - before) * 1000.0 / TICKS_PER_SECOND;
            result.threadCpuInfos.add(new ThreadCpuInfo(entry.getKey(), end.names.get(entry.getKey()), cpuMillis * 100.0 / wallMillis));
        }
        return result;
    }
}
