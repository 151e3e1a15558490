/*
 * Builds battery, CPU, thermal and keep-alive monitoring records as Log.Builder objects and sends
 * them through BabelReporter. reportTraceInfo and reportTraceCount fold collected stack traces
 * into one sorted text report. They pass that text to reportGeneralException, which adds app,
 * device and page context before logging it. Each remaining method sends one tagged record
 * carrying the caller's value, details or tags. Five of them use logRealTime, while
 * reportPowerDownStats and reportFgElectricStats use log. The class holds no state apart from its
 * log tag.
 */
package com.sankuai.battery.report;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.EventBus;
import com.meituan.android.common.metricx.helpers.PageTracker;
import com.meituan.android.common.metricx.helpers.PrefetchTracker;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsInfo;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

public class BatteryReportUtils {
    public static final String TAG = "BatteryReportUtils";

    /**
     * 上报一些通用异常
     *
     * @param generalExcType  异常类型
     * @param details         详情
     * @param commonOptionTag 允许携带一些Key-Value对
     */
    public static void reportGeneralException(String generalExcType, String details, HashMap<String, Object> commonOptionTag) {
        // Null or empty details end the call before any context is gathered. For example,
        // reportTraceCount on an empty queue builds "" and so sends nothing.
        if (TextUtils.isEmpty(details)) {
            return;
        }
        MetricsInfo metricsInfo = Metrics.getMetricsInfo();
        // Without metrics info there is no token or device data to attach, so the report is
        // dropped silently.
        if (metricsInfo == null) {
            return;
        }
        String token = metricsInfo.getToken();
        Log.Builder builder = new Log.Builder(details)
                .tag("generalException");
        Map<String, Object> optional = new HashMap<>();
        // The caller's tags are copied first, so commonOptionTag must be non-null. Any caller key
        // that matches one of the fixed keys below is overwritten by the fixed value.
        optional.putAll(commonOptionTag);
        optional.put("token", token);
        // "platform" and "os" are both filled from metricsInfo.os, so they always carry the same
        // value.
        optional.put("platform", metricsInfo.os);
        optional.put("generalExcType", generalExcType);
        optional.put("appVersion", EventBus.getInstance().getAppVersion());
        optional.put("os", metricsInfo.os);
        optional.put("osVersion", metricsInfo.osVersion);
        optional.put("sdkVersion", metricsInfo.sdkVersion);
        optional.put("apkHash", metricsInfo.getApkHash());
        optional.put("buildVersion", metricsInfo.getBuildVersion());
        // A new random UUID is made per call, so every record gets its own guid even when its
        // details are identical to another record's.
        optional.put("guid", UUID.randomUUID().toString());
        optional.put("lastPage", PageTracker.getInstance().getLastPage());
        optional.put("appStore", metricsInfo.getAppStore());
        optional.put("uuid", metricsInfo.getUuid());
        optional.put("pageStack", PrefetchTracker.getInstance().getPageStack(true));
        optional.put("processName", ProcessUtils.getCurrentProcessName());
        builder.lv4LocalStatus(true);
        builder.reportChannel("c14");
        builder.optional(optional);
        builder.token(token);
        BabelReporter.log(builder.build());
        XLogger.infoArgs(TAG, "assembleAndReport 数据上报，exceptionType:", generalExcType);
    }

    /**
     * 汇总并上报堆栈信息
     */
    public static void reportTraceInfo(Map<String, Map<String, Pair<Integer, List<String>>>> result, HashMap<String, Object> commTags, String eType, @NonNull String currentProcessName) {
        // The result map goes from a heading string to a map of trace text to Pair(count, list).
        // In that pair, the count is printed as the occurrence number and the list is printed as
        // call times. Despite its name, currentProcessName is treated as a multi-line stack trace
        // below.
        List<Map.Entry<String, Map<String, Pair<Integer, List<String>>>>> infoList = new ArrayList<>(result.entrySet());
        // 按照不同堆栈的数量从大到小排序
        Collections.sort(infoList, new Comparator<Map.Entry<String, Map<String, Pair<Integer, List<String>>>>>() {
            public int compare(Map.Entry<String, Map<String, Pair<Integer, List<String>>>> o1,
                               Map.Entry<String, Map<String, Pair<Integer, List<String>>>> o2) {
                // This sorts headings by how many distinct traces each holds, largest first. For
                // example, a heading with 5 traces comes before one with 3.
                return (o2.getValue()).size() - (o1.getValue()).size();
            }
        });

        StringBuilder traceInfo = new StringBuilder();
        List<String> newTraces = new ArrayList<>(Arrays.asList(currentProcessName.split("\n")));
        StringBuilder realTrace = new StringBuilder();
        boolean find = false;
        // Lines are skipped until a line containing ".aop.BatteryAop" whose next line does not
        // contain it. Every later line is kept. For example, [a, x.aop.BatteryAop.f,
        // x.aop.BatteryAop.g, caller, b] keeps "caller\nb\n". If no line matches, realTrace stays
        // empty.
        for (String s : newTraces) {
            if (find) {
                realTrace.append(s).append("\n");
            } else {
                if (s.contains(".aop.BatteryAop")) {
                    //判断下一行是否已不在aop的堆栈中，如果是说明找到了insert点
                    int index = newTraces.indexOf(s);
                    if (index + 1 < newTraces.size()) {
                        String traceAfter = newTraces.get(index + 1);
                        if (!traceAfter.contains(".aop.BatteryAop")) {
                            find = true;
                        }
                    }
                }
            }
        }
        // The report starts with the trimmed caller trace, or with nothing, followed by a
        // separator line. Because of that separator the text is never empty, so
        // reportGeneralException always gets past its empty-details check here.
        traceInfo.append(realTrace);
        traceInfo.append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        for (int index = 0; index < infoList.size(); index++) {
            String stackInfo = (String) infoList.get(index).getKey();
            Map<String, Pair<Integer, List<String>>> realInfo = infoList.get(index).getValue();
            List<Map.Entry<String, Pair<Integer, List<String>>>> realInfoList = new ArrayList<>(realInfo.entrySet());
            //按调用堆栈出现的次数排序
            Collections.sort(realInfoList, new Comparator<Map.Entry<String, Pair<Integer, List<String>>>>() {
                public int compare(Map.Entry<String, Pair<Integer, List<String>>> traceCount1,
                                   Map.Entry<String, Pair<Integer, List<String>>> traceCount2) {
                    // Within one heading, traces are ordered by Pair.first, highest count first.
                    return (traceCount2.getValue()).first - (traceCount1.getValue()).first;
                }
            });
            // The heading line shows the number of distinct traces, for example "key: 共3个".
            traceInfo.append(stackInfo).append(": 共").append(realInfo.size()).append("个").append('\n');
            for (int traceIndex = 0; traceIndex < realInfoList.size(); traceIndex++) {
                int traceCount = realInfoList.get(traceIndex).getValue().first;
                // Trace numbering starts at 1 for each heading, and the most frequent trace comes
                // first.
                traceInfo.append("Trace-").append(traceIndex + 1).append(": 出现").append(traceCount)
                        .append("次").append('\n');
                // The list is appended through its toString, so call times print in a form like
                // "[t1, t2]".
                traceInfo.append("调用时间: ").append(realInfoList.get(traceIndex).getValue().second)
                        .append('\n');
                traceInfo.append(realInfoList.get(traceIndex).getKey()).append('\n');
            }
            traceInfo.append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        }
        reportGeneralException(eType, traceInfo.toString(), commTags);
    }

    /**
     * 上报堆栈情况
     */
    public static void reportTraceCount(Queue<String> traceHistory, HashMap<String, Object> commTags, String eType) {
        HashMap<String, Integer> traceMap = new HashMap<>();
        // This drains the caller's queue, which is empty afterwards, and counts duplicates. For
        // example, [A, B, A] becomes {A=2, B=1}.
        while (traceHistory.size() != 0) {
            String key = traceHistory.poll();
            if (traceMap.containsKey(key)) {
                traceMap.put(key, traceMap.get(key) + 1);
            } else {
                traceMap.put(key, 1);
            }
        }
        List<Map.Entry<String, Integer>> infoList = new ArrayList<>(traceMap.entrySet());
        // 按照堆栈出现次数从大到小排序
        Collections.sort(infoList, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> traceCount1,
                               Map.Entry<String, Integer> traceCount2) {
                // Subtracting counts orders the entries by occurrence, highest first. Traces with
                // equal counts keep the iteration order of the HashMap.
                return traceCount2.getValue() - traceCount1.getValue();
            }
        });
        StringBuilder traceInfo = new StringBuilder();
        for (int i = 0; i < infoList.size(); i++) {
            String trace = infoList.get(i).getKey();
            int traceCount = infoList.get(i).getValue();
            // The most frequent trace is printed once as a header above the separator. It is then
            // listed again in the loop with its count, like every other trace.
            if (i == 0) {
                traceInfo.append(trace).append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");

                traceInfo.append("traceInfo: ").append('\n');
            }
            traceInfo.append("traceCount: ").append(traceCount).append('\n');
            traceInfo.append("trace: ").append('\n');
            traceInfo.append(trace).append('\n');
        }
        reportGeneralException(eType, traceInfo.toString(), commTags);
    }

    /**
     * 用于上报后台界面的长驻时间
     */
    public static void reportBgLongActivity(long activityBgDuration, HashMap<String, Object> commTags, String eType) {
        // The message is empty. The background duration goes in value and eType goes in details,
        // with the caller's tags attached as optional.
        BabelReporter.logRealTime(new Log.Builder("")
                .value(activityBgDuration)
                .tag("mobile.battery.bglong.activity")
                .optional(commTags)
                .details(eType)
                .generalChannelStatus(true)
                .build());
    }

    /**
     * 用于上报CPU异常
     */
    public static void reportCpuException(HashMap<String, Object> commTags, String details) {
        XLogger.infoArgs(TAG, "reportCpuException 数据上报:", commTags, "，details:", details);
        // The message is null. The CPU details and tags travel on the named report channel, with
        // local status enabled.
        Log.Builder builder = new Log.Builder(null)
                .reportChannel("metrics-meituan-android")
                .tag("mobile.battery.cpu.exception")
                .details(details)
                .lv4LocalStatus(true)
                .optional(commTags);
        BabelReporter.logRealTime(builder.build());
    }

    /**
     * 上报保活情况
     */
    public static void reportKeepAlive(long value, HashMap<String, Object> commTags, String eType) {
        XLogger.infoArgs(TAG, "reportKeepAlive 数据上报:", commTags, "，details:", eType, "，后台时间:", value);
        // The background time from the log line above is sent as the value, with eType as details
        // and the caller's tags as optional.
        Log.Builder builder = new Log.Builder(null)
                .reportChannel("metrics-meituan-android")
                .tag("mobile.process.keepalive.reason")
                .value(value)
                .details(eType)
                .lv4LocalStatus(true)
                .optional(commTags);
        BabelReporter.logRealTime(builder.build());
    }

    /**
     * 较为细致的上报耗电率
     */
    public static void reportPowerDownStats(final HashMap<String, Object> commTags, double powerDvalue) {
        // Going by the log text, powerDvalue is the number of seconds taken to drop one battery
        // level, and it is sent as the record's value.
        XLogger.debugArgs(TAG, "reportPowerDownStats 掉电率数据上报，tags:", commTags, "，掉一格电所用的时间为:", powerDvalue, "秒");
        BabelReporter.log(new Log.Builder("")
                .generalChannelStatus(true)
                .tag("mobile.battery.power.down.stats")
                .value(powerDvalue)
                .optional(commTags)
                .build());

    }

    /**
     * 功耗异常上报
     */
    public static void reportThermalException(HashMap<String, Object> commTags, long bgTime, String excType, String jiffiesInfo) {
        XLogger.infoArgs(TAG, "reportThermalException 数据上报，tags:", commTags, "，details:", excType, "，jiffiesInfo:", jiffiesInfo);
        // jiffiesInfo is the message, bgTime is the value and excType goes in details.
        Log.Builder builder = new Log.Builder(jiffiesInfo)
                .value(bgTime)
                .optional(commTags)
                .tag("mobile.battery.thermal.exception")
                .generalChannelStatus(true)
                .details(excType);
        BabelReporter.logRealTime(builder.build());
    }

    /**
     * 上报功耗的各项水位
     */
    public static void reportThermalExpected(long bgTime, String jiffiesInfo) {
        XLogger.infoArgs(TAG, "reportThermalExpected 功耗水位数据上报，value:", bgTime, "，details:", jiffiesInfo);
        // Unlike the other thermal report, no caller tags are attached here. Only the background
        // time and jiffies text are sent.
        BabelReporter.logRealTime(new Log.Builder(null)
                .value(bgTime)
                .details(jiffiesInfo)
                .tag("mobile.battery.thermal.expected")
                .generalChannelStatus(true)
                .build());
    }

    /**
     * 用于前台电量统计上报
     */
    public static void reportFgElectricStats(HashMap<String, Object> commTags) {
        // Only the caller's tags are sent; the record has no value and no details.
        BabelReporter.log(new Log.Builder("")
                .generalChannelStatus(true)
                .tag("mobile.battery.fg.electric.stats")
                .optional(commTags)
                .build());
    }
}
