/*
 * Measures CPU use over the interval between two consecutive snapshots and renders it as text. The
 * constructor takes the first snapshot. Each update() takes another, computes usage against the
 * previous one and keeps the new one, so formatCpuUsage has data only after an update(). The
 * report has a header line, a process-wide line and one line per thread, each built by
 * printProcessLoad from millisecond times turned into percentages by printRatio.
 */
package com.meituan.metrics.util;

import android.annotation.SuppressLint;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计某一进程CPU耗时
 */
public class CpuUsageReporter {
    // Details for a specific process.
    public int processId;
    public CpuSnapshotUtil.CpuSnapshot lastSnapshot;
    /**
     * Result of the most recent update(); stays null until an update() runs with a non-null
     * previous snapshot, and formatCpuUsage reports no data while it is null.
     */
    public CpuSnapshotUtil.ALL_USERS_KEY lastUsage;

    /**
     * 初始化目标进程id，同时记录初始CPU状态
     *
     * @param pid 目标进程
     */
    public CpuUsageReporter(int pid) {
        processId = pid;
        lastSnapshot = CpuSnapshotUtil.takeSnapshot();
    }

    /**
     * 更新CPU状态快照，计算CPU使用情况
     */
    public void update() {
        CpuSnapshotUtil.CpuSnapshot curSnapshot = CpuSnapshotUtil.takeSnapshot();
        if (lastSnapshot != null) {
            lastUsage = CpuSnapshotUtil.computeUsage(lastSnapshot, curSnapshot);
        }
        // Rolled forward even when no usage was computed, so each update measures only the time
        // since the previous one.
        lastSnapshot = curSnapshot;
    }

    /**
     * 返回目标进程过去一段时间内CPU使用信息
     *
     * @param now 未使用
     * @return 返回目标进程过去一段时间内CPU使用信息，字符串格式
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatCpuUsage(long now) {
        if (lastUsage == null) {
            return "No CPU data available";
        }

        // A fresh formatter per call, since SimpleDateFormat instances hold mutable state and
        // can't be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        pw.println("");

        pw.print("CPU usage from ");
        pw.print(lastUsage.durationMillis);
        pw.print("ms ");
        pw.print("ago");
        pw.print(" (");
        pw.print(sdf.format(new Date(lastUsage.startTime)));
        pw.print(" to ");
        pw.print(sdf.format(new Date(lastUsage.endTime)));
        pw.print("):");
        pw.println();


        long totalUserTAGMillis = 0;
        long minorFaults=0;
        long majorFaults=0;
        for (CpuSnapshotUtil.TextNode nodeA : lastUsage.threadStats) {
            totalUserTAGMillis += nodeA.cpuTime;
            minorFaults += nodeA.minorFaults;
            majorFaults += nodeA.majorFaults;
        }
        // The summed thread time is split in half between the user and kernel columns; e.g. 300 ms
        // in total gives 150 and 150.
        int totalTAGUTimeSinceBoot = (int) totalUserTAGMillis / 2;
        int totalTAGSTimeSinceBoot = (int) totalUserTAGMillis / 2;


        // The process-wide line uses a fixed name and state, and zero for iowait, irq, softirq and
        // idle, so those segments are left out of its output.
        printProcessLoad(pw, processId, "main", "R", (int) lastUsage.durationMillis,
                totalTAGUTimeSinceBoot, totalTAGSTimeSinceBoot,
                0, 0,
                0, 0,
                (int) minorFaults, (int) majorFaults);

        if (!lastUsage.threadStats.isEmpty()) {
            pw.println("thread stats:");
            for (CpuSnapshotUtil.TextNode nodeA : lastUsage.threadStats) {
                int tag = nodeA.tid;
                String tName = nodeA.name;
                String statusTag = String.valueOf(nodeA.state);

                printProcessLoad(pw,
                        tag,
                        tName,
                        statusTag,
                        (int) lastUsage.durationMillis,
                        (int) nodeA.cpuTime/2, (int) nodeA.cpuTime/2,
                        0, 0,
                        0, 0,
                        (int) nodeA.minorFaults, (int) nodeA.majorFaults);
            }
        }

        pw.flush();
        return sw.toString();
    }

    /**
     * 进程占用CPU用时格式化
     *
     * @param pw         打印日志Writer
     * @param pid        进程ID
     * @param name       进程名
     * @param status     进程状态
     * @param chunk      已消耗多久
     * @param utime      线程utime累积耗时
     * @param stime      线程stime累积耗时
     * @param iowtime    线程等待IO时间
     * @param irqtime    线程处理IRQ时间
     * @param softirqtime 线程处理SoftIRQ时间
     * @param idletime   空闲时间
     * @param minfaults  minor faults数目
     * @param majfaults  major faults数目
     */
    public final void printProcessLoad(PrintWriter pw,
                   int pid,
                   String name,
                   String status,
                   int chunk,
                   int utime,
                   int stime,
                   int iowtime,
                   int irqtime,
                   int softirqtime,
                   int idletime,
                   int minfaults,
                   int majfaults) {
        // A zero interval is treated as 1 ms so printRatio still produces a real ratio.
        if (chunk == 0) {
            chunk = 1;
        }
        // The leading figure is the sum of all time columns over the interval; e.g. 150 + 150 ms
        // over a 1000 ms chunk prints 30% ahead of 15% user + 15% kernel.
        int total = utime + stime + iowtime + irqtime + softirqtime + idletime;

        printRatio(pw, total, chunk);
        pw.print("% ");
        // A negative id drops the id prefix and prints only name(state).
        if (pid >= 0) {
            pw.print(pid);
            pw.print("/");
        }
        pw.print(name + "(" + status + ")");
        pw.print(": ");
        printRatio(pw, utime, chunk);
        pw.print("% user + ");
        printRatio(pw, stime, chunk);
        pw.print("% kernel");
        if (iowtime > 0) {
            pw.print(" + ");
            printRatio(pw, iowtime, chunk);
            pw.print("% iowait");
        }

        if (irqtime > 0) {
            pw.print(" + ");
            printRatio(pw, irqtime, chunk);
            pw.print("% irq");
        }

        if (softirqtime > 0) {
            pw.print(" + ");
            printRatio(pw, softirqtime, chunk);
            pw.print("% softirq");
        }

        if (idletime > 0) {
            pw.print(" + ");
            printRatio(pw, idletime, chunk);
            pw.print("% idle");
        }

        if (minfaults > 0 || majfaults > 0) {
            pw.print(" / faults:");
            if (minfaults > 0) {
                pw.print(" ");
                pw.print(minfaults);
                pw.print(" minor");
            }
            if (majfaults > 0) {
                pw.print(" ");
                pw.print(majfaults);
                pw.print(" major");
            }
        }
        pw.println();
    }

    // 打印 part/total 的百分比，小于10%时保留一位小数
    public final void printRatio(PrintWriter pw, long part, long total) {
        if (total == 0) {
            pw.print("0");
            return;
        }
        // Integer math in tenths of a percent: part 45 of 1000 gives 45, printed as 4 then .5;
        // part 250 gives 250, printed as 25 with no decimal.
        long rounded = (part * 1000) / total;
        pw.print(rounded / 10);
        if (rounded >= 100) {
            return;
        }
        // Keeps only the tenths digit; a zero digit is omitted, so 40 prints as 4, not 4.0.
        rounded -= (rounded / 10) * 10;
        if (rounded != 0) {
            pw.print('.');
            pw.print(rounded);
        }
    }
}
