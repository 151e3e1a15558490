/*
 * Collects memory diagnostics as text: getMemoryInfo gathers system, Java heap, native heap and
 * PSS figures and, below API 23, appends the per-category table built by getProcessMemorySummary.
 * getLmkProp runs getprop in a child process and keeps the lines that mention lmk, and
 * getTrimMemoryLevel turns an onTrimMemory level into a label. Each method first asks PatchProxy,
 * under its own numeric id and the shared changeQuickRedirect field, whether to redirect; if so it
 * returns the dispatched result without running its own body. The class holds no other state.
 */
package com.meituan.metrics.exitinfo;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.support.annotation.WorkerThread;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.common.ProcessStateCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MemoryInfoHelper {
    public static final String TAG = "c";
    /**
     * Divisor that turns byte counts into whole megabytes; integer division truncates, so
     * 1,572,864 bytes (1.5 MB) prints as 1M.
     */
    public static final int BYTES_PER_MB = 1024 * 1024;
    /**
     * The label is right-aligned in 21 columns and the value in 8, so "Java Heap:" (10 characters)
     * gets 11 leading spaces.
     */
    public static final String ROW_FORMAT = "%21s %8s\n";
    /**
     * Shared by all four methods as the argument to their PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Puts two label/value pairs on one row, used for TOTAL beside TOTAL SWAP.
     */
    public static final String ROW_FORMAT_PAIR = "%21s %8s %21s %8s\n";

    /**
     * Returns the getprop lines that contain "lmk", such as "[ro.lmk.kill_heaviest_task]: [true]".
     * On an IO error or an interruption, the lines read so far are returned, possibly none. The
     * method blocks on a child process, which is why it is marked for a worker thread.
     */
    @WorkerThread
    @SuppressWarnings("unchecked")
    public static List<String> getLmkProp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4968411)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4968411);
        }
        List<String> lmkProperties = new LinkedList<>();
        Process p = null;
        BufferedReader propsReader = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/getprop");
            propsReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The child's output is read to its end before waiting for it to exit, so a property
            // list larger than the pipe buffer does not keep getprop blocked on writing.
            String line;
            while ((line = propsReader.readLine()) != null) {
                // The match can fall anywhere in the line, so a hit in either the property name or
                // its value is kept.
                if (line.contains("lmk")) {
                    lmkProperties.add(line);
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            XLogger.debugCause(TAG, "getLmkProp err", e);
        } finally {
            FileUtils.closeQuietly(propsReader);
            if (p != null) {
                p.destroy();
            }
        }
        return lmkProperties;
    }

    /**
     * Builds a report in sections. The context must yield an ActivityManager for ACTIVITY_SERVICE,
     * because the method dereferences it directly.
     */
    public static String getMemoryInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3912671)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3912671);
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo systemMemServiceInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(systemMemServiceInfo);

            // Java heap figures are converted to megabytes here, while native heap sizes stay in
            // bytes until the report divides them. For example, a totalMem of 3,221,225,472 bytes
            // prints as 3072M.
            long appJavaHeapMaxSize = Runtime.getRuntime().maxMemory() / BYTES_PER_MB;
            long appJavaHeapTotalSize = Runtime.getRuntime().totalMemory() / BYTES_PER_MB;
            long appJavaHeapFreeSize = Runtime.getRuntime().freeMemory() / BYTES_PER_MB;

            long appNativeHeapSize = Debug.getNativeHeapSize();
            long appNativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
            long appNativeHeapFreeSize = Debug.getNativeHeapFreeSize();

            String more;
            // On API 23 and later, the detailed stats map and the runtime stats are appended, and
            // the snapshot is also stored in ProcessStateCache. Earlier releases lack those calls,
            // so the hand-built summary table is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Debug.MemoryInfo dMemoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(dMemoryInfo);
                ProcessStateCache.setMemoryInfo(dMemoryInfo);
                more = "\nDebug.MemoryInfo.getMemsoryStats: " + dMemoryInfo.getMemoryStats() +
                        "\nDebug.getRuntimeStats: " + Debug.getRuntimeStats();
            } else {
                more = getProcessMemorySummary();
            }
            // Sections start with lines beginning "-----". Debug.getPss reports kilobytes and is
            // printed as a bare number, unlike the M-suffixed values.
            return "-----sys mem info" +
                    "\nActivityManager.MemoryInfo.totalMem: " + (systemMemServiceInfo.totalMem / BYTES_PER_MB) + "M" +
                    "\nActivityManager.MemoryInfo.availMem: " + (systemMemServiceInfo.availMem / BYTES_PER_MB) + "M" +
                    "\nActivityManager.MemoryInfo.threshold: " + (systemMemServiceInfo.threshold / BYTES_PER_MB) + "M" + // system low memory threshold
                    "\nActivityManager.MemoryInfo.lowMemory: " + systemMemServiceInfo.lowMemory + // whether the system considers memory low
                    "\n-----proc java heap" +
                    "\nRuntime.maxMemory: " + appJavaHeapMaxSize + "M" +
                    "\nRuntime.totalMemory: " + appJavaHeapTotalSize + "M" +
                    "\nRuntime.freeMemory: " + appJavaHeapFreeSize + "M" +
                    "\n-----proc native heap" +
                    "\nDebug.getNativeHeapSize: " + (appNativeHeapSize / (BYTES_PER_MB)) + "M" +
                    "\nDebug.getNativeHeapAllocatedSize: " + (appNativeHeapAllocatedSize / (BYTES_PER_MB)) + "M" +
                    "\nDebug.getNativeHeapFreeSize: " + (appNativeHeapFreeSize / (BYTES_PER_MB)) + "M" +
                    "\n-----proc mem info" +
                    "\nDebug.getPss: " + Debug.getPss() +
                    more;
        }
    }

    /**
     * Produces a PSS table in kilobytes under a title and column rule. getMemoryInfo calls it only
     * below API 23, so its API 23 branch runs only for calls made elsewhere on newer releases.
     */
    public static String getProcessMemorySummary() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1570635)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1570635);
        } else {
            StringBuilder builder = new StringBuilder();
            String title = "Process Summary (From: android.os.Debug.MemoryInfo)";
            builder.append("\n").append(title).append("\n");
            builder.append(String.format(Locale.US, ROW_FORMAT, "", "Pss(KB)"));
            builder.append(String.format(Locale.US, ROW_FORMAT, "", "------"));

            // Any exception while sampling is printed, and the rows written so far are still
            // returned, so the result always holds at least the header lines.
            try {
                Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getMemoryStat returns the value as a string; a key the platform does not
                    // report gives null, which %s prints as "null".
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Java Heap:", memoryInfo.getMemoryStat("summary.java-heap")));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Native Heap:", memoryInfo.getMemoryStat("summary.native-heap")));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Code:", memoryInfo.getMemoryStat("summary.code")));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Stack:", memoryInfo.getMemoryStat("summary.stack")));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Graphics:", memoryInfo.getMemoryStat("summary.graphics")));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Private Other:", memoryInfo.getMemoryStat("summary.private-other")));

                    builder.append(String.format(Locale.US, ROW_FORMAT, "System:", memoryInfo.getMemoryStat("summary.system")));
                    builder.append(String.format(Locale.US, ROW_FORMAT_PAIR,
                            "TOTAL:", memoryInfo.getMemoryStat("summary.total-pss"),
                            "TOTAL SWAP:", memoryInfo.getMemoryStat("summary.total-swap")));
                } else {
                    // Before API 23 the categories are approximated from private dirty pages, and
                    // the "~ " prefix marks the rows that are only approximate.
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Java Heap:", "~ " + memoryInfo.dalvikPrivateDirty));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Native Heap:", String.valueOf(memoryInfo.nativePrivateDirty)));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "Private Other:", "~ " + memoryInfo.otherPrivateDirty));
                    // System is what remains of total PSS after private dirty and private clean
                    // pages, e.g. 50000 − 30000 − 5000 = 15000 KB.
                    builder.append(String.format(Locale.US, ROW_FORMAT, "System:", String.valueOf((memoryInfo.getTotalPss() - memoryInfo.getTotalPrivateDirty() - memoryInfo.getTotalPrivateClean()))));
                    builder.append(String.format(Locale.US, ROW_FORMAT, "TOTAL:", String.valueOf(memoryInfo.getTotalPss())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder.toString();
        }
    }


    /**
     * Maps a ComponentCallbacks2 trim level to a lowercase label followed by the numeric level, so
     * 15 gives "trim_memory_running_critical_15" and 42 gives "unknown_42". Appending the number
     * keeps unrecognised levels distinguishable from one another.
     */
    public static String getTrimMemoryLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, null, changeQuickRedirect, 632826)) {
            return (String) PatchProxy.accessDispatch(new Object[]{level}, null, changeQuickRedirect, 632826);
        }
        String levelDescription;
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                // 您的进程正在前台运行，而且设备的内存已开始不足。您的进程应该释放不需要的资源，以改善系统性能。
                levelDescription = "trim_memory_running_moderate";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                // 您的进程正在前台运行，而且设备的内存已明显不足。此时，您的进程应该释放不需要的资源，以改善系统性能。
                levelDescription = "trim_memory_running_low";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // 您的进程正在前台运行，而且设备的内存已极其不足，没有杀死的后台进程。您应该立即释放不需要的资源。
                levelDescription = "trim_memory_running_critical";
                break;

            // 用户已离开您的 UI。请清理不需要的任何资源。
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                levelDescription = "trim_memory_ui_hidden";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                // 您的进程已进入后台 LRU 列表。
                levelDescription = "trim_memory_background";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                // 您的进程位于后台 LRU 列表的中间位置。
                levelDescription = "trim_memory_moderate";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                // 您的进程正是可以被终止但目前尚未被终止的首选对象。
                levelDescription = "trim_memory_complete";
                break;
            // Any level without a case falls here; the suffix added below still records its
            // number.
            default:
                levelDescription = "unknown";
        }
        return levelDescription + "_" + level;
    }
}
