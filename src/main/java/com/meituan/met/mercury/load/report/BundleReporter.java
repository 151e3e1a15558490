/*
 * Collects the reporting steps of bundle updates: it filters and samples metric events, then sends
 * them on a background executor, while storage download and cleanup statistics go straight to
 * CIPSStrategy on the caller's thread. Resource events flow through reportResource to
 * reportBundleEvent, which applies the per-event sampling in shouldReport before queueing a
 * BaseConfig2 task. reportSampled and reportNetFallback instead use configured percentage rates
 * through isSampledRate, the latter ending in sendReport, which builds a Log and sends it via
 * BabelClient. All instance paths share the singleton's executor and its Random generators. Every
 * method first asks PatchProxy whether a redirect exists and, if so, dispatches there and skips
 * its own body.
 */
package com.meituan.met.mercury.load.report;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.common.kitefly.Log;
import com.meituan.met.mercury.load.core.AppConfig;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.utils.CollectionUtils;
import com.meituan.met.mercury.load.utils.ExecutorFactory;
import com.meituan.met.mercury.load.utils.LoadLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责bundle更新涉及的上报步骤
 */

public class BundleReporter {
    /**
     * Result code meaning success; the error-code and error-message labels below are keys for
     * optional report maps.
     */
    public static final int RESULT_OK = 0;
    // error message label
    public static final String ERR_STR_KEY = "errStr";
    // error code label
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String STRATEGY_KEY = "strategy";
    public static final String PATH_KEY = "path";
    public static final String IS_DOWNLOADER_KEY = "is_downloader";
    public static final String SRC_URGENCY_KEY = "src_urgency";
    public static final String PRODUCT_TYPE_KEY = "product_type";
    public static final String BIZ_PRODUCT_TYPE_KEY = "biz_product_type";
    public static final String DIFF_TYPE = "diff";
    public static final String XZIP_TYPE = "xzip";
    public static final String FULL_TYPE = "full";
    public static final String BR_TYPE = "br";

    public static final String PRELOAD_DIFF_TYPE = "preloadDiff";
    public static final String PRELOAD_XZIP_TYPE = "preloadXzip";
    public static final String PRELOAD_FULL_TYPE = "preloadFull";
    public static final String PRELOAD_BR_TYPE = "preloadBr";
    public static final String PRESET_TYPE = "preset";

    public static final int STATE_10 = 10;
    public static final int STATE_20 = 20;
    public static final int STATE_21 = 21;
    public static final int STATE_22 = 22;
    public static final int STATE_30 = 30;

    public static final int STATE_70 = 70;
    public static final int STATE_71 = 71;
    public static final int STATE_90 = 90;
    public static final int STATE_91 = 91;

    public static final int STATE_100 = 100;
    public static final int STATE_110 = 110;
    public static final int STATE_120 = 120;
    public static final int STATE_130 = 130;
    public static final int STATE_0 = 0;
    public static final String EVENT_BUNDLE_DOWNLOAD = "DDDBundleDownload";
    public static final String EVENT_BUNDLE_UNZIP = "DDDBundleUnzip";
    public static final String EVENT_BUNDLE_UNBROTLI = "DDDBundleUnbrotli";
    public static final String EVENT_BUNDLE_DELTA_PATCH = "DDDBundleDeltaPatch";
    public static final String EVENT_BUNDLE_ROLLBACK = "DDDBundleRollback";
    public static final String EVENT_MD5_CHECK = "DDDBundleMd5Check";
    public static final String EVENT_BUNDLE_CLEAR = "DDDBundleClear";
    public static final String EVENT_BUNDLE_VISIT = "DDDBundleVisit";
    public static final String EVENT_VISIT_CALLBACK = "DDDBundleVisitCallback";
    public static final String EVENT_BUNDLE_REQUEST = "DDDBundleRequest";
    public static final String EVENT_BUNDLE_FETCH = "DDDBundleFetch";
    public static final String EVENT_CACHE_INVALID = "DDDBundleCacheInvalid";
    public static final String EVENT_PROCESS_LOCK_EXC = "DDDProcessLockExc";
    public static final String EVENT_REUSE_PRELOAD_TASK = "DDDReusePreloadTask";
    public static final String EVENT_NET_FAULT_FALLBACK = "net.fault.fallback";
    public static final String REPORTER_THREAD_NAME = "DDReporter";
    public static final String EVENT_MULTI_VERSIONS_CLEAN = "DDDBundleMultiVersionsClean";
    public static final String EVENT_DOWNLOAD_ENQUEUED = "DDDBundleDownloadEnqueued";
    public static final String EVENT_REQUEST_ENQUEUED = "DDDBundleRequestEnqueued";

    public static final int PRIORITY_100 = 100;
    public static final int PRIORITY_101 = 101;
    public static final int PRIORITY_102 = 102;
    public static final int PRIORITY_103 = 103;

    /**
     * Checked by PatchProxy at the top of every method; when a redirect exists for a method, the
     * call goes there instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * reporter to another thread.
     */
    public static volatile BundleReporter instance;

    /**
     * The single pool that runs every asynchronous report; each submit site null-checks it and
     * silently drops the report if it is absent.
     */
    public ThreadPoolExecutor reporterExecutor;
    /**
     * One generator per sampled event kind keeps their draws independent; only visitRandom and
     * sampleRandom are created in the constructor, the rest lazily on first draw.
     */
    public Random visitRandom;
    public Random clearRandom;
    public Random multiVersionsRandom;
    public Random lockExcRandom;
    public Random unbrotliRandom;
    public Random sampleRandom;

    public static final int VISIT_SAMPLE_LIMIT = 40;
    public static final int CLEAR_SAMPLE_LIMIT = 41;
    public static final int MULTI_VERSIONS_SAMPLE_LIMIT = 50;
    public static final int UNBROTLI_SAMPLE_LIMIT = 60;

    /**
     * Double-checked lazy singleton: the unsynchronized read avoids locking once created, and the
     * second check inside the lock stops two racing threads from each building an executor.
     */
    public static BundleReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10909979)) {
            return (BundleReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10909979);
        }
        if (instance == null) {
            synchronized (BundleReporter.class) {
                if (instance == null) {
                    instance = new BundleReporter();
                }
            }
        }
        return instance;

    }

    /**
     * Builds the executor before anything can submit to it; sampleRandom must be set here because
     * isSampledRate treats a null generator as never sampled.
     */
    public BundleReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4923890)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4923890);
            return;
        }
        initExecutor();

        if (visitRandom == null) {
            visitRandom = new Random();
        }
        sampleRandom = new Random();
    }

    private void initExecutor() {
        // PriorityBlockingQueue orders waiting tasks by their natural ordering, so every task
        // handed to this pool must be comparable, as BaseConfig2 and PriorityRunnable tasks are
        // expected to be.
        PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>();
        reporterExecutor = ExecutorFactory.newThreadPool(REPORTER_THREAD_NAME, 1, 2, 10L,
                TimeUnit.SECONDS, workQueue);
    }

    /**
     * Entry point for bundle events: a report is dropped when business or event is empty, value is
     * null, reporting is disabled, or shouldReport's sampling rejects it; name, version and
     * optional may be empty or null.
     */
    public void reportBundleEvent(final String business, final String name, final String version,
                                  final String event, final Float value, final Map<String, String> optional) {
        if (PatchProxy.isSupport(new Object[]{business, name, version, event, value, optional}, this, changeQuickRedirect, 1085959)) {
            PatchProxy.accessDispatch(new Object[]{business, name, version, event, value, optional}, this, changeQuickRedirect, 1085959);
            return;
        }

        if (TextUtils.isEmpty(business) || TextUtils.isEmpty(event) || value == null) {
            return;
        }

        if (!AppConfig.reportEnabled) {
            return;
        }
        // Sampling happens here on the caller's thread, so rejected events never create a task.
        if (!shouldReport(event)) {
            return;
        }
        BaseConfig2 task = new BaseConfig2(business, name, version, event, value, optional);
        if (reporterExecutor != null) {
            reporterExecutor.execute(task);
        }
    }

    /**
     * Convenience wrapper that pulls business, name and version out of the resource; a null
     * resource is ignored rather than reported with empty fields.
     */
    public void reportResource(final DDResource resource, final String event, final Float value, final Map<String, String> optional) {
        if (PatchProxy.isSupport(new Object[]{resource, event, value, optional}, this, changeQuickRedirect, 12666041)) {
            PatchProxy.accessDispatch(new Object[]{resource, event, value, optional}, this, changeQuickRedirect, 12666041);
            return;
        }
        if (resource == null) {
            return;
        }
        if (!AppConfig.reportEnabled) {
            return;
        }

        reportBundleEvent(resource.getBusiness(), resource.getName(), resource.getVersion(), event, value, optional);
    }

    /**
     * Reports with a configured percentage rate instead of shouldReport's fixed generators; a rate
     * of 0 or less never reports.
     */
    public void reportSampled(final String business, final String name, final String version, final String event, final float value, Map<String, String> optional) {
        if (PatchProxy.isSupport(new Object[]{business, name, version, event, new Float(value), optional}, this, changeQuickRedirect, 7946367)) {
            PatchProxy.accessDispatch(new Object[]{business, name, version, event, new Float(value), optional}, this, changeQuickRedirect, 7946367);
            return;
        }
        if (TextUtils.isEmpty(business) || TextUtils.isEmpty(event) || !AppConfig.reportEnabled) {
            return;
        }
        double sampleRate = (double) AppConfig.getSampleRate(event);
        if (!isSampledRate(sampleRate)) {
            return;
        }

        // A null map is replaced with a fresh one, but a caller's map is modified in place by the
        // "$sr" entry below.
        if (optional == null) {
            optional = new HashMap<>();
        }

        // Records the rate as a fraction so the receiver can scale counts back up; for example a
        // configured rate of 5 gives "$sr" = "0.05".
        optional.put("$sr", String.valueOf(sampleRate / 100));

        BaseConfig2 task = new BaseConfig2(business, name, version, event, value, optional);
        if (reporterExecutor != null) {
            reporterExecutor.execute(task);
        }
    }

    // cip 对cip统计的封装
    public static void reportDownloadCip(String business, DDResource resource) {
        if (PatchProxy.isSupport(new Object[]{business, resource}, null, changeQuickRedirect, 6341245)) {
            PatchProxy.accessDispatch(new Object[]{business, resource}, null, changeQuickRedirect, 6341245);
            return;
        }
        if (!AppConfig.cipReportEnabled) {
            return;
        }
        try {
            LoadLogger.log("reportDownloadCIP:" + business);
            List<CIPSStrategy.FileDownloadEntry> entries = new ArrayList<>();
            CIPSStrategy.FileDownloadEntry downloadEntry = new CIPSStrategy.FileDownloadEntry();
            downloadEntry.key = resource.getName();
            downloadEntry.subKey = resource.getVersion();
            long fileSize = resource.getFileSize();
            // A size of 0 or less falls back to the file on disk; File.length returns 0 when the
            // file does not exist, so the entry may still report 0.
            if (fileSize <= 0) {
                fileSize = new File(resource.getLocalPath()).length();
            }
            downloadEntry.size = fileSize;
            entries.add(downloadEntry);
            CIPSStrategy.FileDownloadReport report = new CIPSStrategy.FileDownloadReport();
            report.entries = entries;
            CIPSStrategy.reportFileDownloadByName(business, report);
        } catch (Exception e) {
        }
    }


    /**
     * Splits the cleaned resources into two groups by delete state and sends one CleanResult per
     * non-empty group, tagged "4" or "5" under lru_strategy; an empty target list sends nothing.
     */
    public static void reportLruDeleteCip(String business, long cleanTotalSize, List<DDResource> cleanTarget) {
        if (PatchProxy.isSupport(new Object[]{business, new Long(cleanTotalSize), cleanTarget}, null, changeQuickRedirect, 388066)) {
            PatchProxy.accessDispatch(new Object[]{business, new Long(cleanTotalSize), cleanTarget}, null, changeQuickRedirect, 388066);
            return;
        }
        if (!AppConfig.cipReportEnabled) {
            return;
        }
        try {
            LoadLogger.log("reportLruDeleteCIP:" + business);
            long deletedSize = 0;
            long cleanSize = 0;
            List<CIPSStrategy.RemovedFile> deletedFiles = new ArrayList<>();
            List<CIPSStrategy.RemovedFile> cleanedFiles = new ArrayList<>();
            for (DDResource resource : cleanTarget) {
                CIPSStrategy.RemovedFile removedFile = new CIPSStrategy.RemovedFile();
                removedFile.bizName = resource.getName();
                removedFile.fileName = resource.getVersion();
                removedFile.size = resource.getFileSize();
                // Example: sizes 10, 20, 30 with delete states 2, 1, 2 give a deleted group
                // totalling 40 and a cleaned group totalling 20.
                if (resource.getDeleteState() == 2) {
                    deletedFiles.add(removedFile);
                    deletedSize += removedFile.size;
                } else {
                    cleanedFiles.add(removedFile);
                    cleanSize += removedFile.size;
                }
            }
            if (!CollectionUtils.isCollectionEmpty(deletedFiles)) {
                CIPSStrategy.CleanResult cleanResult = new CIPSStrategy.CleanResult();
                cleanResult.totalSize = deletedSize;
                cleanResult.removedFiles = deletedFiles;
                cleanResult.extras = new HashMap<>();
                cleanResult.extras.put("lru_strategy", "4");
                CIPSStrategy.reportCleanResult(business, cleanResult);
            }
            if (!CollectionUtils.isCollectionEmpty(cleanedFiles)) {
                CIPSStrategy.CleanResult cleanResult = new CIPSStrategy.CleanResult();
                cleanResult.totalSize = cleanSize;
                cleanResult.removedFiles = cleanedFiles;
                cleanResult.extras = new HashMap<>();
                cleanResult.extras.put("lru_strategy", "5");
                CIPSStrategy.reportCleanResult(business, cleanResult);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a single tagged value through BabelClient on the reporter thread; an empty tag or
     * disabled reporting drops it before any task is queued.
     */
    public void sendReport(final String tag, final double value, final Map<String, Object> opt) {
        if (PatchProxy.isSupport(new Object[]{tag, new Double(value), opt}, this, changeQuickRedirect, 12082550)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Double(value), opt}, this, changeQuickRedirect, 12082550);
            return;
        }
        if (TextUtils.isEmpty(tag)) return;
        if (!AppConfig.reportEnabled) return;
        if (reporterExecutor != null) {
            reporterExecutor.execute(new PriorityRunnable() {
                @Override
                public void run() {
                    try {
                        // The opt map is captured by reference and read only when the task runs,
                        // so changes the caller makes after this call can still show up in the
                        // report.
                        Map<String, Object> opts = opt;
                        Log.Builder builder = new Log.Builder("");
                        // A null map is replaced because the builder is always given an optional
                        // map.
                        if (opts == null) opts = new HashMap<>();
                        builder.reportChannel("prism-report-ddd").lv4LocalStatus(true).tag(tag)
                                .value(value).optional(opts);
                        com.meituan.android.common.babel.BabelClient.logRealTime(builder.build());
                    } catch (Exception e) {
                        ReportLogger.logException(REPORTER_THREAD_NAME, "sendReport", e);
                    }
                }
            });
        }
    }

    /**
     * Reports each network-fault fallback as a count of 1, sampled by the rate configured for the
     * event name itself.
     */
    @SuppressWarnings("unused")
    public void reportNetFallback(String bizId, boolean isCached, boolean isSuccess, String bundleName, String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{bizId, new Byte(isCached ? (byte) 1 : (byte) 0),
                new Byte(isSuccess ? (byte) 1 : (byte) 0), bundleName, bundleVersion}, this, changeQuickRedirect, 7013697)) {
            PatchProxy.accessDispatch(new Object[]{bizId, new Byte(isCached ? (byte) 1 : (byte) 0),
                    new Byte(isSuccess ? (byte) 1 : (byte) 0), bundleName, bundleVersion}, this, changeQuickRedirect, 7013697);
            return;
        }
        if (!isSampledByKey(EVENT_NET_FAULT_FALLBACK)) {
            return;
        }

        Map<String, Object> opt = new HashMap<>();
        opt.put("bizId", bizId);
        // Booleans are sent as "1" or "0" strings.
        opt.put("isCached", isCached ? "1" : "0");
        opt.put("isSuccess", isSuccess ? "1" : "0");
        opt.put("bundleName", bundleName);
        opt.put("bundleVersion", bundleVersion);

        final double value = 1.0;
        sendReport(EVENT_NET_FAULT_FALLBACK, value, opt);
    }

    // =================== sample ==================
    public final boolean isSampledByKey(String sampleKey) {
        if (PatchProxy.isSupport(new Object[]{sampleKey}, this, changeQuickRedirect, 10870714)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sampleKey}, this, changeQuickRedirect, 10870714);
        }
        if (TextUtils.isEmpty(sampleKey)) {
            return false;
        }
        double sampleRate = (double) AppConfig.getSampleRate(sampleKey);
        return isSampledRate(sampleRate);
    }

    /**
     * Treats rate as a percentage from 0 to 100: a uniform draw in [0, 100) must fall below it, so
     * a rate of 5 passes about 5 in 100 calls and 100 or more always passes.
     */
    public final boolean isSampledRate(double rate) {
        if (PatchProxy.isSupport(new Object[]{new Double(rate)}, this, changeQuickRedirect, 9563164)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Double(rate)}, this, changeQuickRedirect, 9563164);
        }
        // A rate of 0 or below is rejected outright, without consuming a draw from the generator.
        if (rate <= 0 || sampleRandom == null) {
            return false;
        }
        return sampleRandom.nextDouble() * 100 < rate;
    }

    /**
     * 是否限制上报.
     *
     * @param event 需要上报的event
     */
    public boolean shouldReport(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10491058)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10491058);
        }
        if (TextUtils.equals(EVENT_BUNDLE_VISIT, event)) {
            if (nextVisitSample() >= AppConfig.visitSampleRate) {
                return false;
            }
        } else if (TextUtils.equals(EVENT_BUNDLE_CLEAR, event)) {
            if (nextClearSample() >= AppConfig.clearSampleRate) {
                return false;
            }
        } else if (TextUtils.equals(EVENT_PROCESS_LOCK_EXC, event)) {
            // The threshold here is fixed at 1, so only a draw of 0 passes, about one lock
            // exception in 100.
            if (nextLockExcSample() >= 1) {
                return false;
            }
        } else if (TextUtils.equals(EVENT_MULTI_VERSIONS_CLEAN, event)) {
            if (nextMultiVersionsSample() >= AppConfig.multiVersionsCleanSampleRate) {
                return false;
            }
        } else if (TextUtils.equals(EVENT_BUNDLE_UNBROTLI, event)) {
            if (nextUnbrotliSample() >= AppConfig.unbrotliSampleRate) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取得访问的资源数量采样控制
     *
     * @return 返回控制值
     */
    public int nextVisitSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8669906)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8669906);
        }
        // Recreated if missing, because reportBundleEvent can reach this draw for any visit event.
        if (visitRandom == null) {
            visitRandom = new Random();
        }
        return (int) (visitRandom.nextDouble() * 100);
    }

    public int nextClearSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10532096)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10532096);
        }
        if (clearRandom == null) {
            clearRandom = new Random();
        }
        return (int) (clearRandom.nextDouble() * 100);
    }

    public final int nextMultiVersionsSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16231039)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16231039);
        }
        if (multiVersionsRandom == null) {
            multiVersionsRandom = new Random();
        }
        return (int) (multiVersionsRandom.nextDouble() * 100);
    }

    public int nextLockExcSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6151187)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6151187);
        }
        if (lockExcRandom == null) {
            lockExcRandom = new Random();
        }
        return (int) (lockExcRandom.nextDouble() * 100);
    }

    public final int nextUnbrotliSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3467002)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3467002);
        }
        if (unbrotliRandom == null) {
            unbrotliRandom = new Random();
        }
        return (int) (unbrotliRandom.nextDouble() * 100);
    }

    /**
     * Copies into optional only those entries of properties whose key is non-empty and not already
     * present, so existing optional values always win; optional is changed in place and returned,
     * or a new map is returned when it is null.
     */
    @NonNull
    public static Map<String, String> mergeMaps(Map<String, String> optional, Map<String, String> properties) {
        if (PatchProxy.isSupport(new Object[]{optional, properties}, null, changeQuickRedirect, 5614682)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{optional, properties}, null, changeQuickRedirect, 5614682);
        }
        if (optional == null) {
            optional = new HashMap<>();
        }
        // With no properties the (possibly new) optional map is returned unchanged, so the result
        // is never null.
        if (CollectionUtils.isMapEmpty(properties)) {
            return optional;
        }
        // Iterates over a copy of properties; for example optional {a:1} merged with {a:2, b:3,
        // "":4} yields {a:1, b:3}.
        Map<String, String> copyMap = new HashMap<>(properties);

        for (Map.Entry<String, String> entry : copyMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = entry.getValue();
            if (optional.containsKey(key)) {
                continue;
            }
            optional.put(key, value);
        }
        return optional;
    }

}
