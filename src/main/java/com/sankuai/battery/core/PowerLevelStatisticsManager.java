/*
 * Keeps rolling one-minute windows of CPU, memory and GPU usage samples, foreground time slices
 * with their pages, and network, traffic and location records, all driven by self-rescheduling
 * tasks on one shared single-thread scheduler. start() sets the baselines and launches every
 * collector; in the main process, when the configured rate passes the remote threshold, it also
 * schedules powerScoreTask, which calls reportPowerLevel at a fixed interval. Each report uses
 * getPowerLevelDetail to snapshot the queues, score each metric on a piecewise curve in
 * scoreMetric and combine the scores in computeTotalScore with the weights recorded in
 * usedWeights. A score inside the thresholds is sent as either a thermal or a non-thermal report,
 * and a persisted counter caps how many reports one start can send.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.kitefly.BabelCounter;
import com.meituan.android.common.metricx.utils.AppStateUtils;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.battery.utils.ProcessStorageUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户使用应用期间耗电水位分数统计工具类
 */
public class PowerLevelStatisticsManager {
    public static final String TAG = "PowerLevelStatisticsManager";

    /**
     * Lazily created with double-checked locking in getInstance; volatile makes a fully built
     * instance visible to other threads.
     */
    public static volatile PowerLevelStatisticsManager instance = null;

    /**
     * The sample and slice deques are bounded by the queue-size constants, so they hold at most
     * about one minute of data each. The request, traffic and location queues have no bound and
     * rely on BatteryUtils.removeExpired for pruning.
     */
    public PowerLevelStatisticsManager() {
        cpuSamples = new LinkedBlockingDeque<>(CPU_QUEUE_SIZE);
        memorySamples = new LinkedBlockingDeque<>(MEMORY_QUEUE_SIZE);
        timeSlices = new LinkedBlockingDeque<>(TIME_SLICE_QUEUE_SIZE);
        gpuSamples = new LinkedBlockingDeque<>(GPU_QUEUE_SIZE);
        requestRecords = new ConcurrentLinkedQueue<>();
        trafficRecords = new ConcurrentLinkedQueue<>();
        locationTimestamps = new ConcurrentLinkedQueue<>();
        usedWeights = new HashMap<String, Double>();
        started = false;
        isFirstSlice = true;
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from
     * creating separate instances.
     */
    public static PowerLevelStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (PowerLevelStatisticsManager.class) {
                if (instance == null) {
                    instance = new PowerLevelStatisticsManager();
                }
            }
        }
        return instance;
    }

    //功耗水位统计使用的调度线程
    public static final ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("battery-power-level-schedule");
    //功耗水位上报次数的存储key
    public static final String REPORT_COUNT_KEY = "power_level_report_count";

    //CPU队列存储的容量
    public static final int CPU_QUEUE_SIZE = 60 / getStatisticsConfig().cpuUsageInterval;
    //内存队列存储的容量
    public static final int MEMORY_QUEUE_SIZE = 60 / getStatisticsConfig().memoryUsageInterval;
    //时间片队列存储的容量
    public static final int TIME_SLICE_QUEUE_SIZE = 60 / getStatisticsConfig().timeSlicesInterval;
    // gpu使用率队列存储容量
    public static final int GPU_QUEUE_SIZE = 60 / getStatisticsConfig().gpuUsageInterval;

    //cpu计算使用的变量
    public long lastUptimeMillis;
    /**
     * Together with lastUptimeMillis, this is the baseline for computeCpuUsage. start() sets both,
     * and cpuTask resets them after each sample, so each CPU value covers the time since the
     * previous sample.
     */
    public long lastCpuTime;

    /**
     * Set to true by start(); rotateTimeSlice does nothing until then.
     */
    public boolean started;
    /**
     * The first rotation only opens a slice and stores nothing; rotateTimeSlice clears this flag
     * once that has happened.
     */
    public boolean isFirstSlice;
    /**
     * Points to the next pending run of powerScoreTask, because the task replaces this field each
     * time it reschedules itself; reportPowerLevel cancels it once the report limit is reached.
     */
    public ScheduledFuture<?> reportFuture;

    public Context context;
    /**
     * Read once from config in start(). Scores below minThreshold or above maxThreshold are not
     * reported.
     */
    public int minThreshold;
    public int maxThreshold;

    /**
     * Each capacity is 60 divided by the sampling interval in seconds, worked out once when the
     * class loads, so a 5 s interval keeps 12 samples. An interval of 0 throws at class
     * initialization, and an interval above 60 gives a capacity of 0, which LinkedBlockingDeque
     * rejects. New samples go in at the head, so the newest sample comes first.
     */
    public LinkedBlockingDeque<ThermalDetail.UsageSample> cpuSamples;
    public LinkedBlockingDeque<ThermalDetail.UsageSample> gpuSamples;
    public LinkedBlockingDeque<ThermalDetail.UsageSample> memorySamples;
    //前台各阶段的时间片信息
    public LinkedBlockingDeque<ThermalDetail.TimeSlice> timeSlices;
    //当前时间片信息
    public ThermalDetail.TimeSlice currentTimeSlice;

    /**
     * Filled by the listeners that BatteryUtils.registerTrafficListeners registers in start(). The
     * location queue is filled by locationListener.
     */
    public ConcurrentLinkedQueue<ThermalDetail.RequestRecord> requestRecords;
    public ConcurrentLinkedQueue<ThermalDetail.TrafficRecord> trafficRecords;
    public ConcurrentLinkedQueue<Long> locationTimestamps;
    // 各指标分计算得分时使用的权重
    public Map<String, Double> usedWeights;

    /**
     * Runs reportPowerLevel every powerLevelInterval seconds, reading the interval again from
     * config on each run.
     */
    public Runnable powerScoreTask = new Runnable() {
        @Override
        public void run() {
            // The next run is scheduled before reporting. If reportPowerLevel throws, the loop
            // still goes on, and reportFuture already points at the next run when the report code
            // decides to cancel it.
            int powerLevelInterval = getStatisticsConfig().powerLevelInterval;
            XLogger.debugArgs(TAG, "calculatePowerScore 每隔", powerLevelInterval, "s计算一次功耗水位得分");
            //下次延迟执行，修改任务
            PowerLevelStatisticsManager.this.reportFuture = scheduler.schedule(this, powerLevelInterval, TimeUnit.SECONDS);
            PowerLevelStatisticsManager.this.reportPowerLevel();
        }
    };

    /**
     * Closes the current time slice and opens a new one every timeSlicesInterval seconds.
     * rotateTimeSlice returns early until started is set.
     */
    public Runnable timeSliceTask = new Runnable() {
        @Override
        public void run() {
            //计算时间片信息
            PowerLevelStatisticsManager.this.rotateTimeSlice();
            // 安排下次任务
            scheduler.schedule(this, getStatisticsConfig().timeSlicesInterval, TimeUnit.SECONDS);
        }
    };

    /**
     * Samples this process's CPU usage every cpuUsageInterval seconds and reschedules itself at
     * the end of each run.
     */
    public Runnable cpuTask = new Runnable() {
        @Override
        public void run() {
            // The usage is measured against the uptime and CPU-time baseline from the previous
            // run, or from start() on the first run.
            double cpuUsage = BatteryUtils.computeCpuUsage(lastUptimeMillis, lastCpuTime);
            //添加到队列中
            ThermalDetail.UsageSample sample = new ThermalDetail.UsageSample();
            sample.setTimestamp(System.currentTimeMillis());
            sample.setValue(cpuUsage);

            // When the deque is full, offerFirst fails, so the oldest sample is dropped from the
            // tail and the new one is inserted again. With capacity 12, the 13th sample pushes out
            // the 1st.
            if (!cpuSamples.offerFirst(sample)) {
                cpuSamples.pollLast();
                cpuSamples.offerFirst(sample);
            }

            XLogger.debugArgs(TAG, "checkCPUTask 每隔", getStatisticsConfig().cpuUsageInterval, "s计算一次CPU利用率:", cpuUsage);

            // 更新变量值
            lastUptimeMillis = SystemClock.uptimeMillis();
            // The baseline is taken after the sample is stored, so the next run measures only the
            // following interval.
            lastCpuTime = android.os.Process.getElapsedCpuTime();

            scheduler.schedule(this, getStatisticsConfig().cpuUsageInterval, TimeUnit.SECONDS);
        }
    };

    public Runnable memoryTask = new Runnable() {
        @Override
        public void run() {
            //获取内存数据并存到队列，总内存 - 空闲内存
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            //已使用内存占最大可用内存的百分比
            double memoryUsage = usedMemory * 100.0 / Runtime.getRuntime().maxMemory();
            // The value is the used share of the maximum heap as a percentage. For example, 64 MB
            // used with a 256 MB maximum gives 25.0.
            ThermalDetail.UsageSample sample = new ThermalDetail.UsageSample();
            sample.setTimestamp(System.currentTimeMillis());
            sample.setValue(memoryUsage);

            if (!memorySamples.offerFirst(sample)) {
                memorySamples.pollLast();
                memorySamples.offerFirst(sample);
            }

            XLogger.debugArgs(TAG, "checkMemoryTask 每隔", getStatisticsConfig().memoryUsageInterval, "s计算一次已使用内存大小:", usedMemory / MB_BYTES, "MB");

            // 安排下次任务
            scheduler.schedule(this, getStatisticsConfig().memoryUsageInterval, TimeUnit.SECONDS);
        }
    };

    /**
     * Only started below Android Q and when the config enables it. The reschedule sits inside the
     * try, so an exception from any step ends the GPU sampling loop after it is logged.
     */
    public Runnable gpuTask = new Runnable() {
        @Override
        public void run() {
            // Full deques drop their oldest sample, the same way as in cpuTask.
            try {
                //获取gpu使用率并存到队列
                double gpuUsage = BatteryUtils.getGpuUsage();
                ThermalDetail.UsageSample sample = new ThermalDetail.UsageSample();
                sample.setTimestamp(System.currentTimeMillis());
                sample.setValue(gpuUsage);

                if (!gpuSamples.offerFirst(sample)) {
                    gpuSamples.pollLast();
                    gpuSamples.offerFirst(sample);
                }

                XLogger.debugArgs(TAG, "checkGPUTask 每隔", getStatisticsConfig().gpuUsageInterval, "s计算一次GPU利用率:", gpuUsage);

                scheduler.schedule(this, getStatisticsConfig().gpuUsageInterval, TimeUnit.SECONDS);
            } catch (Throwable e) {
                XLogger.errorCause(TAG, "checkGPUTask error", e);
            }
        }
    };

    /**
     * Used to turn byte counts into megabytes, both for the memory log and for the traffic score.
     */
    public static final int MB_BYTES = 1024 * 1024;

    /**
     * Keys into usedWeights. scoreMetric stores a weight under these keys, and computeTotalScore
     * chooses each score by matching these keys.
     */
    public static final String CPU_TYPE = "cpu";
    public static final String MEMORY_TYPE = "memory";
    public static final String REQUEST_TYPE = "request";
    public static final String TRAFFIC_TYPE = "traffic";
    public static final String LOCATION_TYPE = "location";

    /**
     * These numeric values match the flags passed to reportThermalExpected: 1 in reportThermal and
     * 0 on the delayed non-thermal path.
     */
    public static final int NON_THERMAL = 0;
    public static final int THERMAL = 1;

    /**
     * Drops expired request, traffic and location records every 30 s, so these unbounded queues
     * stay pruned between reports.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            BatteryUtils.removeExpired(requestRecords, trafficRecords, locationTimestamps);
            scheduler.schedule(this, 30, TimeUnit.SECONDS);
        }
    };

    /**
     * Stores the timestamp of each location update. getPowerLevelDetail counts these to score
     * location use.
     */
    public MTLocationListener locationListener = new MTLocationListener() {
        @Override
        public void onMTLocationChanged(MTLocation location) {
            locationTimestamps.add(location.getTimestamp());
        }
    };

    /**
     * Must run before the tasks can produce useful data: it sets started, the context that
     * reportPowerLevel and attachPages use, and the CPU baseline.
     */
    public void start(Context context) {
        started = true;
        this.context = context;
        lastUptimeMillis = SystemClock.uptimeMillis();
        lastCpuTime = android.os.Process.getElapsedCpuTime();
        // Reports are sent only from the main process and only when the configured rate is above
        // MetricsRemoteConfigV2.RATE. Sample collection below runs in every process either way.
        if (ProcessUtils.isMainProcess(context) && getStatisticsConfig().rate > MetricsRemoteConfigV2.RATE) {
            //准备上报功耗水位分,清0上报次数，每隔一段时间上报一次
            ProcessStorageUtils.putLong(context, REPORT_COUNT_KEY, 0);
            //60 s后启动定时任务
            reportFuture = scheduler.schedule(powerScoreTask, 60, TimeUnit.SECONDS);
        }
        //采集 CPU、内存、前台页面时间
        scheduler.execute(timeSliceTask);
        scheduler.execute(cpuTask);
        scheduler.execute(memoryTask);
        // GPU sampling needs both the config switch and a system below Android Q. The report
        // includes GPU fields only under the same version condition.
        if (getStatisticsConfig().getGpuEnable && !BatteryUtils.isQOrLater()) {
            //采集GPU数据
            scheduler.execute(gpuTask);
        }
        // Fills requestRecords and trafficRecords. reportTask prunes them, and getPowerLevelDetail
        // prunes them again before reading.
        BatteryUtils.registerTrafficListeners(requestRecords, trafficRecords);
        scheduler.execute(reportTask);

        // These are read once here, so a later change to the config does not affect the threshold
        // check until start() runs again.
        minThreshold = getStatisticsConfig().minThreshold;
        maxThreshold = getStatisticsConfig().maxThreshold;

        final String LOCATION_BIZ_ID = "YOUR_LOCATION_BIZ_ID";
        MTLocationRequest locationRequest = new MTLocationRequest(LOCATION_BIZ_ID);
        locationRequest.setLocationMode(MTLocationRequest.LocationScene.OBSERVER);
        // Registers locationListener for location updates, using the observer scene.
        MTLocationManager.instance().requestMTLocationUpdates(locationRequest, locationListener, null);
    }

    /**
     * Called by powerScoreTask on the scheduler thread. The checks run in this order: report
     * limit, foreground state, then score range. The persisted counter goes up only when a report
     * is actually built.
     */
    public final void reportPowerLevel() {
        //获取次数
        long count = ProcessStorageUtils.getLong(context, REPORT_COUNT_KEY, 0);
        // Because start() resets the counter to 0, reportCount limits the reports for each start.
        // For example, with reportCount 3, the fourth qualifying call cancels the loop.
        if (count >= getStatisticsConfig().reportCount) {
            XLogger.infoArgs(TAG, "reportPowerLevel 本次启动功耗水位指标上报次数已超过:", getStatisticsConfig().reportCount, "次，不再上报");
            //超过上限取消后续任务
            if (null != reportFuture) {
                // Passing false lets a running task finish. reportFuture is the already-scheduled
                // next run, so cancelling it stops the loop.
                reportFuture.cancel(false);
            }
            return;
        }

        // Nothing is scored while every process is in the background, and the counter is not
        // touched.
        if (AppStateUtils.isAllProcessBackground(context)) {
            XLogger.debug(TAG, "reportPowerLevel 当前所有进程都在后台，不上报功耗水位指标");
            return;
        }
        ThermalDetail detail = getPowerLevelDetail();

        // Both bounds are inclusive. With min 60 and max 100, a score of 60.0 is reported and
        // 59.99 is not.
        if (detail.getPowerLevel() < minThreshold || detail.getPowerLevel() > maxThreshold) {
            XLogger.debugArgs(TAG, "reportPowerLevel 当前功耗水位总分数:", detail.getPowerLevel(), "不在阈值范围内，不上报");
            return;
        }

        //累加次数
        ProcessStorageUtils.putLong(context, REPORT_COUNT_KEY, ++count);

        // Put failures are only logged, so a report can still go out with some fields missing.
        JSONObject details = new JSONObject();
        try {
            details.put("cpuUsageAverage", detail.getCpuUsageAverage());
            details.put("cpuUsageMax", detail.getCpuUsageMax());
            // The GPU fields are left out on Android Q and later, because getPowerLevelDetail sets
            // GPU values only below Q.
            if (!BatteryUtils.isQOrLater()) {
                details.put("gpuUsageAverage", detail.getGpuUsageAverage());
                details.put("gpuUsageMax", detail.getGpuUsageMax());
            }
            details.put("memoryUsageAverage", detail.getMemoryUsageAverage());
            details.put("memoryUsageMax", detail.getMemoryUsageMax());
            details.put("sysMaxMemory", Runtime.getRuntime().maxMemory());
            details.put("requestCount", detail.getRequestCount());
            details.put("trafficReceive", detail.getTrafficReceive());
            details.put("trafficSend", detail.getTrafficSend());
            details.put("trafficTotal", detail.getTrafficTotal());
            details.put("locationCount", detail.getLocationCount());
            details.put("cpuScore", detail.getCpuScore());
            details.put("memoryScore", detail.getMemoryScore());
            details.put("requestCountScore", detail.getRequestCountScore());
            details.put("trafficScore", detail.getTrafficScore());
            details.put("locationScore", detail.getLocationScore());
            details.put("babelCount", detail.getBabelCount());
            details.put("powerLevel", detail.getPowerLevel());
            details.put("minThreshold", minThreshold);
            details.put("maxThreshold", maxThreshold);
            details.put("isThermal", false);
            details.put("thermalStatus", BatteryUtils.getThermalStatus(context));
            details.put("pageName", BatteryExceptionMonitorInstance.getInstance().getCurrentActivityName());
            details.put("pageId", BatteryExceptionMonitorInstance.getInstance().getCurrentPageId());
            details.put("fragmentName", BatteryExceptionMonitorInstance.getInstance().getFragmentName());
            details.put("screenBrightness", BatteryUtils.getScreenBrightness(context));
            details.put("temperature", BatteryUtils.getBatteryTemperature(context));
            long timestamp = System.currentTimeMillis();
            details.put("currentTime", TimeUtil.formatTimeStamp(timestamp));
            // When the device is not charging, it still counts as charging if power was connected
            // within the last 60 s. For example, a connection stored at T and a report at T+45 s
            // gives true. A stored value of -1 means no connection time is known.
            if (BatteryUtils.isCharging(context)) {
                details.put("isCharging", true);
            } else {
                long powerConnectedTimestamp = ProcessStorageUtils.getLong(context, "power_connected_time", -1L);
                details.put("isCharging", powerConnectedTimestamp != -1 && timestamp - powerConnectedTimestamp <= 60 * 1000L);
            }
        } catch (JSONException e) {
            XLogger.errorArgs(TAG, "calculatePowerScore json error", e.getLocalizedMessage());
        }

        XLogger.infoArgs(TAG, "reportPowerLevel 当前功耗水位得分:", detail.getPowerLevel(), "超过阈值:", minThreshold, "，需要上报，details:", details);

        // A stored foreground thermal flag makes this a thermal report right away. Otherwise the
        // thermal state is checked again after interval seconds.
        boolean isFGThermal = ProcessStorageUtils.getBoolean(context, "is_fg_thermal", false);
        if (isFGThermal) {
            reportThermal(details);
        } else {
            //如果前台没有热异常，则延迟再检查一次热异常
            final long intervalStart = System.currentTimeMillis() - getStatisticsConfig().interval * 1000L;
            // The check window runs from interval seconds before this report to the delayed check.
            // With interval 30 and a report at 100000 ms, intervalStart is 70000, and a thermal
            // time of 80000 read at about 130000 turns the report thermal.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // The captured details object is reused, and reportThermal adds fields to it
                    // before sending.
                    boolean isFGThermal = ProcessStorageUtils.getLong(context, "last_fg_thermal_reported_time", -1L) > intervalStart;
                    if (isFGThermal) {
                        reportThermal(details);
                    } else {
                        BatteryReportUtils.reportThermalExpected(0, details.toString());
                    }
                }
            }, getStatisticsConfig().interval, TimeUnit.SECONDS);
        }
    }

    /**
     * Gives the weighted average of the five scores, using the weights that scoreMetric recorded
     * in usedWeights. scoreMetric must run for each type first, and usedWeights keeps entries from
     * earlier calls.
     */
    public final double computeTotalScore(double cpuScore, double memoryScore, double requestScore, double trafficScore, double locationScore) {
        //计算总权重
        double totalWeight = 0;
        for (Map.Entry<String, Double> entry : usedWeights.entrySet()) {
            totalWeight += entry.getValue();
        }

        // This happens when no weights are recorded, or every recorded weight is 0 because every
        // score was 0. In that case -1 is returned instead of dividing by zero.
        if (totalWeight <= 0) {
            return -1;
        }

        double totalScore = 0;
        for (String type : usedWeights.keySet()) {
            Double weight = usedWeights.get(type);
            if (null == weight) {
                continue;
            }
            // Each weight is divided by the total, so only metrics with a non-zero score count.
            // For example, cpu 80 with weight 0.4, memory 50 with weight 0.2 and the rest at 0
            // gives 80*0.4/0.6 + 50*0.2/0.6 = 70.
            weight = weight / totalWeight;
            switch (type) {
                case CPU_TYPE:
                    totalScore += cpuScore * weight;
                    break;
                case MEMORY_TYPE:
                    totalScore += memoryScore * weight;
                    break;
                case REQUEST_TYPE:
                    totalScore += requestScore * weight;
                    break;
                case TRAFFIC_TYPE:
                    totalScore += trafficScore * weight;
                    break;
                case LOCATION_TYPE:
                    totalScore += locationScore * weight;
                    break;
            }
        }

        return totalScore;
    }

    /**
     * Marks the shared details object as thermal, adds the stored time of the last foreground
     * thermal event, and sends the report with flag 1.
     */
    public final void reportThermal(JSONObject details) {
        try {
            details.put("isThermal", true);
            // Defaults to -1 when no time is stored; that value is formatted as it is.
            long thermalReportedTimestamp = ProcessStorageUtils.getLong(context, "last_fg_thermal_reported_time", -1L);
            details.put("thermalTime", TimeUtil.formatTimeStamp(thermalReportedTimestamp));
        } catch (JSONException e) {
            XLogger.errorArgs(TAG, "setThermalStatusAndReport json put error:", e.getLocalizedMessage());
        }
        BatteryReportUtils.reportThermalExpected(1, details.toString());
    }

    /**
     * Synchronized on this instance, the same monitor that rotateTimeSlice holds, so the page
     * lists are not changed by two rotations at once.
     */
    public final synchronized void attachPages(ThermalDetail.TimeSlice timeSlice) {
        long startTimestamp = timeSlice.getStartTimestamp();
        long endTimestamp = timeSlice.getEndTimestamp();

        // 获取所有页面并过滤出时间片内的页面
        List<ThermalDetail.TimeSlice.Page> allPages = BatteryExceptionMonitorInstance.getInstance().getPages();
        List<ThermalDetail.TimeSlice.Page> timeSlicePages = new ArrayList<>();
        List<ThermalDetail.TimeSlice.Page> pagesToRemove = new ArrayList<>();

        // Pages with no end time are still open and are skipped. A finished page is attached only
        // if it lies fully inside the slice; pages that only partly overlap the slice are neither
        // attached nor removed.
        for (ThermalDetail.TimeSlice.Page page : allPages) {
            if (null == page || null == page.getEndTime()) {
                continue;
            }
            long pageStartTimestamp = page.getStartTimestamp();
            long pageEndTimestamp = page.getEndTimestamp();
            if (pageStartTimestamp >= startTimestamp && pageEndTimestamp <= endTimestamp) {
                // 页面在时间片范围内，加入时间片结果集
                timeSlicePages.add(page);
                // 同时标记为待移除
                pagesToRemove.add(page);
            }
        }

        // 批量移除已处理的页面
        if (!pagesToRemove.isEmpty()) {
            // Attached pages are removed from the monitor's list so that a later slice cannot
            // attach them again.
            BatteryExceptionMonitorInstance.getInstance().removePages(pagesToRemove);
        }

        // 处理当前页面
        ThermalDetail.TimeSlice.Page currentPage = BatteryExceptionMonitorInstance.getInstance().getCurrentPage();
        // An open page that began inside this slice is split: a copy is closed at the slice end
        // through endPage, with this slice's page list.
        if (currentPage != null && null == currentPage.getEndTime()
                && currentPage.getStartTimestamp() >= startTimestamp) {
            // 只有开始时间在当前时间片内的页面才处理
            ThermalDetail.TimeSlice.Page existingPageCopy = BatteryUtils.copyPage(currentPage);

            // 结束当前页面的副本
            BatteryUtils.endPage(existingPageCopy, timeSlicePages, endTimestamp);

            // 重置当前页面的开始时间为当前时间片的结束时间
            currentPage.setStartTime(timeSlice.getEndTime());
            // The live page restarts at the slice end, so the next slice counts only what is left
            // of it. The temperature is read again for that remaining part.
            currentPage.setStartTimestamp(timeSlice.getEndTimestamp());
            currentPage.setTemperature(BatteryUtils.getBatteryTemperature(context));
        }

        // 设置时间片的页面集合（只有在有页面时才设置）
        if (!timeSlicePages.isEmpty()) {
            // Pages are set only when there is at least one, so a slice with no pages keeps its
            // default.
            timeSlice.setPages(timeSlicePages);
        }
    }


    //进行时间片的轮换
    public void rotateTimeSlice() {
        // Does nothing before start(), even though timeSliceTask may already be running.
        if (!started) {
            return;
        }

        // Holds the same monitor as attachPages; the call below works because Java monitors are
        // reentrant.
        synchronized (PowerLevelStatisticsManager.this) {
            long now = System.currentTimeMillis();
            String nowTime = TimeUtil.formatTimeStamp(now);
            // The first call only opens a slice. An open page that started earlier is moved to
            // start at the same moment, so time before the first slice is not counted.
            if (isFirstSlice) {
                //如果是第一个时间片，不存储，直接初始化当前时间片
                currentTimeSlice = new ThermalDetail.TimeSlice();
                currentTimeSlice.setStartTime(nowTime);
                currentTimeSlice.setStartTimestamp(now);
                isFirstSlice = false;
                //初始化当前时间片后，重新设置当前页面开始信息
                ThermalDetail.TimeSlice.Page currentPage = BatteryExceptionMonitorInstance.getInstance().getCurrentPage();
                if (null != currentPage && null == currentPage.getEndTime() && currentPage.getStartTimestamp() < now) {
                    //存在当前正在进行中的页面，当前页面没有执行结束响应，且页面开始时间小于当前时间片开始时间，重置页面开始时间
                    currentPage.setStartTime(nowTime);
                    currentPage.setStartTimestamp(now);
                }
                return;
            }

            // Closes the current slice with its end time and a whole-second duration, so 29999 ms
            // becomes 29. It then attaches pages and pushes the slice to the head of timeSlices,
            // dropping the oldest slice when full.
            if (null != currentTimeSlice) {
                //如果前面有时间片，存储时间片，初始化。
                currentTimeSlice.setEndTime(nowTime);
                currentTimeSlice.setEndTimestamp(now);
                currentTimeSlice.setDuration((now - currentTimeSlice.getStartTimestamp()) / 1000);
                //添加页面信息
                attachPages(currentTimeSlice);
                //添加到时间片单元
                if (!timeSlices.offerFirst(currentTimeSlice)) {
                    timeSlices.pollLast();
                    timeSlices.offerFirst(currentTimeSlice);
                }
            }

            // The new slice starts at the same timestamp where the previous one ended, so slices
            // leave no gaps.
            currentTimeSlice = new ThermalDetail.TimeSlice();
            currentTimeSlice.setStartTime(nowTime);
            currentTimeSlice.setStartTimestamp(now);
        }
    }

    /**
     * Builds the scored snapshot that reportPowerLevel uses. Each queue is copied to a list first,
     * so collectors running at the same time cannot change the data while it is summarized.
     */
    public ThermalDetail getPowerLevelDetail() {
        //计算CPU信息
        List<ThermalDetail.UsageSample> cpus = new ArrayList<>(cpuSamples);
        // Index 0 holds the maximum and index 1 the average, both rounded to two decimals. Only
        // the averages are scored.
        double[] cpuValues = summarizeSamples(cpus);
        double cpuMax = cpuValues[0];
        double cpuAvg = cpuValues[1];
        double scoreCPU = scoreMetric(CPU_TYPE, getStatisticsConfig().weight.cpuUsageAverage, cpuAvg, getStatisticsConfig().scoreParams.cpuUsageAverage);

        //计算内存信息
        List<ThermalDetail.UsageSample> memories = new ArrayList<>(memorySamples);
        double[] memoryValues = summarizeSamples(memories);
        double memoryMax = memoryValues[0];
        double memoryAvg = memoryValues[1];
        double scoreMemory = scoreMetric(MEMORY_TYPE, getStatisticsConfig().weight.memoryUsageAverage, memoryAvg, getStatisticsConfig().scoreParams.memoryUsageAverage);

        //计算网络信息，先移除过期记录
        BatteryUtils.removeExpired(requestRecords, trafficRecords, locationTimestamps);
        // Read right after removeExpired, so the counts include only records that are still
        // current.
        List<ThermalDetail.RequestRecord> requests = new ArrayList<>(requestRecords);
        List<ThermalDetail.TrafficRecord> traffics = new ArrayList<>(trafficRecords);
        List<Long> locations = new ArrayList<>(locationTimestamps);
        LinkedHashMap<String, Long> topTenRequests = BatteryUtils.sumByUrl(requests, getStatisticsConfig().topURICount);
        LinkedHashMap<String, Long> topTenTraffics = BatteryUtils.sumByUrl(traffics, getStatisticsConfig().topURICount);
        int requestCount = requests.size();
        int locationCount = locations.size();

        double scoreRequest = scoreMetric(REQUEST_TYPE, getStatisticsConfig().weight.requestCount, requestCount, getStatisticsConfig().scoreParams.requestCount);

        long totalSend = 0;
        long totalReceive = 0;
        for (ThermalDetail.TrafficRecord traffic : traffics) {
            if (null == traffic) {
                continue;
            }
            totalSend += traffic.getSendBytes();
            totalReceive += traffic.getReceiveBytes();
        }
        long totalTraffic = totalSend + totalReceive;
        // Traffic is scored in megabytes. For example, 5242880 bytes in total scores as 5.0.
        double scoreTraffic = scoreMetric(TRAFFIC_TYPE, getStatisticsConfig().weight.trafficTotal, totalTraffic * 1.0 / MB_BYTES, getStatisticsConfig().scoreParams.trafficTotal);

        double scoreLocation = scoreMetric(LOCATION_TYPE, getStatisticsConfig().weight.locationCount, locationCount, getStatisticsConfig().scoreParams.locationCount);

        // Stays -1 outside the main process or when the config disables the count.
        long babelCount = -1;
        if (ProcessUtils.isMainProcess(context) && getStatisticsConfig().enableBabelCount) {
            babelCount = BabelCounter.getInstance().getReportCount();
        }

        // All five scoreMetric calls above have already run, so usedWeights holds this pass's
        // weights. The result is rounded to two decimals, so 70.456 becomes 70.46.
        double powerLevel = computeTotalScore(scoreCPU, scoreMemory, scoreRequest, scoreTraffic, scoreLocation);
        //功耗水位分数，精确到2位
        powerLevel = Math.round(powerLevel * 100) / 100.0;

        XLogger.debugArgs(TAG, "getPowerLevelDetail 当前功耗水位总分数:", powerLevel,
                "，平均CPU使用率:", cpuAvg, "，平均内存使用率:", memoryAvg, "，网络请求次数:", requestCount,
                "，流量消耗大小:", totalTraffic, "，定位请求次数:", locationCount, "，babel上报数量:", babelCount,
                "，cpu得分:", scoreCPU, "，内存得分:", scoreMemory,
                "，网络请求得分:", scoreRequest, "，流量得分:", scoreTraffic, "，定位得分:", scoreLocation);

        ThermalDetail detail = new ThermalDetail();
        detail.setCpuUsageAverage(cpuAvg);
        detail.setCpuUsageMax(cpuMax);
        // GPU usage is summarized only below Android Q and is not part of any score.
        if (!BatteryUtils.isQOrLater()) {
            List<ThermalDetail.UsageSample> gpus = new ArrayList<>(gpuSamples);
            double[] gpuValues = summarizeSamples(gpus);
            double gpuMax = gpuValues[0];
            double gpuAvg = gpuValues[1];
            detail.setGpuUsageAverage(gpuAvg);
            detail.setGpuUsageMax(gpuMax);
        }
        detail.setMemoryUsageAverage(memoryAvg);
        detail.setMemoryUsageMax(memoryMax);
        detail.setRequestCount(requestCount);
        detail.setTrafficReceive(totalReceive);
        detail.setTrafficSend(totalSend);
        detail.setTrafficTotal(totalTraffic);
        //各指标得分
        detail.setCpuScore(scoreCPU);
        detail.setMemoryScore(scoreMemory);
        detail.setRequestCountScore(scoreRequest);
        detail.setTrafficScore(scoreTraffic);
        detail.setLocationScore(scoreLocation);
        detail.setLocationCount(locationCount);
        detail.setBabelCount(babelCount);
        detail.setPowerLevel(powerLevel);
        detail.setTopRequestURIs(topTenRequests);
        detail.setTopTrafficURIs(topTenTraffics);
        //拷贝时间片信息
        detail.setTimeSlices(new ArrayList<>(timeSlices));

        return detail;
    }

    //获取指定时间段内的功耗信息
    public ThermalDetail getPowerLevelDetailBetween(long startTS, long endTS) {
        // Summarizes only the samples and records whose timestamps fall within the inclusive
        // range. It sets no scores or power level, and it returns an empty detail when endTS is
        // not after startTS.
        ThermalDetail detail = new ThermalDetail();
        if (endTS <= startTS) {
            return detail;
        }

        // 获取时间范围内的CPU和内存样本
        List<ThermalDetail.UsageSample> filteredCPUs = filterSamplesByTime(new ArrayList<>(cpuSamples), startTS, endTS);
        List<ThermalDetail.UsageSample> filteredMemories = filterSamplesByTime(new ArrayList<>(memorySamples), startTS, endTS);

        // 获取时间范围内的网络请求和流量记录
        List<ThermalDetail.RequestRecord> filteredRequests = filterRecordsByTime(new ArrayList<>(requestRecords), startTS, endTS);
        // These lists are taken from the current queue contents without calling removeExpired
        // first.
        List<ThermalDetail.TrafficRecord> filteredTraffics = filterRecordsByTime(new ArrayList<>(trafficRecords), startTS, endTS);

        // 汇总网络请求和流量
        LinkedHashMap<String, Long> topTenRequests = BatteryUtils.sumByUrl(filteredRequests, getStatisticsConfig().topURICount);
        LinkedHashMap<String, Long> topTenTraffics = BatteryUtils.sumByUrl(filteredTraffics, getStatisticsConfig().topURICount);

        // 定位记录过滤
        List<Long> allLocations = new ArrayList<>(locationTimestamps);

        // 计算CPU和内存指标
        double[] cpuValues = summarizeSamples(filteredCPUs);
        double cpuMax = cpuValues[0];
        double cpuAvg = cpuValues[1];

        double[] memoryValues = summarizeSamples(filteredMemories);
        double memoryMax = memoryValues[0];
        double memoryAvg = memoryValues[1];

        // 计算网络和流量指标
        long totalSend = 0;
        long totalReceive = 0;
        long totalTraffic = 0;

        // Here the total comes from each record's getTotalBytes rather than from adding send and
        // receive.
        for (ThermalDetail.TrafficRecord traffic : filteredTraffics) {
            totalSend += traffic.getSendBytes();
            totalReceive += traffic.getReceiveBytes();
            totalTraffic += traffic.getTotalBytes();
        }

        // 计算定位次数
        int locationCount = 0;
        // Location timestamps are counted inside the same inclusive range.
        for (Long ts : allLocations) {
            if (ts >= startTS && ts <= endTS) {
                locationCount++;
            }
        }

        // 填充详情对象
        detail.setCpuUsageMax(cpuMax);
        detail.setCpuUsageAverage(cpuAvg);
        if (!BatteryUtils.isQOrLater()) {
            List<ThermalDetail.UsageSample> filteredGPUs = filterSamplesByTime(new ArrayList<>(gpuSamples), startTS, endTS);
            double[] gpuValues = summarizeSamples(filteredGPUs);
            double gpuMax = gpuValues[0];
            double gpuAvg = gpuValues[1];
            detail.setGpuUsageAverage(gpuAvg);
            detail.setGpuUsageMax(gpuMax);
        }
        detail.setMemoryUsageMax(memoryMax);
        detail.setMemoryUsageAverage(memoryAvg);
        detail.setRequestCount(filteredRequests.size());
        detail.setTrafficReceive(totalReceive);
        detail.setTrafficSend(totalSend);
        detail.setTrafficTotal(totalTraffic);
        detail.setLocationCount(locationCount);
        detail.setTopRequestURIs(topTenRequests);
        detail.setTopTrafficURIs(topTenTraffics);

        return detail;
    }

    /**
     * 计算当前指标得分.并记录使用到的权重
     *
     * @param type   指标类型
     * @param weight 当前指标占权重
     * @param value  当前值
     * @param params 代表参数
     */
    public final double scoreMetric(String type, double weight, double value, MetricsRemoteConfigV2.Params params) {
        // The curve rises from 0 at minValue to scoreAtInflection at inflectionPoint, then up to
        // 100 at fullScorePoint. For example, with min 10, inflection 50, full 90, score 60 and
        // both exponents 1, the value 30 scores 30, 70 scores 80, 95 scores 100 and 5 scores 0.
        double result;
        // A negative minValue returns 0 before usedWeights is updated, so any weight stored
        // earlier for this type is kept.
        if (params.minValue < 0) {
            return 0;
        } else if (value < params.minValue) {
            result = 0;
        } else if (value < params.inflectionPoint) {
            // The value's position in the range is raised to exponentBefore; an exponent above 1
            // keeps scores low until the value nears the inflection point.
            result = params.scoreAtInflection * Math.pow((value - params.minValue) / (params.inflectionPoint - params.minValue), params.exponentBefore);
        } else if (value < params.fullScorePoint) {
            result = params.scoreAtInflection + (100 - params.scoreAtInflection)
                    * Math.pow((value - params.inflectionPoint) / (params.fullScorePoint - params.inflectionPoint), params.exponentAfter);
        } else {
            result = 100;
        }

        // A zero score records weight 0, so computeTotalScore leaves this metric out of both the
        // sum and the total weight.
        if (result == 0) {
            usedWeights.put(type, 0d);
        } else {
            usedWeights.put(type, weight);
        }

        return result;
    }

    /**
     * 通过起始时间戳和结束时间戳进行列表过滤
     */
    public final <T extends ThermalDetail.RequestRecord> List<T> filterRecordsByTime(List<T> records, long startTS, long endTS) {
        // Both bounds are inclusive. TrafficRecord lists pass through this method too, as
        // getPowerLevelDetailBetween shows.
        List<T> filtered = new ArrayList<>();
        for (T rec : records) {
            if (rec.getTimestamp() >= startTS && rec.getTimestamp() <= endTS) {
                filtered.add(rec);
            }
        }
        return filtered;
    }

    /**
     * 过滤CPU/内存样本
     */
    public final List<ThermalDetail.UsageSample> filterSamplesByTime(List<ThermalDetail.UsageSample> samples, long startTS, long endTS) {
        // Keeps samples whose timestamp lies in the inclusive range; the result keeps the input
        // order.
        List<ThermalDetail.UsageSample> filtered = new ArrayList<>();
        for (ThermalDetail.UsageSample sample : samples) {
            if (sample.getTimestamp() >= startTS && sample.getTimestamp() <= endTS) {
                filtered.add(sample);
            }
        }
        return filtered;
    }

    /**
     * 获取平均值，最高值
     */
    public final double[] summarizeSamples(List<ThermalDetail.UsageSample> samples) {
        // The maximum starts at 0, so a list of only negative values gives a maximum of 0. An
        // empty list gives [0, 0].
        double maxValue = 0.0;
        double sumValue = 0.0;

        for (ThermalDetail.UsageSample s : samples) {
            double usage = s.getValue();
            sumValue += usage;
            if (usage > maxValue) {
                maxValue = usage;
            }
        }

        double avgValue = 0.0;
        // For example, 12.345 and 20.0 sum to 32.345, giving an average of 16.1725, which rounds
        // to 16.17, and a maximum of 20.0.
        if (!samples.isEmpty()) {
            // 平均值保留两位小数
            avgValue = Math.round((sumValue / samples.size()) * 100) / 100.0;
        }
        // 最高值也保留两位小数
        maxValue = Math.round(maxValue * 100) / 100.0;
        // The order is fixed, with the maximum first and the average second, and every caller
        // depends on it.
        double[] result = new double[2];
        result[0] = maxValue;
        result[1] = avgValue;
        return result;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Every call reads the current remote config, so tasks pick up new intervals on their next
     * run. The queue capacities are the exception, since they were fixed when the class loaded.
     */
    public static MetricsRemoteConfigV2.PowerLevelStatistics getStatisticsConfig() {
        return MetricsConfig.getInstance().getRemoteConfigV2().battery.powerLevelStatistics;
    }

}
