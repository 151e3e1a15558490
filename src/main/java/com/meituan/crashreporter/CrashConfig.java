/*
 * Supplies the default crash-reporting settings as overridable methods: upload hosts keyed by the
 * two host codes, identifiers, feature switches, a stack filter that accepts every report, and a
 * masking helper. Most defaults are empty strings, -1, null or fixed flags, so a subclass
 * overrides only what it needs. getDeviceId is the one default that reads other state, falling
 * back from getUserKey to the metricx info provider.
 */
package com.meituan.crashreporter;

import android.text.TextUtils;

import com.meituan.android.common.metricx.MetricxEnvironment;
import com.meituan.crashreporter.crash.CrashFilter;
import com.meituan.snare.RecordConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class CrashConfig {

    /**
     * Keys of the map returned by getHosts.
     */
    public static final int CODE_HOST_ZERO = 0;
    public static final int CODE_HOST_ONE = 1;

    /**
     * 上传crash信息的默认服务器地址
     */
    public Map<Integer, String> getHosts(String region) {
        // A new map is built on each call and region is not consulted, so every region gets the
        // same two entries.
        HashMap<Integer, String> map = new HashMap<>();
        map.put(CODE_HOST_ZERO, "crash-upload-one.example/perf/crash/");
        map.put(CODE_HOST_ONE, "crash-upload-two.example/perf/crash/");
        return map;
    }

    public String getUploadUrl() {
        return "";
    }

    public int getPlatform() {
        return 0;
    }

    public String getAppToken() {
        return "";
    }

    /**
     * 获取城市ID
     */
    @Deprecated
    public String getCityId() {
        return null;
    }

    /**
     * 获取区域信息
     */
    public String getRegion() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    @Deprecated
    public String getAccountKey() {
        return null;
    }

    public RecordConfig createRecordConfig() {
        return new RecordConfig();
    }

    public long getStartTime() {
        return -1;
    }

    public long getLastCrashTime() {
        return -1;
    }

    /**
     * 优先使用 getUserKey()，为空时使用 metricx 环境提供的值
     */
    public String getDeviceId() {
        // Fallback order: a non-empty getUserKey wins, then a non-empty device id from the metricx
        // info provider when one is set, else the empty string, so the result is never null.
        if (!TextUtils.isEmpty(getUserKey())) {
            return getUserKey();
        }
        if (MetricxEnvironment.getInstance().getInfoProvider() != null
                && !TextUtils.isEmpty(MetricxEnvironment.getInstance().getInfoProvider().getDeviceId())) {
            return MetricxEnvironment.getInstance().getInfoProvider().getDeviceId();
        }
        return "";
    }

    @Deprecated
    public String getBrand() {
        return "";
    }

    @Deprecated
    public String getModel() {
        return "";
    }

    public String getNetworkType() {
        return "";
    }

    public String getDynamicLibInfo() {
        return "";
    }

    /**
     * @return 是否启动崩溃统计
     */
    public boolean isUploadEnabled() {
        return true;
    }

    public boolean isCrashEnabled() {
        return true;
    }

    public boolean isAnrEnabled() {
        return false;
    }

    public boolean isOfflineMode() {
        return false;
    }

    /**
     * @return 是否开启崩溃的定时上报
     */
    public boolean isRegularReportEnabled() {
        return true;
    }

    /**
     * @return 崩溃堆栈过滤器
     */
    public CrashFilter createCrashFilter() {
        // The default filter lets every stack trace through, Java or native alike.
        return new CrashFilter() {
            @Override
            public boolean shouldReport(String stackTrace, boolean isNative) {
                return true;
            }
        };
    }

    /**
     * Extra environment text put into every crash record; none by default.
     */
    public String getCrashOption() {
        return "";
    }

    @Deprecated
    public String getProcessName() {
        return "";
    }

    @Deprecated
    public String getBuildInfo() {
        return "";
    }

    @Deprecated
    public String getSessionId() {
        return "";
    }

    /**
     * 脱敏处理消息，减少敏感数据暴露
     *
     * @param msg 待处理的字符串
     * @return 脱敏后的字符串
     */
    public String maskSensitive(String msg, int maxIndex) {
        // Null, empty strings and strings shorter than 11 characters are returned as given.
        if (TextUtils.isEmpty(msg) || msg.length() < 11) {
            return msg;
        }
        // Each run of 3 digits, then 9 to 12 or exactly 4 digits, then 3 digits, then a digit or X
        // keeps its first three and last four characters; for example 13812345678 splits into 138,
        // 1234, 567 and 8, and becomes 138****5678.
        return msg.replaceAll("(\\d{3})(\\d{9,12}|\\d{4})(\\d{3})(\\d|X)", "$1****$3$4");
    }

    /**
     * 为空时 getDeviceId() 改用 metricx 环境提供的值
     */
    @Deprecated
    public String getUserKey() {
        return null;
    }
}
