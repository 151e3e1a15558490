/*
 * Collects Pike live-streaming metrics and reports them through the monitor service. A lazily
 * built singleton holds the application context that every report needs. Most report methods build
 * a tag map and pass it to reportIndexValue, or pass ids to reportMonitorValue; each call creates
 * a new MetricMonitorService, attaches the value and tags, and reports it. Push reach counts build
 * up in a static counter until reportReachTimes sends them. Aggregate MetricRecord objects take a
 * separate path: they go to the client's MetricReporter on its executor or on the main thread.
 */
package com.dianping.sdk.pike.util;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.metrics.MetricCategory;
import com.dianping.sdk.pike.metrics.MetricReporter;
import com.dianping.sdk.pike.metrics.MetricRecord;
import com.meituan.uuid.GetUUID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Pike 直播相关指标监控上报
 */
public class PikeLiveMonitor {

    /**
     * 服务降级原因，属性：bizId， aggId， channelType， dgDomain， dgIdentifier， dgReason
     */
    public static final String DOWNGRADE_REASON_INDEX = "pike_live_service_downgrade_reason";
    /**
     * 服务创建成功率，属性：出错码，错误信息，channelType/identify/domain
     */
    public static final String CREATE_SUCCESS_RATE_INDEX = "pike_live_service_create_success_rate";
    /**
     * 客户端加入服务人次，属性：bizId， aggId
     */
    public static final String JOIN_COUNT_INDEX = "pike_live_impt_service_join_count";
    /**
     * 服务 release 上报，属性：channelKeys，domains
     */
    public static final String RELEASE_INDEX = "pike_live_impt_service_release";
    /**
     * 服务配置缺陷，属性：defectType，aggId，bizId，liveId
     */
    public static final String CONFIG_DEFECT_INDEX = "pike_live_impt_service_config_defect";
    /**
     * 配置解析异常，属性：errorCode，errorMessage，configString
     */
    public static final String CONFIG_ANALYZE_EXCEPTION_INDEX = "pike_live_config_analyze_exception";
    /**
     * 通知接收者时的异常，属性：errorCode，errorMessage，alias，threadId
     */
    public static final String RECEIVERS_EXCEPTION_INDEX = "pike_live_receivers_exception";


    /**
     * pull 拉取耗时，属性：bizId，chatRoomId，errorCode
     */
    public static final String PULL_TIME_INDEX = "pike_live_agg_client_pull_time";
    /**
     * SLA，属性有 bizId， chatRoomId，errorCode
     */
    public static final String SLA_INDEX = "pike_live_agg_client_sla";

    /**
     * 推送到达总次数上报
     */
    public static final String MSG_REACH_TIMES_INDEX = "mlive_pike_msg_reach_times";
    public static final String TAG = "Monitor";
    /**
     * Static, so every instance shares one count. addReachCount and resetReachCount change it
     * through "this", and reportReachTimes reads it without clearing it.
     */
    public static int reachCount = 0;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    public volatile static PikeLiveMonitor instance;
    public Context context;

    /**
     * One shared generator used to make the sampling decisions in reportTunnelSuccess and
     * reportSla.
     */
    public static final Random random = new Random();


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PikeLiveMonitor getInstance() {
        if (instance == null) {
            synchronized (PikeLiveMonitor.class) {
                if (instance == null) {
                    instance = new PikeLiveMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept, and it is stored as the application context so that
     * no Activity is held. Later calls have no effect. Reports made before this call pass a null
     * context on to GetUUID and MetricMonitorService.
     */
    public void initContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 通道创建成功率上报
     */
    public void reportTunnelSuccess(boolean isSuccess, String channelKey, String identify, String domain, String errCode, String errMsg) {
        // A rate of zero or less skips sampling, so every event is reported.
        int samplingRate = LiveConfig.getCurrentConfig().getTunnelSamplingRate();
        if (samplingRate > 0) {
            // The result is uniform in [0, samplingRate), and only the top unit passes. So about
            // one event in samplingRate is reported. For a rate of 10, only results from 9 up to
            // 10 pass, which is 10%. A rate of 1 gives a lower bound of 0, so every event passes.
            float result = random.nextFloat() * samplingRate;
            PikeLog.logDebug(TAG, "PikeLiveMonitor#buildTunnelSuccess, SamplingRate: " + samplingRate + " Result: " + result);
            if (result < samplingRate - 1) {
                return;
            }
        }
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("channelType", channelKey);
        keyAndValues.put("channelIdentify", identify);
        keyAndValues.put("channelDomain", domain);
        // The tag repeats the metric value so the success flag can also be filtered on as a tag.
        keyAndValues.put("indexValue", isSuccess ? "1" : "0");
        String uuid = GetUUID.getInstance().getUUID(context);
        // The uuid tag is added only when the lookup returns non-empty text.
        if (!TextUtils.isEmpty(uuid)) {
            keyAndValues.put("uuid", uuid);
        }
        // Error details are added only on failure, so successful reports never carry errorCode or
        // errorMessage tags.
        if (!isSuccess) {
            keyAndValues.put("errorCode", errCode);
            keyAndValues.put("errorMessage", errMsg);
        }

        reportIndexValue(CREATE_SUCCESS_RATE_INDEX, isSuccess ? 1f : 0f, keyAndValues);
    }

    /**
     * 配置缺陷指标
     */
    public void reportConfigDefect(boolean success, String bizId, String aggId, String defectType, String detail) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("bizId", bizId);
        keyAndValues.put("aggId", aggId);
        keyAndValues.put("defectType", defectType);
        // The detail argument is stored under the liveId tag.
        keyAndValues.put("liveId", detail);
        reportIndexValue(CONFIG_DEFECT_INDEX, success ? 1f : 0f, keyAndValues);

    }

    /**
     * 上报 release 的 channelKeys 与 domains
     */
    public void reportServiceRelease(String channelKeys, String domains) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("channelKeys", channelKeys);
        keyAndValues.put("domains", domains);
        reportIndexValue(RELEASE_INDEX, 1f, keyAndValues);
    }


    /**
     * 加入服务指标
     */
    public void reportServiceJoin(String bizId, String aggId) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("bizId", bizId);
        keyAndValues.put("aggId", aggId);
        reportIndexValue(JOIN_COUNT_INDEX, 1f, keyAndValues);
    }

    /**
     * 解析配置时候异常
     */
    public void reportConfigAnalyzeException(String errorcode, String errorMessage, String payload) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("errorCode", errorcode);
        keyAndValues.put("errorMessage", errorMessage);
        keyAndValues.put("configString", payload);
        reportIndexValue(CONFIG_ANALYZE_EXCEPTION_INDEX, 1f, keyAndValues);
    }

    /**
     * 通知消息时发生的异常
     */
    public void reportReceiversException(String errrorCode, String errorMessage, String aliases, String threadId) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("errorCode", errrorCode);
        keyAndValues.put("errorMessage", errorMessage);
        keyAndValues.put("alias", aliases);
        keyAndValues.put("threadId", threadId);
        reportIndexValue(RECEIVERS_EXCEPTION_INDEX, 1f, keyAndValues);
    }

    /**
     * PV指标
     */
    public void reportPv(String bizId, int pageType, int value) {
        // PV reports are skipped completely when live monitoring is turned off in the current
        // LiveConfig.
        if (!LiveConfig.getCurrentConfig().isMonitorEnabled()) {
            return;
        }
        // Only bizId, pageType and value carry data: they go into command, code and responseTime.
        // Every other field is set to zero, empty text, or a sample rate of 1.
        com.dianping.monitor.Pv4Report pv4 = new com.dianping.monitor.Pv4Report();
        pv4.time = 0L;
        pv4.command = bizId;
        pv4.network = 0;
        pv4.tunnel = 0;
        pv4.code = pageType;
        pv4.requestBytes = 0;
        pv4.responseBytes = 0;
        pv4.responseTime = value;
        pv4.ip = "";
        pv4.extend = "";
        pv4.sampleRate = 1;

        ((com.dianping.monitor.impl.DefaultMonitorService) PikeConfig2.getMonitorService()).pv4(pv4);
    }


    /**
     * Builds the fixed tag set used by reportSla: bizId, chatRoomId, errorCode, and the os, appId
     * and appVersion tags. Any exception is swallowed, so a failed report never reaches the
     * caller.
     */
    public final void reportMonitorValue(String indexName, Float value, String bizId, String aggId, int errorCode, String errorMessage) {
        try {
            final MetricMonitorService buffer = new MetricMonitorService(PikeConfig2.getAppId(), context, PikeConfig2.getMonitorIdentity());
            buffer.putValues(indexName, Collections.singletonList(value));
            buffer.addTags("bizId", bizId);
            buffer.addTags("chatRoomId", aggId);
            buffer.addTags("errorCode", errorCode + "");
            // errorMessage is attached only for a non-zero errorCode. Null or empty text is
            // replaced by an empty string.
            if (errorCode != 0) {
                buffer.addTags("errorMessage", TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
            }
            buffer.addTags("os", "android");
            buffer.addTags("appId", PikeConfig2.getAppId() + "");
            buffer.addTags("appVersion", PikeConfig2.getAppVersion());
            buffer.report();
        } catch (Exception ignore) {

        }
    }

    /**
     * The general report path. Each entry in the map becomes a tag, and then the os, appId and
     * appVersion tags are added. A null map still gives a report with just those three tags. Every
     * call is logged at warn level, and any exception is swallowed.
     */
    public final void reportIndexValue(String indexName, Float value, Map<String, String> keyAndValues) {
        try {
            PikeLog.logWarn(TAG, "PikeLiveMonitor#report, indexName: " + indexName + " value: " + value + " tags: " + keyAndValues);
            final MetricMonitorService buffer = new MetricMonitorService(PikeConfig2.getAppId(), context, PikeConfig2.getMonitorIdentity());
            buffer.putValues(indexName, Collections.singletonList(value));

            if (keyAndValues != null) {
                Set<Map.Entry<String, String>> entries = keyAndValues.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    buffer.addTags(next.getKey(), next.getValue());
                }
            }

            buffer.addTags("os", "android");
            buffer.addTags("appId", PikeConfig2.getAppId() + "");
            buffer.addTags("appVersion", PikeConfig2.getAppVersion());
            buffer.report();
        } catch (Exception ignore) {

        }
    }

    /**
     * 上报推送到达次数
     *
     * @param aggId 聚合id
     */
    public void reportReachTimes(String aggId) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("PIKE_CLIENT_TYPE", "aggClient");
        keyAndValues.put("REACH_END_TYPE", "native");
        keyAndValues.put("aggID", aggId);
        // Sends the running total built up by addReachCount, not a count of one. The counter is
        // left as it is, so resetReachCount has to be called separately to start a new period.
        reportIndexValue(MSG_REACH_TIMES_INDEX, (float) reachCount, keyAndValues);
    }


    /**
     * Reports one sampled event as two metrics with the same tags: an SLA value of 1 or 0, and the
     * pull time.
     */
    public void reportSla(boolean isSuccess, float pull, String bizId, String aggId, int errorCode, String errorMessage) {
        if (!LiveConfig.getCurrentConfig().isMonitorEnabled()) {
            return;
        }
        // Unlike reportTunnelSuccess, there is no check for a positive rate here. A rate of 0
        // gives a result of 0, which is not below -1, so the event is reported.
        int samplingRate = LiveConfig.getCurrentConfig().getSlaSamplingRate();
        float result = random.nextFloat() * samplingRate;
        PikeLog.logDebug(TAG, "PikeLiveMonitor#sla, SamplingRate: " + samplingRate + " Result: " + result + " bizId: " + bizId + " chatRoomId: " + aggId);
        // Uses the same top-unit rule as the tunnel sampling, so about one event in samplingRate
        // is reported. The check runs once, so either both metrics are sent or neither is.
        if (result < samplingRate - 1) {
            return;
        }
        reportMonitorValue(SLA_INDEX, isSuccess ? 1F : 0F, bizId, aggId, errorCode, errorMessage);
        reportMonitorValue(PULL_TIME_INDEX, pull, bizId, aggId, errorCode, errorMessage);
    }

    /**
     * 降级跟踪指标，属性：bizId，aggId，channelType，dgDomain，dgIdentifier，dgReason
     *
     * @param bizId        业务id
     * @param aggId        聚合id
     * @param channelType  通道类型
     * @param dgDomain     降级的domain
     * @param dgIdentifier 降级标识
     * @param dgReason     降级原因
     */
    public void reportDowngradeReason(String bizId, String aggId, String channelType, String dgDomain, String dgIdentifier, String dgReason) {
        Map<String, String> keyAndValues = new HashMap<>();
        keyAndValues.put("bizId", bizId);
        keyAndValues.put("aggId", aggId);
        keyAndValues.put("channelType", channelType);
        keyAndValues.put("dgDomain", dgDomain);
        keyAndValues.put("dgIdentifier", dgIdentifier);
        keyAndValues.put("dgReason", dgReason);
        reportIndexValue(DOWNGRADE_REASON_INDEX, 1f, keyAndValues);
    }

    /**
     * 累加推送到达次数
     */
    public void addReachCount(int reachCount) {
        // Updates the shared static counter through the instance reference, so the amount is added
        // to the one global count.
        this.reachCount += reachCount;
    }

    /**
     * 重置计数器
     */
    public void resetReachCount() {
        this.reachCount = 0;
    }

    /**
     * 异步上报聚合指标，监控关闭时不上报
     */
    public static void reportMetric(final MetricRecord aggregateMetric) {
        // Both the early returns and any Throwable thrown while scheduling end quietly. A metric
        // that is dropped leaves no record except a printed stack trace.
        try {
            if (!LiveConfig.getCurrentConfig().isMonitorEnabled()) {
                return;
            }
            MetricReporter metricReporter = PikeClient2.getMetricReporter();
            if (metricReporter == null) {
                return;
            }
            // The actual report is deferred into a task, so the caller never waits on
            // MetricReporter.report.
            Runnable task = () -> submitMetric(metricReporter, aggregateMetric);
            // If the reporter has its own executor, the task runs there. Otherwise it is posted to
            // the main thread through MainThreadPoster.
            if (metricReporter.getExecutor() != null) {
                metricReporter.getExecutor().execute(task);
            } else {
                MainThreadPoster.getInstance().post(task);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Runs the report on the calling thread. reportMetric uses it as the body of its deferred
     * task.
     */
    public static void submitMetric(MetricReporter metricReporter, MetricRecord aggregateMetric) {
        metricReporter.report(aggregateMetric);
    }

    /**
     * MetricRecord工厂
     */
    public static MetricRecord buildMetric(MetricCategory apm, String name, int samplingRate) {

        // Sets only the category, name and sampling rate. Any other fields of the record are left
        // as a new MetricRecord has them.
        MetricRecord data = new MetricRecord();
        data.setCategory(apm);
        data.setName(name);
        data.setSamplingRate(samplingRate);
        return data;
    }
}
