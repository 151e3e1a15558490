/*
 * Measures how a process's background time splits into awake, deep-sleep and frozen time, and
 * reports the days where it ran too long. record and collect each compare
 * SystemClock.elapsedRealtime (counts deep sleep) with SystemClock.uptimeMillis (stops in deep
 * sleep) against their own baselines. Both pass each interval to recordBgSegment, which classifies
 * it and writes it through BatteryBusinessManager. The first call after construction or stop only
 * primes the baselines. report later reads one date's stored rows from BatteryDbHelper, decides
 * whether the multi-process total crosses the configured timeout, uploads a per-process breakdown,
 * and deletes that date's rows.
 */
package com.sankuai.battery.feature;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.config.MetricsConfig;
import com.sankuai.battery.core.BatteryBusinessManager;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.sqlite.BatteryDbHelper;
import com.sankuai.battery.sqlite.BatteryRecord;
import com.sankuai.battery.utils.ProcessStorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class BgCpuTimeMonitorFeature {
    /**
     * Baselines for collect, kept apart from lastUptime/lastElapsedTime so the multi-process
     * timeline and the per-business timeline never shift each other; 0 means not yet primed.
     */
    public long lastMultiProcessUptime;
    public long lastUptime;
    public long lastElapsedTime;
    public long lastMultiProcessElapsed;
    public static final String TAG = "BgCpuTimeMonitorFeature";
    /**
     * Alive milliseconds summed over non-multi_process segments; cleared after each keep-alive
     * report and by stop.
     */
    public long accumulatedBgTime;
    /**
     * Key of a value kept through ProcessStorageUtils, which collect reads and writes to decide
     * which call records the multi-process segment.
     */
    public static final String UPDATE_TS_KEY = "total_bg_time_update_ts";

    public static BgCpuTimeMonitorFeature getInstance() {
        return BgCpuTimeMonitorFeature.InstanceHolder.getInstance();
    }

    public BgCpuTimeMonitorFeature() {
        accumulatedBgTime = 0;
    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, and getInstance is the
     * only code shown that touches it.
     */
    public static class InstanceHolder {
        public static final BgCpuTimeMonitorFeature INSTANCE = new BgCpuTimeMonitorFeature();

        public static BgCpuTimeMonitorFeature getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Both clocks are primed independently, so the first call yields elapsed 0 and records
     * nothing; each later call records the span since the previous call.
     */
    public void record(Context context, String businessName) {

        long elapsed;
        if (lastElapsedTime == 0) {
            lastElapsedTime = SystemClock.elapsedRealtime();
            elapsed = 0;
        } else {
            final long elapsedNow = SystemClock.elapsedRealtime();
            elapsed = elapsedNow - lastElapsedTime;
            lastElapsedTime = elapsedNow;
        }
        if (lastUptime == 0) {
            lastUptime = SystemClock.uptimeMillis();
        } else {
            long uptimeNow = SystemClock.uptimeMillis();
            final long uptime = uptimeNow - lastUptime;
            // Example: a previous call at uptime 100000 and elapsed 100000, and this call at
            // 190000 and 400000, gives uptime 90000 and elapsed 300000.
            recordBgSegment(context, businessName, uptime, elapsed);
            lastUptime = uptimeNow;
        }
    }

    //后台羽毛球上报
    public final void recordBgSegment(Context context, String businessName, long uptime, long elapsed) {
        // Example, with uptime 90000: freezeTime is 30000, which exceeds 1000, so alive becomes
        // 60000, freeze stays 30000 and sleep is 0.
        long aliveTime = uptime;
        long freezeTime = uptime - 60000L;//系统浅度(冻结)休眠时间
        long sleepTime;//系统深度休眠时间
        //超出一分钟检测间隔的部分记为冻结时间，否则看深度休眠时间
        if (freezeTime > 1000L) {
            aliveTime = 60000L;
            sleepTime = 0L;
        } else {
            // Example, with uptime 60000 and elapsed 300000: sleep is 240000 and freeze becomes 0.
            // With uptime 60500 and elapsed 60800, sleep is only 300, so both sleep and freeze are
            // dropped and all 60500 ms count as alive.
            sleepTime = elapsed - aliveTime;
            if (sleepTime > 1000L) {
                freezeTime = 0L;
            } else {
                sleepTime = 0L;
                freezeTime = 0L;
            }
        }
        //非多进程，需要按业务区分
        if (!TextUtils.equals("multi_process", businessName)) {
            BatteryBusinessManager.getInstance().updateAliveBusinesses(context, aliveTime, sleepTime, freezeTime);
            accumulatedBgTime = accumulatedBgTime + aliveTime;
            double tableTimeout = MetricsConfig.getInstance().getConfig().getBgTimeout();
            // getBgTimeout is compared in seconds, hence the ×1000 against milliseconds; a timeout
            // of 1800 fires once 1800000 ms of alive time has accumulated.
            if (accumulatedBgTime >= tableTimeout * 1000.0) {
                KeepAliveRecorder.reportKeepAliveInfo(context, accumulatedBgTime, tableTimeout);
                accumulatedBgTime = 0;
            }
        }
        // This runs for every segment, the multi-process one included, under the business label
        // "default".
        BatteryBusinessManager.getInstance().updateBatteryRecord(context, businessName, "default", aliveTime, sleepTime, freezeTime);
    }


    /**
     * Uses the same classify-and-record path as record, but the stored timestamp lets only a call
     * that finds at least 59000 ms since the last stored write record the segment, and that call
     * stores its own uptime first.
     */
    public void collect(Context context) {
        long elapsed;
        if (lastMultiProcessElapsed == 0) {
            lastMultiProcessElapsed = SystemClock.elapsedRealtime();
            elapsed = 0;
        } else {
            final long elapsedNow = SystemClock.elapsedRealtime();
            elapsed = elapsedNow - lastMultiProcessElapsed;
            lastMultiProcessElapsed = elapsedNow;
        }
        if (lastMultiProcessUptime == 0) {
            lastMultiProcessUptime = SystemClock.uptimeMillis();
        } else {
            long uptimeNow = SystemClock.uptimeMillis();
            // -1 when nothing is stored yet, so the difference is uptimeNow + 1 and passes the
            // 59-second check once uptime reaches 58999.
            final long lastUptimeRecordTime = ProcessStorageUtils.getLong(context, UPDATE_TS_KEY, -1);
            //SP记录的多进程时间戳表示主进程/子进程中已更新过多进程时间戳，
            //如果更新过则与当前uptime相比较，间隔大于59秒就进行上报统计，如果主进程或子进程没有更新过，
            //直接标记并记录当前的uptime
            if (uptimeNow - lastUptimeRecordTime >= 59000L) {
                //如果此处距离检测间隔过长，即进程的电量数据应该被再次收集
                ProcessStorageUtils.putLong(context, UPDATE_TS_KEY, uptimeNow);
                recordBgSegment(context, "multi_process", uptimeNow - lastMultiProcessUptime, elapsed);
            }
            // The baseline always advances, so a call that skips recording drops its interval from
            // later segments.
            lastMultiProcessUptime = uptimeNow;
        }
    }

    /**
     * Zeroing the baselines makes the next record and collect calls prime again instead of
     * measuring across the stopped period.
     */
    public void stop() {
        lastMultiProcessUptime = 0;
        lastUptime = 0;
        lastElapsedTime = 0;
        lastMultiProcessElapsed = 0;
        accumulatedBgTime = 0;
    }

    //尝试上报存储的后台羽毛球信息
    public void report(Context context, String date) {
        // The date string is passed straight through to BatteryDbHelper for lookup and deletion.
        ArrayList<BatteryRecord> dataList = BatteryDbHelper.getInstance(context).getDataByDate(date);
        // An empty day returns before any delete.
        if (dataList.size() == 0) {
            XLogger.infoArgs(TAG, "tryReportBgLongActivityTime \u6570\u636e\u5e93\u6570\u636e\u4e3a\u7a7a\uff0c\u4e0d\u4e0a\u62a5\uff0c\u65e5\u671f:", date);
            return;
        }
        long bgLongActivityTime = 0;
        //取多进程记录的后台长活跃时间
        for (int i = 0; i < dataList.size(); i++) {
            BatteryRecord batteryRecord = dataList.get(i);
            if ("multi_process".equals(batteryRecord.getProcessName())) {
                // Only a multi_process row sets the total; if several exist, the last one wins,
                // and it is converted to whole seconds.
                bgLongActivityTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getBgLongActivityProcessTime());
            }
        }
        double tableTimeoutThreshold = MetricsConfig.getInstance().getConfig().getBgTimeout();
        // Both sides are in seconds here; a day below the threshold has its rows deleted without
        // reporting.
        if (bgLongActivityTime < tableTimeoutThreshold) {
            XLogger.infoArgs(TAG, "tryReportBgLongActivityTime \u540e\u53f0\u603b\u65f6\u95f4:", bgLongActivityTime, "\u5c0f\u4e8e\u9608\u503c:",
                    tableTimeoutThreshold, "\uff0c\u4e0d\u4e0a\u62a5\uff0c\u65e5\u671f:", date);
            BatteryDbHelper.getInstance(context).deleteDataByDate(date);
            return;
        }

        // Insertion order is kept, so the keys come out as the optional topBusinessName, then
        // topProcessName, date and dbLatestDate.
        HashMap<String, Object> param = new LinkedHashMap<>();

        //上报key-value包括详细的时间、进程名等详细信息，注意需要json
        JSONObject trafficJson = new JSONObject();
        String processName = "";
        long bgMaxLongActivityTimeS = 0;
        String bizName = "";
        long bizBgTimeLongActivityMaxS = 0;
        for (int i = 0; i < dataList.size(); i++) {
            BatteryRecord batteryRecord = dataList.get(i);
            String item = batteryRecord.getProcessName();
            long bgFreezeTimeS = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getBgFreezeProcessTime());
            long bgLongActivityTimeS = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getBgLongActivityProcessTime());
            long bgSleepTimeS = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getBgSleepProcessTime());
            try {
                JSONObject eachJson = new JSONObject();

                eachJson.put("bgFreezeTime", bgFreezeTimeS);
                eachJson.put("bgLongActivityTime", bgLongActivityTimeS);
                eachJson.put("bgSleepTime", bgSleepTimeS);
                // Rows are keyed by process name, so a later row with the same name replaces an
                // earlier one in the details JSON.
                trafficJson.put(item, eachJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item) && !TextUtils.equals(item, "multi_process")){
                // Strict comparison means the earliest row wins a tie, and if no named process has
                // more than 0 s the name stays empty.
                if (bgLongActivityTimeS > bgMaxLongActivityTimeS) {
                    processName = item;
                    bgMaxLongActivityTimeS = bgLongActivityTimeS;
                }
            }


           String bizNameTemp = batteryRecord.getBusinessName();
            // Rows labelled "default", which recordBgSegment writes, are excluded from the
            // top-business search.
            if (!TextUtils.isEmpty(bizNameTemp) && !TextUtils.equals(bizNameTemp, "default")) {
                long bizBgTimeLongActivityS = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getBgLongActivityProcessTime());
                if (bizBgTimeLongActivityS > bizBgTimeLongActivityMaxS) {
                    bizName = batteryRecord.getBusinessName();
                    bizBgTimeLongActivityMaxS = bizBgTimeLongActivityS;
                }
            }
        }
        // Floating division: with the business at 4000 s and the total at 6000 s, percent is about
        // 0.67, so the business name is sent. A zero total yields NaN or infinity, not an
        // exception.
        double percent = (bizBgTimeLongActivityMaxS)/ (bgLongActivityTime * 1.0d);
        if (percent > 0.5d){
            //如果占比大于50%，则塞入value
            param.put("topBusinessName", bizName);
        }

        param.put("topProcessName", processName);
        param.put("date", date);
        param.put("dbLatestDate", BatteryDbHelper.getInstance(context).getMaxDate());

        XLogger.infoArgs(TAG, "tryReportBgLongActivityTime \u6307\u6807\u4e0a\u62a5\u6210\u529f\uff0c\u65e5\u671f:", date, "\uff0cdetails:", trafficJson.toString());

        // Rows for the date are deleted right after reporting; other dates stay for later calls.
        BatteryReportUtils.reportBgLongActivity(bgLongActivityTime, param, trafficJson.toString());
        //上报完成后即删除掉对应日期的后台羽毛球数据，其余的留着后续上报
        BatteryDbHelper.getInstance(context).deleteDataByDate(date);
    }
}
