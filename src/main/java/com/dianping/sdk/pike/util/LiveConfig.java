/*
 * Serves the remote "pike_live_config" settings as a process-wide singleton. getConfig reads the
 * cached string from Horn once, parses it with Gson into ConfigData, and keeps the result. Empty
 * input or any parse failure falls back to a default ConfigData, and a failure is also reported to
 * PikeLiveMonitor. init registers a Horn listener at most once per instance, and its callback only
 * logs, so the cached config is not replaced by it. The first successful parse also fixes the
 * static enabled flag for the rest of the process.
 */
package com.dianping.sdk.pike.util;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeLog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * "pike_live_config": {
 *     "agg_polling_frequency": [{
 *         "bizId": "1",
 *         "polling": 500,
 *         "aggId": "-1"
 *     }, {
 *         "bizId": "2",
 *         "polling": 500,
 *         "aggId": "-1"
 *     }]
 * }
 *
 */
public class LiveConfig {

    /**
     * Used both to read the Horn cache and to register the listener, and also as the log tag.
     */
    public static final String CONFIG_KEY = "pike_live_config";
    /**
     * Wildcard aggId: in getAggConfig, an entry whose aggId is "-1" matches any aggId for its
     * bizId.
     */
    public static final String ANY_VALUE = "-1";

    /**
     * Double-checked locking. Because the field is volatile, a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    public static volatile LiveConfig instance;
    /**
     * Set before calling Horn.register, so later registerListener calls return early.
     */
    public volatile boolean registered;

    public LiveConfig() {
        this.registered = false;
    }

    public static LiveConfig getInstance() {
        if (instance == null) {
            synchronized (LiveConfig.class) {
                if (instance == null) {
                    instance = new LiveConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first getConfig call. parseConfig never returns null, so after that call the
     * field stays non-null.
     */
    public volatile ConfigData config;

    /**
     * The first call parses the Horn cache, and later calls return the same object. An empty cache
     * gives a default ConfigData.
     */
    public final ConfigData getConfig() {
        if (config == null) {
            config = parseConfig(Horn.accessCache(CONFIG_KEY));
        }
        return config;
    }

    /**
     * Ensures enabled is assigned only by the first successful parse. A later parseConfig call
     * does not change it.
     */
    public static final AtomicBoolean configParsed = new AtomicBoolean(false);
    // 首次解析配置时取 agg_fix_multi_receiver_enable 的值
    public static volatile boolean enabled = true;

    /**
     * Returns a new ConfigData in every case. Null or empty input, and any exception from Gson,
     * give the defaults. An exception is reported with code "0", its message and the raw string.
     */
    public final ConfigData parseConfig(String jsonString) {
        ConfigData configData = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                configData = new Gson().fromJson(jsonString, ConfigData.class);
                // The compareAndSet runs only after fromJson succeeds. A failed parse therefore
                // leaves the flag free for the next attempt.
                if (configParsed.compareAndSet(false, true)) {
                    enabled = ConfigData.isAggFixMultiReceiverEnabled(configData);
                }
            } catch (Exception e) {
                PikeLiveMonitor.getInstance().reportConfigAnalyzeException("0", e.getMessage(), jsonString);
            }
        }
        // For example, parseConfig("") returns monitorEnable true, aggPullRetryTimes 3 and a
        // sampling rate of 100.
        return configData == null ? new ConfigData() : configData;
    }

    /**
     * Idempotent per instance: only the first call registers with Horn.
     */
    public final void registerListener() {
        if (registered) {
            return;
        }
        registered = true;
        PikeLog.logWarn(CONFIG_KEY, "register");
        // The callback only logs the enable flag and the result string. It does not re-parse or
        // replace config.
        Horn.register(CONFIG_KEY, (enable, result)
                -> onRegisterResult(enable, result));
    }

    /**
     * True until a config has been parsed, then fixed to that parse's
     * agg_fix_multi_receiver_enable.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static ConfigData getCurrentConfig() {
        return getInstance().getConfig();
    }

    public static void onRegisterResult(boolean enable, String result) {
        PikeLog.logWarn(CONFIG_KEY, "enable:" + enable + " result:" + result);
    }


    /**
     * Call once at startup. Repeated calls are harmless because registerListener returns early.
     */
    public static void init() {
        getInstance().registerListener();
    }


    /**
     * One channel's entry from agg_channel_config. Either map is null when its key is absent from
     * the JSON.
     */
    public static class ChannelConfig {
        @SerializedName("livemaps")
        public Map<String, String> liveMaps;

        @SerializedName("domains")
        public Map<String, String> domains;

        public Map<String, String> getLiveMaps() {
            return liveMaps;
        }

        public Map<String, String> getDomains() {
            return domains;
        }
    }

    /**
     * Holds the raw values from the JSON. The getters clamp them, so callers should use the
     * getters rather than the fields.
     */
    public static class PollingConfig {
        @SerializedName("polling")
        public long pollingIntervalMs;
        @SerializedName("pullCount")
        public int pullCount;

        /**
         * Shared instance returned by getAggConfig when no entry matches: 50 ms polling and 10
         * pulls per round.
         */
        public static PollingConfig DEFAULT = new PollingConfig(50, 10);

        public PollingConfig(long pollingIntervalMs, int pullCount) {
            this.pollingIntervalMs = pollingIntervalMs;
            this.pullCount = pullCount;
        }

        /**
         * Clamped to [50, 2000]. For example, 500 stays 500, 10 becomes 50 and 5000 becomes 2000.
         */
        public long getPollingInterval() {
            return Math.max(Math.min(2000, pollingIntervalMs), 50);
        }

        /**
         * Clamped to [5, 50]. An entry without pullCount, as in the sample above, parses as 0 and
         * yields 5.
         */
        public int getPullCount() {
            return Math.max(Math.min(50, pullCount), 5);
        }
    }

    /**
     * One element of agg_polling_frequency. It is matched by bizId and by aggId, where "-1" means
     * any aggId.
     */
    public static class AggConfig extends PollingConfig {
        @SerializedName("bizId")
        public String bizId;
        @SerializedName("aggId")
        public String aggId; // 可选 "-1"

        public AggConfig(int pollingIntervalMs, int pullCount) {
            super(pollingIntervalMs, pullCount);
        }

        public String getAggId() {
            return aggId;
        }

        public String getBizId() {
            return bizId;
        }
    }

    /**
     * Gson calls the no-argument constructor below, so the JSON only overrides the keys it
     * contains. The defaults set there apply to everything else.
     */
    public static class ConfigData {

        @SerializedName("debug")
        public boolean debug ;
        @SerializedName("monitor_enable")
        public boolean monitorEnable ;

        @SerializedName("agg_channel_config")
        public Map<String, ChannelConfig> aggChannelConfig;
        @SerializedName("agg_polling_frequency")
        public List<AggConfig> aggPollingFrequency;

        @SerializedName("agg_pull_retry_times")
        public int aggPullRetryTimes ;
        @SerializedName("agg_sla_report_sampling_rate")
        public int aggSlaReportSamplingRate ; // 单位%，最小 1%
        @SerializedName("build_tunnel_report_sampling_rate")
        public int buildTunnelReportSamplingRate;
        @SerializedName("is_agg_client_sla_enable")
        public boolean aggClientSlaEnable ;
        @SerializedName("is_agg_live_channel_enable")
        public boolean aggLiveChannelEnable ;
        @SerializedName("logan_detail_info_enable")
        public boolean loganDetailInfoEnable ;

        @SerializedName("impt_channel_fail_select_type")
        public int imptChannelFailSelectType;
        @SerializedName("impt_channel_delay_realase_duration")
        public long imptChannelDelayReleaseDuration;

        @SerializedName("max_agg_fetch_timeout")
        public int maxAggFetchTimeout;
        @SerializedName("enable_agg_timeout_dynamic")
        public boolean enableAggTimeoutDynamic ;

        @SerializedName("agg_fix_multi_receiver_enable")
        public boolean aggFixMultiReceiverEnable ;

        @SerializedName("enable_fix_agg_knb_oom")
        public boolean enableFixAggKnbOom ;
        @SerializedName("enable_fix_agg_knb_release_oom")
        public boolean enableFixAggKnbReleaseOom ;

        @SerializedName("mlive_pike_msg_metric_disable")
        public boolean mliveMsgMetricDisable  ;


        public boolean isMonitorEnabled() {
            return monitorEnable;
        }

        /** 1 in this many tunnel builds is reported. */
        public int getTunnelSamplingRate() {
            return buildTunnelReportSamplingRate;
        }

        /** 1 in this many aggregation pulls is reported. */
        public int getSlaSamplingRate() {
            return aggSlaReportSamplingRate;
        }

        /**
         * Example: parsing {"debug":true} keeps aggPullRetryTimes 3 and
         * imptChannelDelayReleaseDuration 30000.
         */
        public ConfigData() {
            debug = false;
            monitorEnable = true;
            aggPullRetryTimes = 3;
            aggSlaReportSamplingRate = 100; // 100%
            aggClientSlaEnable = false;
            loganDetailInfoEnable = true;
            aggLiveChannelEnable = false;
            aggChannelConfig = null;

            maxAggFetchTimeout = 1;
            enableAggTimeoutDynamic = false;
            aggFixMultiReceiverEnable = true;

            enableFixAggKnbOom = true;
            enableFixAggKnbReleaseOom = true;

            mliveMsgMetricDisable = false;

            //build tunnel 相关
            buildTunnelReportSamplingRate = 100;

            imptChannelFailSelectType = 1;
            imptChannelDelayReleaseDuration = 30 * 1000;
        }

        public boolean isDebug() {
            return debug;
        }

        /**
         * Returns the static flag from the first parse, not this object's
         * aggFixMultiReceiverEnable, so the two can differ for a later-parsed ConfigData.
         */
        public boolean isPikeEnabled() {
            return isEnabled();
        }

        public boolean isMonitorEnable() {
            return monitorEnable;
        }

        public Map<String, ChannelConfig> getAggChannelConfig(){
            return aggChannelConfig;
        }

        public int getAggPullRetryTimes() {
            return aggPullRetryTimes;
        }

        /**
         * Never below 1. For example, 0 or -5 gives 1.
         */
        public int getAggSlaReportSamplingRate() {
            return Math.max(1,aggSlaReportSamplingRate);
        }

        /**
         * Negative values read as 0.
         */
        public int getBuildTunnelReportSamplingRate() {
            return Math.max(0,buildTunnelReportSamplingRate);
        }

        public long getImptChannelDelayReleaseDuration() {
            return imptChannelDelayReleaseDuration ;
        }

        public int getImptChannelFailSelectType() {
            return imptChannelFailSelectType ;
        }

        public int getMaxAggFetchTimeout() {
            return maxAggFetchTimeout;
        }

        public boolean isEnableAggTimeoutDynamic() {
            return enableAggTimeoutDynamic;
        }

        public boolean isAggClientSlaEnable() {
            return aggClientSlaEnable;
        }

        public boolean isLoganDetailInfoEnable() {
            return loganDetailInfoEnable;
        }

        public boolean isAggLiveChannelEnable(){
            return aggLiveChannelEnable;
        }


        public boolean isEnableFixAggKnbOom() {
            return enableFixAggKnbOom;
        }

        public boolean isEnableFixAggKnbReleaseOom() {
            return enableFixAggKnbReleaseOom;
        }

        public boolean isMliveMsgMetricDisabled() {
            return mliveMsgMetricDisable;
        }

        /**
         * Searches the livemaps values, not its keys. Returns false when the channel config, the
         * channel or its livemaps is missing, or on any exception.
         */
        public boolean containsLiveMap(String channelName, String liveTypeStr) {
            try {
                Map<String, ChannelConfig> map = getAggChannelConfig();
                if (map == null) return false;
                ChannelConfig channelConfig = map.get(channelName);
                if (channelConfig == null || channelConfig.getLiveMaps() == null) return false;
                return channelConfig.getLiveMaps().containsValue(liveTypeStr);
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * Key lookup in the channel's domains map. Returns null when the map, the channel or the
         * key is missing.
         */
        public String getDomain(String channelName, String codeStr) {
            try {
                Map<String, ChannelConfig> map = getAggChannelConfig();
                if (map == null) return null;
                ChannelConfig channelConfig = map.get(channelName);
                if (channelConfig == null || channelConfig.getDomains() == null) return null;
                return channelConfig.getDomains().get(codeStr);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Unlike containsLiveMap, this looks up by key and returns the mapped value, or null.
         */
        public String getLiveMap(String channelName, String liveTypeCodeStr) {
            try {
                Map<String, ChannelConfig> map = getAggChannelConfig();
                if (map == null) return null;
                ChannelConfig channelConfig = map.get(channelName);
                if (channelConfig == null || channelConfig.getLiveMaps() == null) return null;
                return channelConfig.getLiveMaps().get(liveTypeCodeStr);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * 按 bizId 和 aggId 查找轮询配置，aggId 为 "-1" 的配置匹配任意 aggId；未找到时返回默认配置
         */
        public PollingConfig getAggConfig(String bizId, String agg) {
            if (aggPollingFrequency == null) {
                return PollingConfig.DEFAULT;
            }
            List<AggConfig> list = new ArrayList<>(aggPollingFrequency);
            // The first match in list order wins, so a wildcard entry shadows a later specific
            // one. With [{bizId "1", aggId "-1"}, {bizId "1", aggId "7"}], the lookup ("1","7")
            // returns the wildcard entry.
            for (AggConfig aggConfig : list) {
                if (Objects.equals(bizId, aggConfig.getBizId())) {
                    if (ANY_VALUE.equals(aggConfig.getAggId())
                            || Objects.equals(aggConfig.getAggId(), agg)) {
                        return aggConfig;
                    }
                }
            }
            return PollingConfig.DEFAULT;
        }

        /**
         * Requires a non-null config. parseConfig calls it only after Gson has returned an object.
         */
        public static boolean isAggFixMultiReceiverEnabled(ConfigData config) {
            return config.aggFixMultiReceiverEnable;
        }
    }
}
