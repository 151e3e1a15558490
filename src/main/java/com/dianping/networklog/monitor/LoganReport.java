/*
 * Sends Logan write counts and log-file statistics as tagged indicators through BabelClient, gated
 * by LoganConfig.trackEnabled and by sampling rates. Several public methods funnel into
 * reportValue and then reportIndicator, which builds the entry and attaches an optional map, a
 * value only when positive and details only when non-empty. reportCoded and runIfEnabled act only
 * when LoggerPrefs.checkAndUpdateTime accepts their key, while reportWriteCount sends realtime
 * entries under its own cached sampling flag. Every method first asks PatchProxy and, when it
 * reports support, hands the call to accessDispatch and skips its own body.
 */
package com.dianping.networklog.monitor;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.store.FileVisitor;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.LoggerPrefs;
import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.SampleDecider;
import com.dianping.networklog.store.SizeFormatter;
import com.google.gson.Gson;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoganReport {
    /**
     * Passed to PatchProxy.isSupport at the top of every method; when that check passes, the
     * method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports the expected and actual input lengths of one write, plus an overlength marker when
     * the input was cut, only when tracking is on and isSampleHit passes.
     */
    public static void reportWriteInfo(int logType, int inputLength, int realInputLength, boolean isCut) {
        Object[] objArr = {Integer.valueOf(logType), Integer.valueOf(inputLength), Integer.valueOf(realInputLength), Byte.valueOf(isCut ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 147299)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 147299);
            return;
        }
        if (!com.dianping.networklog.LoganConfig.trackEnabled) {
            return;
        }

        if (!isSampleHit()) {
            return;
        }

        // The same optional map is shared by all three indicators, so they can be grouped by
        // logType and isCut.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("logType", logType);
        hashMap.put("isCut", isCut ? 1 : 0);

        reportValue("logan_expected_length", hashMap, inputLength);
        reportValue("logan_real_input_length", hashMap, realInputLength);
        if (isCut) {
            // The -1 means no value is attached, because reportIndicator only sets a value greater
            // than zero; the tag alone marks the cut.
            reportValue("logan_input_write_overlength", hashMap, -1);
        }
    }

    /**
     * Sends one realtime entry whose value is the log type, without checking trackEnabled.
     */
    public static void reportWriteCount(int logType, Map<String, Object> optional) {
        Object[] objArr = {Integer.valueOf(logType), optional};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8345814)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8345814);
            return;
        }
        // The sampling decision is made on the first call that finds the flag null and is reused
        // afterwards, so one process either sends every write count or none.
        if (writeCountEnabled == null) {
            writeCountEnabled = SampleDecider.isSampled(LoganConfig2.logStatisticsUploadRate);
        }
        if (!writeCountEnabled) {
            return;
        }
        com.meituan.android.common.babel.BabelClient.logRealTime(new Log.Builder("reportLogWriteCount")
                .tag("logan_log_minute_write_count")
                .optional(optional)
                .generalChannelStatus(true)
                .value(logType)
                .build());
    }

    /**
     * Cached result of sampling with LoganConfig2.logStatisticsUploadRate; null means not yet
     * decided.
     */
    public static Boolean writeCountEnabled;


    public static void reportTag(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2958845)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2958845);
            return;
        }
        if (!com.dianping.networklog.LoganConfig.trackEnabled) {
            return;
        }
        // With -1 no value is attached, so only the tag is counted.
        reportValue(tag, null, -1);
    }

    public static void reportWithType(String tag, int type, long l) {
        Object[] objArr = {tag, Integer.valueOf(type), Long.valueOf(l)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5896625)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5896625);
            return;
        }
        if (!com.dianping.networklog.LoganConfig.trackEnabled) {
            return;
        }
        HashMap<String, Object> hashMap = null;
        // A type of zero or below sends no optional map at all instead of an empty one.
        if (type > 0) {
            hashMap = new HashMap<>();
            hashMap.put("LoganType", type);
        }
        reportValue(tag, hashMap, l);
    }

    public static void runIfEnabled(String tag, Runnable runnable) {
        Object[] objArr = {tag, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9547876)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9547876);
            return;
        }
        // An empty or null tag never reaches LoggerPrefs and the runnable is not run.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // The runnable runs only when checkAndUpdateTime accepts the tag; a null runnable still
        // lets that call happen.
        if (LoggerPrefs.checkAndUpdateTime(tag)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            return;
        }
    }

    public static void reportValue(String indicator, HashMap<String, Object> optional, long value) {
        Object[] objArr = {indicator, optional, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2473967)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2473967);
            return;
        }
        reportIndicator(indicator, optional, value, null);
    }

    public static void reportIndicator(String indicator, HashMap<String, Object> optional, long value, String details) {
        Object[] objArr = {indicator, optional, Long.valueOf(value), details};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15494123)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15494123);
            return;
        }
        // Checked here as well, so callers that reach this method directly, such as
        // reportLoganFileInfo, are also gated.
        if (!com.dianping.networklog.LoganConfig.trackEnabled) {
            return;
        }
        // Any exception while building or sending is swallowed, so reporting never fails the
        // caller.
        try {
            // The same fields are also written to LogTrace together with whether this is the main
            // process, whether or not sending succeeds.
            String msg = "tag-" + indicator + "; optional - " + optional + "; value - " + value + "; details - " + details;
            msg += "; isMain-" + ProcessNames.isMainProcess(Logan.getContext());
            LogTrace.log("reportIndicator", msg);
            Log.Builder builder = new Log.Builder("").tag(indicator).generalChannelStatus(true);
            if (optional != null) {
                builder.optional(optional);
            }
            // Zero and negative values are left out, which lets callers pass -1 to send a tag
            // without a value.
            if (value > 0) {
                builder.value(value);
            }
            if (!TextUtils.isEmpty(details)) {
                builder.details(details);
            }
            com.meituan.android.common.babel.BabelClient.log(builder.build());
        } catch (Exception e) {
            // ignore
        }
    }

    @VisibleForTesting
    public static boolean isSampleHit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3215162)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3215162)).booleanValue();
        }
        // A rate of zero or below returns false without calling SampleDecider, so sampling can be
        // switched off through the configured rate.
        double uploadRate = com.dianping.networklog.LoganConfig.getLogTypeUploadRate();
        if (uploadRate <= 0) {
            return false;
        }
        return SampleDecider.isSampled(uploadRate);
    }


    public static void reportCoded(String tag, int type, long value) {
        Object[] objArr = {tag, Integer.valueOf(type), Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4404734)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4404734);
            return;
        }
        if (!com.dianping.networklog.LoganConfig.trackEnabled) {
            return;
        }

        // The normalized type is used both for the key and for the report, so a type normalized to
        // zero or below is sent without LoganType.
        type = LoggerPrefs.normalizeType(type);

        // The key joins tag and type as text, e.g. tag "upload" with type 3 gives "upload3", so
        // each type is checked separately.
        String key = tag + type;

        if (LoggerPrefs.checkAndUpdateTime(key)) {
            reportWithType(tag, type, value);
        } else {
            return;
        }
    }

    public static boolean reportLoganFileInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13098938)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13098938)).booleanValue();
        }
        try {
            // Reports only when the feature is enabled, the process is the main one and the
            // sampling rate hits.
            if (LoganConfig.isReportFileInfoEnabled()
                    && ProcessNames.isMainProcess(Logan.getContext())
                    && SampleDecider.isSampled(LoganConfig.getReportFileInfoRate())) {
                HashMap<String, Object> optional = new HashMap<String, Object>();
                final Map<String, Long> fileSizes = new HashMap<String, Long>();
                // A one-element array holds the running total because the anonymous visitor cannot
                // assign a local variable.
                final long[] totalSize = {0};
                SizeFormatter.walkFiles(new File(Logan.getPath()), new FileVisitor() {
                    @Override
                    public void visit(File file, boolean isFolder, long size) {
                        if (!isFolder && !TextUtils.isEmpty(file.getAbsolutePath()) && size > 0) {
                            // Keys are paths with the base directory removed, e.g. base
                            // "/data/logan" and file "/data/logan/a/b" of 10 bytes give "/a/b"
                            // mapped to 10.
                            String relativePath = file.getAbsolutePath().replace(Logan.getPath(), "");
                            fileSizes.put(relativePath, size);
                            totalSize[0] += size;
                        }
                    }
                });
                optional.put("loganBaseDir", Logan.getPath());
                optional.put("loganTotalSize", totalSize[0]);
                optional.put("loganImplType", 2);
                // The total is both an optional field and the value, and the per-file sizes go as
                // JSON in details.
                reportIndicator("logan_file_info", optional, totalSize[0], new Gson().toJson(fileSizes));
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        // False covers both a skipped report and an exception during the walk or send.
        return false;
    }
}
