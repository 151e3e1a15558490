/*
 * Measures how much disk space a chosen framework's fixed directories use and sends one analytics
 * event when that total exceeds a configured megabyte limit; it deletes nothing itself.
 * cleanByFramework is the gated entry point: it maps a framework code to one of the static path
 * lists and hands it to cleanPaths. cleanPaths builds a node per path, sums the sizes and returns
 * early when under the limit. Otherwise it reports the total with the caller's counters and
 * strategy state.
 */
package com.meituan.android.cipstorage;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageCleaner {

    /**
     * Event name under which every size report from cleanPaths is sent.
     */
    public static final String LRU_CLEAN_EVENT_NAME = "cipsm.lruclean.ex";
    public static final int DEFAULT_TYPE = 1;
    /**
     * Path lists, one per framework code, chosen in cleanByFramework and passed unchanged to
     * cleanPaths.
     */
    public static final List<String> mrnPaths = Arrays.asList(
            "/internal/files/cips/common/mrn_default/assets/mrn_dio",
            "/internal/files/cips/common/mrn_default/assets/mrn_attachment",
            "/internal/files/cips/common/mrn_cache/code_cache");
    public static final List<String> heraPaths = Arrays.asList(
            "/internal/files/cips/common/mtplatform_mmp/assets/hera/app",
            "/internal/files/cips/common/mtplatform_mmp/assets/hera/framework/pkgsource");

    public static final List<String> mscPaths = Arrays.asList(
            "/internal/files/cips/common/ddload/assets/msc",
            "/internal/files/cips/common/ddload/assets/mscsdk",
            "/internal/files/cips/common/mtplatform_msc/assets/PackageAttachment");

    public static final List<String> titansxPaths = Arrays.asList(
            "/internal/files/cips/common/ddload/assets/titansx");

    public static final List<String> machPaths = Arrays.asList(
            "/internal/files/cips/common/wm_mach/assets/mach/template/prod",
            "/internal/files/cips/common/wm_mach/assets/machpro/template/prod");
    // 默认关闭
    public static boolean enabled = false;

    /**
     * Codes are compared as strings: "1" picks mrnPaths and "2" heraPaths, while "3"/"msc",
     * "4"/"titansx" and "6"/"mach" also accept a name. Any other value, including "5" and null,
     * does nothing.
     */
    public static void cleanByFramework(String framework, CIPSStrategy.LruConfig config, long cleanDataMaxSize, long totalRemovedSize, long totalFailedSize) {
        if (!enabled) return;
        // TextUtils.equals tolerates null, so a null framework falls through every branch without
        // throwing.
        if (TextUtils.equals(framework, String.valueOf(1))) {
            cleanPaths(framework, mrnPaths, config, cleanDataMaxSize, totalRemovedSize, totalFailedSize);
        } else if (TextUtils.equals(framework, String.valueOf(2))) {
            cleanPaths(framework, heraPaths, config, cleanDataMaxSize, totalRemovedSize, totalFailedSize);
        } else if (TextUtils.equals(framework, String.valueOf(3)) || TextUtils.equals(framework, "msc")) {
            cleanPaths(framework, mscPaths, config, cleanDataMaxSize, totalRemovedSize, totalFailedSize);
        } else if (TextUtils.equals(framework, String.valueOf(4)) || TextUtils.equals(framework, "titansx")) {
            cleanPaths(framework, titansxPaths, config, cleanDataMaxSize, totalRemovedSize, totalFailedSize);
        } else if (TextUtils.equals(framework, String.valueOf(6)) || TextUtils.equals(framework, "mach")) {
            cleanPaths(framework, machPaths, config, cleanDataMaxSize, totalRemovedSize, totalFailedSize);
        }
    }

    /**
     * Unlike cleanByFramework, this method does not check enabled. The three size arguments are
     * only copied into the report and never affect the threshold test.
     */
    public static void cleanPaths(String framework, List<String> removedPaths, CIPSStrategy.LruConfig config, long cleanDataMaxSize, long totalRemovedSize, long totalFailedSize) {
        List<FileStructureReporter.FileNode> removedNodes = new ArrayList<>();
        long totalSize = 0L;
        // 统计大小以及构造FileNode
        long start = SystemClock.elapsedRealtime();
        for (String path : removedPaths) {
            // A path whose node comes back null is skipped and adds nothing to totalSize.
            FileStructureReporter.FileNode rootNode  = FileStructureReporter.FileNode.of(path).collect(1);
            if (rootNode != null) {
                removedNodes.add(rootNode);
                totalSize += rootNode.size;
            }
        }

        // 仅在超过阈值（MB）时上报
        if (totalSize <= config.maxSize * 1048576L) return;
        // The report string is built only after the size test passes, so small totals cost no
        // formatting work.
        String removedInfo = FileStructureReporter.FileNode.toReportString(removedNodes);
        // 埋点上报
        Map<String, Object> valueCat = new HashMap<>();
        valueCat.put("totalRemovedSize", totalRemovedSize);
        valueCat.put("totalFailedSize", totalFailedSize);
        valueCat.put("cleanDataMaxSize", cleanDataMaxSize);
        valueCat.put("maxSize", config.maxSize);
        valueCat.put("duration", config.duration);
        // Timed from before the first collect until now, so it also includes building the report
        // string.
        valueCat.put("collect_cost", SystemClock.elapsedRealtime() - start);
        valueCat.put("lfls", CIPSStrategy.isLowFreqUser() ? 1 : 0);
        valueCat.put("framework", framework);
        valueCat.put("user_storage_type", CIPSStrategy.getLowFreqStorageStatus());
        valueCat.put("autoCleanABTestKey", CIPSStrategy.getBusinessAbTestKey(framework));
        // totalSize is sent as the event's value. For example, with maxSize 100, the limit is
        // 104857600 bytes, and only a larger total reaches this call.
        Reporter.report(LRU_CLEAN_EVENT_NAME, "", totalSize, valueCat, false, "m2", removedInfo);
    }
}
