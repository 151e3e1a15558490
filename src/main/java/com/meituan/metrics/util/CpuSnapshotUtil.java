package com.meituan.metrics.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the CPU time and page faults of each thread of this process from /proc, and computes what
 * each thread used between two snapshots.
 */
public final class CpuSnapshotUtil {

    // USER_HZ: /proc counts CPU time in ticks of 10 ms.
    public static final long MILLIS_PER_TICK = 10;

    private CpuSnapshotUtil() {
    }

    /**
     * One thread's state and counters, or the use between two snapshots.
     */
    public static class TextNode {
        public int tid;
        public String name;
        public char state;
        public long cpuTime;
        public long minorFaults;
        public long majorFaults;
    }

    /**
     * The threads of the process at one moment.
     */
    public static class CpuSnapshot {
        public long time;
        public Map<Integer, TextNode> threads = new HashMap<>();
    }

    /**
     * The use of every thread between two snapshots.
     */
    public static class ALL_USERS_KEY {
        public long startTime;
        public long endTime;
        public long durationMillis;
        public List<TextNode> threadStats = new ArrayList<>();
    }

    /**
     * A snapshot of this process's threads, or null when /proc can't be read.
     */
    public static CpuSnapshot takeSnapshot() {
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) {
            return null;
        }
        CpuSnapshot snapshot = new CpuSnapshot();
        snapshot.time = System.currentTimeMillis();
        for (File task : tasks) {
            TextNode node = readStat(new File(task, "stat"));
            if (node != null) {
                snapshot.threads.put(node.tid, node);
            }
        }
        return snapshot;
    }

    /**
     * What each thread alive in the later snapshot used since the earlier one; a thread that was
     * not in the earlier snapshot counts from zero.
     */
    public static ALL_USERS_KEY computeUsage(CpuSnapshot before, CpuSnapshot after) {
        if (before == null || after == null) {
            return null;
        }
        ALL_USERS_KEY usage = new ALL_USERS_KEY();
        usage.startTime = before.time;
        usage.endTime = after.time;
        usage.durationMillis = after.time - before.time;
        for (TextNode now : after.threads.values()) {
            TextNode old = before.threads.get(now.tid);
            TextNode delta = new TextNode();
            delta.tid = now.tid;
            delta.name = now.name;
            delta.state = now.state;
            delta.cpuTime = now.cpuTime - (old == null ? 0 : old.cpuTime);
            delta.minorFaults = now.minorFaults - (old == null ? 0 : old.minorFaults);
            delta.majorFaults = now.majorFaults - (old == null ? 0 : old.majorFaults);
            usage.threadStats.add(delta);
        }
        return usage;
    }

    /**
     * Parses "tid (name) state ppid ... minflt cminflt majflt cmajflt utime stime ...".
     */
    public static TextNode readStat(File stat) {
        try (BufferedReader reader = new BufferedReader(new FileReader(stat))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int open = line.indexOf('(');
            int close = line.lastIndexOf(')');
            if (open < 0 || close < open) {
                return null;
            }
            String[] fields = line.substring(close + 2).split(" ");
            if (fields.length < 13) {
                return null;
            }
            TextNode node = new TextNode();
            node.tid = Integer.parseInt(line.substring(0, open).trim());
            node.name = line.substring(open + 1, close);
            node.state = fields[0].charAt(0);
            node.minorFaults = Long.parseLong(fields[7]);
            node.majorFaults = Long.parseLong(fields[9]);
            node.cpuTime = (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * MILLIS_PER_TICK;
            return node;
        } catch (Exception e) {
            return null;
        }
    }
}
