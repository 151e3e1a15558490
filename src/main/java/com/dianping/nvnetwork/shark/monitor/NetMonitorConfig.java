/*
 * Holds the network-monitor settings as one shared instance, built from a JSON object of flat keys
 * prefixed "NetMonitor.". applyConfig stores that object in rawConfig and copies most keys into
 * volatile fields, using built-in values for missing keys; the simple getters then return those
 * cached fields. The threshold, weak-line, interval and report getters instead read rawConfig on
 * every call, parsing "first|second" strings. So after setConfig they see the new object at once,
 * while the cached fields keep their old values until applyConfig runs again. Media settings are
 * reloaded only while the media switch is on.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMonitorConfig {
    //INSTANCE
    public static volatile NetMonitorConfig INSTANCE;

    /**
     * 原始的配置
     */
    public volatile JSONObject rawConfig = new JSONObject();

    /**
     * 是否开启网络监控
     */
    public volatile boolean enable;

    /**
     * applyConfig reads this from NetMonitor.ReportSimpleRate with a fallback of 0; it is also 0
     * before the first apply.
     */
    public volatile int reportSimpleRate;

    /**
     * 默认通过Ping执行长链接指定域名的TTFB
     */
    public volatile String defaultPingHost = DEFAULT_PING_HOST;

    /**
     * 默认通过Ping执行短链接指定域名的TTFB
     */
    public volatile String defaultHttpPingHost = DEFAULT_HTTP_PING_HOST;

    /**
     * Ping服务的次数
     */
    public volatile int pingCount = 2;

    /**
     * Null until applyConfig first runs. After that it is a fresh set, which is empty when the key
     * is missing.
     */
    public volatile Set<String> ttfbDomainsOnly;

    /**
     * Starts false, but applyConfig falls back to true when the key is missing, so the value
     * differs before and after the first apply.
     */
    public volatile boolean idempotentOnly;

    /**
     * Like idempotentOnly, this is false before the first apply and falls back to true in
     * applyConfig.
     */
    public volatile boolean httpRttEnable;

    /**
     * applyConfig falls back to 10000 for this; it is 0 before the first apply.
     */
    public volatile int cacheTimeout;

    public volatile boolean enableV2;

    /**
     * applyConfig falls back to 10000 for the interval and to 5 for both count minimums; all three
     * are 0 before the first apply.
     */
    public volatile int recomputeInterval;

    public volatile int recomputeCountMin;

    public volatile int recomputeTtfbCountMin;

    /**
     * applyConfig falls back to 0 for this, the same as the field's initial value.
     */
    public volatile int percentile;

    /**
     * 短链接离线计数
     */
    public volatile int shortlinkOfflineCount = 8;

    /**
     * 请求结果的有效时长
     */
    public volatile int requestResultValidTime = 5000;

    /**
     * 配置接口域名列表
     */
    public volatile Set<String> confHostList = new HashSet<>();

    /**
     * 图片域名列表
     */
    public volatile Set<String> imgHostList = new HashSet<>();

    /**
     * 文件域名列表
     */
    public volatile Set<String> fileHostList = new HashSet<>();

    /**
     * API请求黑名单列表
     */
    public volatile Set<String> apiHostBlackList = new HashSet<>();

    /**
     * QUIC选择的TCP首选开关阈值
     */
    public volatile int tcpRttQuicPrimary = 480;

    /**
     * QUIC选择的TCP次选开关阈值
     */
    public volatile int tcpRttQuicSecondary = 480;

    /**
     * QUIC选择的TTFB首选开关阈值
     */
    public volatile int ttfbQuicPrimary = 480;

    /**
     * QUIC选择的TTFB次选开关阈值
     */
    public volatile int ttfbQuicSecondary = 480;

    /**
     * 最小计算TP窗口
     */
    public volatile int minCalTpWinReqSize = 2;

    /**
     * 最小计算TP接收窗口
     */
    public volatile int minCalTpWinRevSize = 8000;

    /**
     * 音视频配置开关
     */
    public volatile boolean mediaEnable;

    /**
     * Holds four ascending values by default. loadMediaConfig replaces it only with a parsed list
     * of at least four integers; otherwise the previous list stays. Arrays.asList returns a
     * fixed-size list, so callers cannot add or remove entries.
     */
    public volatile List<Integer> mediaTcpRttTpList = Arrays.asList(new Integer[]{40, 70, 100, 140});

    /**
     * This weight and the media values below reset to these same defaults on every load while
     * media is enabled, when their keys are missing. The two lists behave differently and keep
     * their last valid value.
     */
    public volatile double mediaCrnRttWeight = 50;

    public volatile double mediaCrnThroughputWeight = 50;

    public volatile double mediaCrnTcpRttTp = 20;

    public volatile double mediaCrnHttpRttTp = 100;

    public volatile double mediaCrnThroughputTp = 202940;
    /**
     * Follows the same rule as mediaTcpRttTpList: it is replaced only by a pipe-separated string
     * that parses to at least four integers.
     */
    public volatile List<Integer> mediaCrnScoreThresholdList = Arrays.asList(new Integer[]{20, 40, 80, 100});


//========================================================================
    public static final int HTTPS_PORT = 443;

    public static final boolean DEFAULT_ENABLED = false;

    /**
     * The field initialisers and applyConfig write some defaults as literals, such as 5000 for
     * requestResultValidTime and 8 for shortlinkOfflineCount. Editing these constants alone
     * therefore leaves those defaults as they are.
     */
    public static final int DEFAULT_REQUEST_RESULT_VALID_TIME = 5000;

    public static final int DEFAULT_SHORTLINK_OFFLINE_COUNT = 8;

    public static final int DEFAULT_THROUGHPUT_RATE = 1024;

    /**
     * getThroughPutWeakLine returns this when NetMonitor.ThroughPutWeakLine is absent, and
     * getThroughPutRate returns the rate above in the same case.
     */
    public static final double DEFAULT_THROUGHPUT_WEAK_LINE = 5120;

    /**
     * 长链接默认域名
     */
    public static final String DEFAULT_PING_HOST = "longlink.host.example";

    /**
     * 短链接默认域名
     */
    public static final String DEFAULT_HTTP_PING_HOST = "httpping.host.example";

    /**
     * getDefaultPingPorts returns this when the configured array is missing or empty. It holds
     * port 80 followed by HTTPS_PORT.
     */
    public static final List<Integer> DEFAULT_PING_PORTS = Arrays.asList(80, HTTPS_PORT);

    /**
     * Ping周期毫秒
     */
    public static final double DEFAULT_PING_INTERVAL = 60000;
    /**
     * getPingIntervalForWeak returns this when its key is absent; getPingInterval uses the 60000
     * above.
     */
    public static final double DEFAULT_PING_INTERVAL_FOR_WEAK = 10000;
    /**
     * Both weak lines are divided by 1000 in their getters, so 350 and 650 are returned as 0.35
     * and 0.65.
     */
    public static final double DEFAULT_TCP_RTT_WEAK_LINE = 350;
    public static final double DEFAULT_HTTP_RTT_WEAK_LINE = 650;

    /**
     * 默认长链接首选超时时间
     */
    public static final int DEFAULT_PING_FIRST_THRESHOLD = 750;
    /**
     * Used as the first-half fallback by both getTtfbThresholdFirst and getTtfbThresholdV2First.
     */
    public static final int DEFAULT_TTFB_FIRST_THRESHOLD = 750;

    /**
     * Used only by getTtfbThresholdV2Second; the non-V2 second half falls back to
     * DEFAULT_TTFB_SECOND_THRESHOLD instead.
     */
    public static final int DEFAULT_TTFB_V2_SECOND_THRESHOLD = 180;

    /**
     * 默认次选超时时间
     */
    public static final int DEFAULT_THRESHOLD_SECOND_TIME = 180;

    /**
     * 默认一次请求超时时间
     */
    public static final int DEFAULT_THRESHOLD_FIRST_TIME = 750;

    public static final int DEFAULT_TTFB_SECOND_THRESHOLD = 180;

    public static final int DEFAULT_TCP_RTT_TP = 480;

    /**
     * Creates the shared instance lazily with double-checked locking. Because INSTANCE is
     * volatile, the unlocked first check sees a fully built object. The second check, made under
     * the lock, stops two racing threads from each creating an instance.
     */
    public static NetMonitorConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (NetMonitorConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetMonitorConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the first half of the "first|second" string under NetMonitor.PingTP. A missing key,
     * fewer than two parts, an empty first part or a non-integer all give 750. For example,
     * "600|200" gives 600, but "600" alone splits into one part and gives 750 even though it is
     * numeric.
     */
    public int getPingTpFirst() {
        String content = rawConfig.optString("NetMonitor.PingTP", null);
        if (content == null) {
            return DEFAULT_PING_FIRST_THRESHOLD;
        }
        // String.split drops trailing empty strings, so "600|" also yields a single part and falls
        // back to the default.
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_PING_FIRST_THRESHOLD;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_PING_FIRST_THRESHOLD;
        }
    }

    /**
     * Returns the configured port array if it has at least one entry, otherwise the shared default
     * list.
     */
    public List<Integer> getDefaultPingPorts() {
        List<Integer> result = parseIntArray(rawConfig.optJSONArray("NetMonitor.DefaultPingPorts"));
        return result.size() > 0 ? result : DEFAULT_PING_PORTS;
    }

    /**
     * Reads the second half of NetMonitor.TTFBThresholdTime and falls back to 180. The first half
     * only has to exist, so "|250" gives 250 here while getTtfbThresholdFirst falls back to 750.
     */
    public int getTtfbThresholdSecond() {
        String content = rawConfig.optString("NetMonitor.TTFBThresholdTime", null);

        if (content == null) {
            return DEFAULT_TTFB_SECOND_THRESHOLD;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_TTFB_SECOND_THRESHOLD;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_TTFB_SECOND_THRESHOLD;
        }
    }

    /**
     * Reads its own key, NetMonitor.TTFBThresholdTimeV2. If that key is missing it does not fall
     * back to the non-V2 string; it returns 180.
     */
    public int getTtfbThresholdV2Second() {
        String content = rawConfig.optString("NetMonitor.TTFBThresholdTimeV2", null);

        if (content == null) {
            return DEFAULT_TTFB_V2_SECOND_THRESHOLD;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_TTFB_V2_SECOND_THRESHOLD;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_TTFB_V2_SECOND_THRESHOLD;
        }
    }

    /**
     * Reads the first half of NetMonitor.TTFBThresholdTime, with 750 for any missing, short, empty
     * or non-integer value.
     */
    public int getTtfbThresholdFirst() {
        String content = rawConfig.optString("NetMonitor.TTFBThresholdTime", null);

        if (content == null) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
    }

    /**
     * Reads the first half of the V2 string, but shares its 750 fallback with the non-V2 getter.
     */
    public int getTtfbThresholdV2First() {
        String content = rawConfig.optString("NetMonitor.TTFBThresholdTimeV2", null);

        if (content == null) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_TTFB_FIRST_THRESHOLD;
        }
    }

    /**
     * Reads the second half of NetMonitor.ThresholdTime and falls back to 180. For example,
     * "700|150" gives 150.
     */
    public int getThresholdSecond() {
        String content = rawConfig.optString("NetMonitor.ThresholdTime", null);

        if (content == null) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
    }

    /**
     * The V2 key is read on its own and falls back to the same 180 as the non-V2 getter.
     */
    public int getThresholdV2Second() {
        String content = rawConfig.optString("NetMonitor.ThresholdTimeV2", null);

        if (content == null) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
    }

    /**
     * Reads the first half of NetMonitor.ThresholdTime and falls back to 750.
     */
    public int getThresholdFirst() {
        String content = rawConfig.optString("NetMonitor.ThresholdTime", null);

        if (content == null) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
    }

    /**
     * Reads the first half of NetMonitor.ThresholdTimeV2 and falls back to 750, without consulting
     * the non-V2 key.
     */
    public int getThresholdV2First() {
        String content = rawConfig.optString("NetMonitor.ThresholdTimeV2", null);

        if (content == null) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
    }

    /**
     * Builds a new set from a JSON array and skips empty strings; duplicate entries collapse to
     * one. A null array gives an empty set rather than null, so the four host-list fields are
     * non-null after applyConfig.
     */
    public final Set<String> parseStringSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    set.add(item);
                }
            }
        }
        return set;
    }

    /**
     * Keeps every position. Entries that are not numbers become 0 through optInt rather than being
     * skipped, so [80, "x"] yields [80, 0].
     */
    public final List<Integer> parseIntArray(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optInt(i));
            }
        }
        return list;
    }

    /**
     * Reads from rawConfig rather than its argument, so rawConfig must already hold the new
     * object; applyConfig passes that same object. When NetMonitor.MediaEnable is false or
     * missing, it returns early and leaves every other media field at its previous value.
     */
    public final void loadMediaConfig(JSONObject config) {
        mediaEnable = rawConfig.optBoolean("NetMonitor.MediaEnable", false);
        if (!mediaEnable) {
            return;
        }
        List<Integer> tcpRttTpList = splitIntList(rawConfig.optString("NetMonitor.MediaTcpRttTpList", null));
        // The list must contain at least four parsed integers. For example, "40|70|x|100" parses
        // to three, so the old list is kept.
        if (tcpRttTpList != null && tcpRttTpList.size() >= 4) {
            mediaTcpRttTpList = tcpRttTpList;
        }

        // These doubles use fallbacks, so a missing key resets the field to its default here
        // rather than keeping the last loaded value.
        mediaCrnRttWeight = rawConfig.optDouble("NetMonitor.MediaCrnRttWeight", 50);
        mediaCrnThroughputWeight = rawConfig.optDouble("NetMonitor.MediaCrnThroughputWeight", 50);
        mediaCrnTcpRttTp = rawConfig.optDouble("NetMonitor.MediaCrnTcpRttTp", 20);
        mediaCrnHttpRttTp = rawConfig.optDouble("NetMonitor.MediaCrnHttpRttTp", 100);
        mediaCrnThroughputTp = rawConfig.optDouble("NetMonitor.MediaCrnThroughputTp", 202940);
        List<Integer> crnScoreThresholdList = splitIntList(rawConfig.optString("NetMonitor.MediaCrnScoreThresholdList", null));
        if (crnScoreThresholdList != null && crnScoreThresholdList.size() >= 4) {
            mediaCrnScoreThresholdList = crnScoreThresholdList;
        }
    }

    /**
     * 应用新的配置
     *
     * @param config
     */
    public void applyConfig(JSONObject config) {
        // A null config is ignored, and all previous settings stay in place.
        if (config == null) {
            return;
        }
        // rawConfig is replaced first because the reads below, loadMediaConfig and the getters
        // that parse rawConfig all take their values from it.
        rawConfig = config;
        enable = config.optBoolean("NetMonitor.Enable", DEFAULT_ENABLED);
        // optInt, optString and optBoolean return the given fallback for a missing or uncoercible
        // value, so each such field is reset to that default rather than keeping its old value.
        reportSimpleRate = rawConfig.optInt("NetMonitor.ReportSimpleRate", 0);
        defaultPingHost = rawConfig.optString("NetMonitor.DefaultPingHost", DEFAULT_PING_HOST);
        defaultHttpPingHost = rawConfig.optString("NetMonitor.DefaultHttpPingHost", DEFAULT_HTTP_PING_HOST);
        pingCount = rawConfig.optInt("NetMonitor.PingCount", 2);

        // 最小TP接受窗口
        minCalTpWinReqSize = rawConfig.optInt("NetMonitor.minCalTPWinReqSize", 2);
        minCalTpWinRevSize = rawConfig.optInt("NetMonitor.minCalTPWinRevSize", 8000);
        // Each apply creates new sets instead of changing the old ones, so a caller holding a
        // previously returned set keeps the old contents.
        ttfbDomainsOnly = parseStringSet(rawConfig.optJSONArray("NetMonitor.ttfbDomainsOnly"));

        idempotentOnly = rawConfig.optBoolean("NetMonitor.idempotentOnly", true);
        httpRttEnable = rawConfig.optBoolean("NetMonitor.httpRttEnable", true);
        cacheTimeout = rawConfig.optInt("NetMonitor.cacheTimeout", 10000);
        enableV2 = rawConfig.optBoolean("NetMonitor.EnableV2", false);
        recomputeInterval = rawConfig.optInt("NetMonitor.recomputeInterval", 10000);
        recomputeCountMin = rawConfig.optInt("NetMonitor.recomputeCountMin", 5);
        recomputeTtfbCountMin = rawConfig.optInt("NetMonitor.recomputeTTFBCountMin", 5);
        percentile = rawConfig.optInt("NetMonitor.percentile", 0);
        requestResultValidTime = rawConfig.optInt("NetMonitor.requestResultValidTime", 5000);
        shortlinkOfflineCount = rawConfig.optInt("NetMonitor.shortlinkOfflineCount", 8);
        confHostList = parseStringSet(rawConfig.optJSONArray("NetMonitor.confHostList"));
        imgHostList = parseStringSet(rawConfig.optJSONArray("NetMonitor.imgHostList"));
        fileHostList = parseStringSet(rawConfig.optJSONArray("NetMonitor.fileHostList"));
        apiHostBlackList = parseStringSet(rawConfig.optJSONArray("NetMonitor.apiHostBlackList"));
        // optString without a fallback returns an empty string for a missing key, and the parsers
        // treat that as a no-op. The four QUIC thresholds then keep their previous values instead
        // of resetting to 480.
        parseTcpRttQuicThreshold(rawConfig.optString("NetMonitor.tcpRttQuicThreshold"));
        parseTtfbQuicThreshold(rawConfig.optString("NetMonitor.ttfbQuicThreshold"));

        loadMediaConfig(rawConfig);
    }

    /**
     * Splits "primary|secondary" and parses each half on its own. For example, "300|abc" sets the
     * primary to 300 and leaves the secondary unchanged, and "|200" sets only the secondary. Fewer
     * than two parts, as with "300" or "300|", changes neither value.
     */
    public final void parseTcpRttQuicThreshold(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String[] array = content.split("\\|");
        if (array == null || array.length < 2) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(array[0])) {
                tcpRttQuicPrimary = Integer.parseInt(array[0]);
            }
        } catch (Exception e) {
        }

        try {
            if (!TextUtils.isEmpty(array[1])) {
                tcpRttQuicSecondary = Integer.parseInt(array[1]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same rules as parseTcpRttQuicThreshold, but writes ttfbQuicPrimary and
     * ttfbQuicSecondary.
     */
    public final void parseTtfbQuicThreshold(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String[] array = content.split("\\|");
        if (array == null || array.length < 2) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(array[0])) {
                ttfbQuicPrimary = Integer.parseInt(array[0]);
            }
        } catch (Exception e) {
        }

        try {
            if (!TextUtils.isEmpty(array[1])) {
                ttfbQuicSecondary = Integer.parseInt(array[1]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the second half of NetMonitor.HttpPingTP, falling back to 180.
     */
    public int getHttpPingTpSecond() {
        String content = rawConfig.optString("NetMonitor.HttpPingTP", null);
        if (content == null) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
    }

    /**
     * Reads the first half of NetMonitor.HttpPingTP, falling back to 750.
     */
    public int getHttpPingTpFirst() {
        String content = rawConfig.optString("NetMonitor.HttpPingTP", null);
        if (content == null) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_FIRST_TIME;
        }
    }

    /**
     * Returns null for an empty string or one made only of separators, because "||" splits into no
     * parts. Otherwise it returns the parts that parse as integers, in order. Each part that fails
     * is skipped after its stack trace is printed, so the list may be shorter than the number of
     * parts, or empty.
     */
    public final List<Integer> splitIntList(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        List<Integer> mediaTcpRttTpList = new ArrayList<>();
        String[] values = content.split("\\|");
        if (values == null || values.length == 0) {
            return null;
        }

        int temp;
        for (String item : values) {
            try {
                temp = Integer.parseInt(item);
                mediaTcpRttTpList.add(temp);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return mediaTcpRttTpList;
    }

    /**
     * Reads the second half of NetMonitor.longlinkRequestResult; every fallback path returns 3.
     */
    public int getLonglinkRequestResultSecond() {
        String content = rawConfig.optString("NetMonitor.longlinkRequestResult", null);
        if (content == null) {
            return 3;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return 3;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Reads the first half of the same key; every fallback path returns 8.
     */
    public int getLonglinkRequestResultFirst() {
        String content = rawConfig.optString("NetMonitor.longlinkRequestResult", null);
        if (content == null) {
            return 8;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[0])) {
            return 8;
        }
        try {
            return Integer.parseInt(array[0]);
        } catch (Exception e) {
            return 8;
        }
    }

    /**
     * Unlike getPingTpFirst, which falls back to 750, the second half of NetMonitor.PingTP falls
     * back to 180.
     */
    public int getPingTpSecond() {
        String content = rawConfig.optString("NetMonitor.PingTP", null);
        if (content == null) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        String[] array = content.split("\\|");
        if (array == null || array.length < 2 || TextUtils.isEmpty(array[1])) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
        try {
            return Integer.parseInt(array[1]);
        } catch (Exception e) {
            return DEFAULT_THRESHOLD_SECOND_TIME;
        }
    }

    /**
     * Reads rawConfig on each call, so a setConfig change takes effect here immediately; the
     * default is false.
     */
    public boolean isPingReport() {
        return rawConfig.optBoolean("NetMonitor.PingReport", false);
    }

    public int getRequestResultValidTime() {
        return requestResultValidTime;
    }

    public Set<String> getTtfbDomainsOnly() {
        return ttfbDomainsOnly;
    }

    public int getShortlinkOfflineCount() {
        return shortlinkOfflineCount;
    }

    public int getTcpRttQuicPrimary() {
        return tcpRttQuicPrimary;
    }

    public int getTcpRttQuicSecondary() {
        return tcpRttQuicSecondary;
    }

    /**
     * Reads the configured value, default 350, and divides it by 1000. For example, 500 is
     * returned as 0.5.
     */
    public double getTcpRttWeakLine() {
        return rawConfig.optDouble("NetMonitor.TcpRttWeakLine", DEFAULT_TCP_RTT_WEAK_LINE) / 1000.0;
    }

    /**
     * Reads rawConfig on each call, with a fallback of 1024.
     */
    public int getThroughPutRate() {
        return rawConfig.optInt("NetMonitor.ThroughPutRate", DEFAULT_THROUGHPUT_RATE);
    }

    /**
     * Reads rawConfig on each call, with a fallback of 5120.
     */
    public double getThroughPutWeakLine() {
        return rawConfig.optDouble("NetMonitor.ThroughPutWeakLine", DEFAULT_THROUGHPUT_WEAK_LINE);
    }

    public int getTtfbQuicSecondary() {
        return ttfbQuicSecondary;
    }

    public int getTtfbQuicPrimary() {
        return ttfbQuicPrimary;
    }

    public boolean isIdempotentOnly() {
        return idempotentOnly;
    }

    public boolean isEnableV2() {
        return enableV2;
    }

    /**
     * Replaces only rawConfig. Cached fields keep their values until applyConfig runs, while
     * getters that read rawConfig switch at once. Malformed JSON throws JSONException before the
     * assignment, so rawConfig is left unchanged.
     */
    public void setConfig(String config) throws JSONException {
        rawConfig = new JSONObject(config);
    }

    public Set<String> getApiHostBlackList() {
        return apiHostBlackList;
    }

    public Set<String> getConfHostList() {
        return confHostList;
    }

    public Set<String> getFileHostList() {
        return fileHostList;
    }

    public boolean isHttpRttEnable() {
        return httpRttEnable;
    }

    /**
     * Divides by 1000 like getTcpRttWeakLine, so the default 650 becomes 0.65.
     */
    public double getHttpRttWeakLine() {
        return rawConfig.optDouble("NetMonitor.HttpRttWeakLine", DEFAULT_HTTP_RTT_WEAK_LINE) / 1000.0;
    }

    public Set<String> getImgHostList() {
        return imgHostList;
    }

    public boolean isMediaEnable() {
        return mediaEnable;
    }

    public int getMinCalTpWinRevSize() {
        return minCalTpWinRevSize;
    }

    public int getMinCalTpWinReqSize() {
        return minCalTpWinReqSize;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public int getRecomputeInterval() {
        return recomputeInterval;
    }

    public int getRecomputeCountMin() {
        return recomputeCountMin;
    }

    public int getRecomputeTtfbCountMin() {
        return recomputeTtfbCountMin;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getReportSimpleRate() {
        return reportSimpleRate;
    }

    public int getPercentile() {
        return percentile;
    }

    public int getPingCount() {
        return pingCount;
    }

    public String getDefaultPingHost() {
        return defaultPingHost;
    }

    public String getDefaultHttpPingHost() {
        return defaultHttpPingHost;
    }

    /**
     * Reads rawConfig on each call, with a fallback of 60000.
     */
    public double getPingInterval() {
        return rawConfig.optDouble("NetMonitor.PingInterval", DEFAULT_PING_INTERVAL);
    }

    /**
     * Reads rawConfig on each call, with a fallback of 10000.
     */
    public double getPingIntervalForWeak() {
        return rawConfig.optDouble("NetMonitor.PingIntervalForWeak", DEFAULT_PING_INTERVAL_FOR_WEAK);
    }
}
