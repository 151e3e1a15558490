/*
 * Records the timing and outcome of one bundle install and reports sampled statistics events.
 * Callers time steps through startStep, then finishStep or recordFailure, and these share the
 * steps map keyed by step name. They set the overall result through finishInstall or
 * recordFailure. reportStatistics then sends one total event and one event per recorded step to
 * StatisticsReporter, and each event is sampled on its own by the rates in the CDN config. No
 * method here assigns the overall startTime, so callers must set it before totals are meaningful.
 */
package com.sankuai.meituan.bundle.service.entity;

import android.text.TextUtils;

import com.sankuai.meituan.bundle.service.BundleConfigManager;
import com.sankuai.meituan.bundle.service.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 安装过程统计信息
 */
public class InstallStatistics {
    /* 参数枚举 */
    public static final String L9_TAG = "L9";
    public static final String DIFF = "diff";
    /**
     * Event name shared by the total report and every per-step report.
     */
    public static final String STATISTICS_EVENT = "bundleInstallStatistics";
    public static final String UNZIP_TIME_STEP = "UnzipTime";
    public static final String TOTAL_TIME_STEP = "TotalTime";
    public static final String BIZ_ID = "bizId";
    public static final String TASK_TYPE = "taskType";
    public static final String BUNDLE_NAME = "bundleName";
    public static final String BUNDLE_VERSION = "bundleVersion";
    public static final String SCENE = "scene";
    public static final String PACKAGE_IDENTIFIER = "packageIdentifier";
    public static final String IS_BRING_TO_FRONT = "isBringToFront";
    public static final String IS_CACHED = "isCached";
    public static final String IS_MERGED = "isMerged";
    public static final String ERROR_CODE = "errorCode";
    public static final String SUCCESS = "success";
    public static final String RECEIVED_SIZE = "receivedSize";
    public static final String STEP = "step";
    public static final String REASON = "reason";
    public static final String UNZIP_TYPE = "unzipType";

    public String bizId;
    public String taskType;
    public String bundleName;
    public String bundleVersion;
    public String scene;
    public String packageIdentifier;
    public boolean bringToFront;
    public boolean cached;
    public boolean merged;
    public long receivedSize;
    public String reason;
    public int errorCode;
    public boolean success;
    public long startTime;
    public long endTime;

    /**
     * Keyed by step name. Calling startStep again for the same name replaces the earlier timing.
     */
    public Map<String, StepTiming> steps;
    /**
     * Source of the per-event sampling draws in shouldSample.
     */
    public Random random;

    public InstallStatistics(String bizId, String taskType) {
        steps = new HashMap<>(5);
        random = new Random();
        this.bizId = bizId;
        this.taskType = taskType;
    }

    /**
     * Marks both the whole install and, if it was started, the named step as failed, with the same
     * timestamp. An empty step name returns before anything changes, including the overall result.
     */
    public void recordFailure(String step, int errorCode, String reason) {
        if (TextUtils.isEmpty(step)) {
            return;
        }

        long time = System.currentTimeMillis();
        this.success = false;
        this.errorCode = errorCode;
        this.reason = reason;
        this.endTime = time;

        StepTiming s = steps.get(step);
        if (s != null) {
            s.success = false;
            s.errorCode = errorCode;
            s.reason = reason;
            s.endTime = time;
        }
    }

    /**
     * Returns 0 for a step that was never started, so absent steps read as zero cost.
     */
    public final long getStepDuration(String step) {
        StepTiming stepTiming = steps.get(step);
        if (stepTiming == null) {
            return 0;
        }

        return stepTiming.duration();
    }

    /**
     * Reports nothing when there is no CDN config or its sample-rate map is empty. Otherwise the
     * total event and each step event pass their own sampling draw.
     */
    public void reportStatistics() {
        CDNConfigEntity config = BundleConfigManager.getCdnConfig();
        if (config == null) {
            return;
        }

        Map<String, Double> sampleRates = config.sampleRates;
        if (sampleRates == null || sampleRates.isEmpty()) {
            return;
        }

        // 通用属性
        Map<String, String> commonProps = new HashMap<>(7);
        // String.valueOf writes a null field as the text "null" rather than omitting the key.
        commonProps.put(BIZ_ID, String.valueOf(bizId));
        commonProps.put(TASK_TYPE, String.valueOf(taskType));
        commonProps.put(BUNDLE_NAME, String.valueOf(bundleName));
        commonProps.put(BUNDLE_VERSION, String.valueOf(bundleVersion));
        commonProps.put(SCENE, String.valueOf(scene));
        commonProps.put(PACKAGE_IDENTIFIER, String.valueOf(packageIdentifier));
        commonProps.put(IS_BRING_TO_FRONT, bringToFront ? "1" : "0");

        // 总的安装耗时，按采样率上报
        if (shouldSample(TOTAL_TIME_STEP, sampleRates)) {
            Map<String, String> stepProps = new HashMap<>(commonProps);
            stepProps.put(STEP, TOTAL_TIME_STEP);
            stepProps.put(IS_CACHED, cached ? "1" : "0");
            stepProps.put(IS_MERGED, merged ? "1" : "0");
            stepProps.put(ERROR_CODE, String.valueOf(errorCode));
            stepProps.put(SUCCESS, success ? "1" : "0");
            stepProps.put(RECEIVED_SIZE, String.valueOf(receivedSize));
            if (!TextUtils.isEmpty(reason)) {
                stepProps.put(REASON, reason);
            }

            // The install-wide endTime minus the caller-set startTime, in milliseconds.
            long costTime = endTime - startTime;
            StatisticsReporter.report(STATISTICS_EVENT, stepProps, costTime);
        }

        // 遍历各个步骤进行上报
        for (Map.Entry<String, StepTiming> entry : steps.entrySet()) {
            // Skips entries with an empty name or a missing timing.
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }

            String step = entry.getKey();
            // L0、L9 解压共用 UnzipTime 的采样率
            String sampleStep = step;
            // Both unzip variants use the single "UnzipTime" rate. For example, a rate of 0.1
            // reports about one in ten of each.
            if (StepTiming.L9_UNZIP_TIME.equals(step) || StepTiming.L0_UNZIP_TIME.equals(step)) {
                sampleStep = UNZIP_TIME_STEP;
            }

            if (!shouldSample(sampleStep, sampleRates)) {
                continue;
            }

            Map<String, String> stepProps = new HashMap<>(commonProps);
            StepTiming stepTiming = entry.getValue();
            // 区分L0,L9单独做统计
            boolean isDiff = StepTiming.L9_UNZIP_TIME.equals(step);
            // Both unzip variants are reported under step "UnzipTime", with unzipType L9 or L0
            // telling them apart, so they aggregate as one step.
            if (isDiff) {
                stepProps.put(UNZIP_TYPE, L9_TAG);
                step = UNZIP_TIME_STEP;
            } else if (StepTiming.L0_UNZIP_TIME.equals(step)) {
                stepProps.put(UNZIP_TYPE, "L0");
                step = UNZIP_TIME_STEP;
            } else if (StepTiming.DOWNLOAD_TIME.equals(step)) {
                stepProps.put(IS_CACHED, cached ? "1" : "0");
                stepProps.put(IS_MERGED, merged ? "1" : "0");
                stepProps.put(RECEIVED_SIZE, String.valueOf(receivedSize));
            }

            stepProps.put(STEP, step);
            // Per-step result fields come from the step's own timing, not the install-wide values.
            stepProps.put(ERROR_CODE, String.valueOf(stepTiming.errorCode));
            stepProps.put(SUCCESS, stepTiming.success ? "1" : "0");
            if (!TextUtils.isEmpty(stepTiming.reason)) {
                stepProps.put(REASON, stepTiming.reason);
            }

            long costTime = stepTiming.duration();
            StatisticsReporter.report(STATISTICS_EVENT, stepProps, costTime);
        }
    }

    public void setBundleInfo(String name, String version, String packageIdentifier) {
        this.bundleName = name;
        this.bundleVersion = version;
        this.packageIdentifier = packageIdentifier;
    }

    /**
     * Returns true with probability equal to the configured rate, because nextDouble is in [0, 1).
     * A rate of 1 or more always samples, and 0 or less never does. A step with no rate never
     * samples. Example: rate 0.25 with draw 0.3 gives false.
     */
    public final boolean shouldSample(String step, Map<String, Double> sampleRates) {
        if (TextUtils.isEmpty(step) || sampleRates == null || sampleRates.isEmpty()) {
            return false;
        }

        boolean isSample = false;
        Double rate = sampleRates.get(step);
        if (rate != null && random.nextDouble() < rate) {
            isSample = true;
        }

        return isSample;
    }

    /**
     * Creates a fresh timing starting now and leaves it unfinished, with endTime 0, until
     * finishStep or recordFailure.
     */
    public void startStep(String step) {
        if (TextUtils.isEmpty(step)) {
            return;
        }

        StepTiming stepTiming = new StepTiming();
        stepTiming.name = step;
        stepTiming.startTime = System.currentTimeMillis();
        steps.put(step, stepTiming);
    }

    /**
     * Does nothing for a step that was never started. It sets success and clears errorCode, but it
     * leaves any earlier reason in place.
     */
    public void finishStep(String step) {
        if (TextUtils.isEmpty(step)) {
            return;
        }

        long time = System.currentTimeMillis();
        StepTiming s = steps.get(step);
        if (s == null) {
            return;
        }

        s.success = true;
        s.errorCode = 0;
        s.endTime = time;
    }

    /**
     * 安装成功回调
     *
     * @param cached 是否走了本地缓存
     */
    public void finishInstall(String step, boolean cached) {
        // An empty step name skips the whole call, so the install is not marked successful.
        if (TextUtils.isEmpty(step)) {
            return;
        }

        long time = System.currentTimeMillis();
        this.success = true;
        this.errorCode = 0;
        this.cached = cached;
        this.endTime = time;

        StepTiming s = steps.get(step);
        // The step is only overwritten if it is not already successful, so a step finished earlier
        // keeps its own end time.
        if (s != null && !s.success) {
            s.success = true;
            s.endTime = time;
            s.errorCode = 0;
        }
    }

    public InstallationTimeInfo getInstallationTimeInfo() {
        InstallationTimeInfo info = new InstallationTimeInfo();
        info.taskType = taskType;
        info.bundleName = bundleName;
        info.bundleVersion = bundleVersion;
        info.downloadSize = receivedSize;
        info.isCached = cached;
        info.isMerged = merged;
        // Same total as the reported TotalTime. Each missing step contributes 0 through
        // getStepDuration.
        info.totalInstallationTime = endTime - startTime;
        info.queueingTime = getStepDuration(StepTiming.QUEUEING_TIME);
        info.downloadTime = getStepDuration(StepTiming.DOWNLOAD_TIME);
        info.unzipL0Time = getStepDuration(StepTiming.L0_UNZIP_TIME);
        info.unzipL9Time = getStepDuration(StepTiming.L9_UNZIP_TIME);
        info.patchTime = getStepDuration(StepTiming.PATCH_TIME);

        return info;
    }

    /**
     * Equivalent to calling the constructor directly.
     */
    public static InstallStatistics create(String bizId, String taskType) {
        return new InstallStatistics(bizId, taskType);
    }

    /**
     * Timing and result of one named step. Its name constants are the keys that reportStatistics
     * and getInstallationTimeInfo recognise.
     */
    public static class StepTiming {
        public static final String QUEUEING_TIME = "QueueingTime";
        public static final String DOWNLOAD_TIME = "DownloadTime";
        public static final String L0_UNZIP_TIME = "L0UnzipTime";
        public static final String L9_UNZIP_TIME = "L9UnzipTime";
        public static final String PATCH_TIME = "PatchTime";

        public String name;
        // 开始时间
        public long startTime;
        // 结束时间
        public long endTime;
        public boolean success;
        public int errorCode;
        public String reason;

        /**
         * Milliseconds between start and end, both taken from System.currentTimeMillis.
         */
        public long duration() {
            return endTime - startTime;
        }
    }
}
