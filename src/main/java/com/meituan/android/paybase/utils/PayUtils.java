/*
 * Collects static helpers for payment code: short identifiers, the current network generation
 * label, test-environment detection and the choice of a TteCipher. A network lookup runs
 * getCurrentNetworkType, getNetworkTypeCached, getCachedNetworkType, queryNetworkName,
 * getMobileNetworkGeneration, getNetworkSubtypeCode and then mapSubtypeToGeneration, and the
 * resulting label is kept in the shared static cache fields for three seconds. Test-environment
 * detection reads the channel, app name and debug state once and keeps the answer in
 * testEnvironmentCache. selectTteInstance combines that answer with the remote downgrade config
 * and the downgradeEnabled switch, which, like networkCheckEnabled, is a mutable static flag
 * changed through its setter.
 */
package com.meituan.android.paybase.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.downgrading.DowngradeConfig;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.tte.TteCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 通用工具：网络类型查询、测试环境判断
 * 网络类型常量 : 通用
 */
public final class PayUtils {
    /**
     * 无网络连接
     */
    public static final int NO_NETWORK = -1;
    /**
     * 未知网络类型
     */
    public static final int NETWORK_UNKNOWN = 0;
    /**
     * 2G 网络 (GPRS, EDGE, CDMA, 1xRTT, iDEN)
     */
    public static final int NETWORK_2G = 1;
    /**
     * 3G 网络 (UMTS, HSDPA, HSUPA, HSPA, HSPAP, EVDO, eHRPD)
     */
    public static final int NETWORK_3G = 2;
    /**
     * 4G 网络 (LTE)
     */
    public static final int NETWORK_4G = 3;
    /**
     * 5G 网络 (NR)
     */
    public static final int NETWORK_5G = 4;
    /**
     * Wi-Fi 网络
     */
    public static final int NETWORK_WIFI = -101;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = -1;
    /**
     * 默认（未知）子类型值
     */
    public static final int SUBTYPE_UNKNOWN = 0;
    /**
     * Wi-Fi 子类型代码
     */
    public static final int SUBTYPE_WIFI = -101;

    // 与 TelephonyManager.NETWORK_TYPE_* 取值一致的网络子类型常量
    /**
     * GPRS 网络类型（2G）
     */
    public static final int NETWORK_TYPE_GPRS = 1;
    /**
     * EDGE 网络类型（2G）
     */
    public static final int NETWORK_TYPE_EDGE = 2;
    /**
     * UMTS 网络类型（3G）
     */
    public static final int NETWORK_TYPE_UMTS = 3;
    /**
     * CDMA 网络类型（2G）
     */
    public static final int NETWORK_TYPE_CDMA = 4;
    /**
     * EVDO 修订0 网络类型（3G）
     */
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    /**
     * EVDO 修订A 网络类型（3G）
     */
    public static final int NETWORK_TYPE_EVDO_A = 6;
    /**
     * 1xRTT 网络类型（2G）
     */
    public static final int NETWORK_TYPE_1XRTT = 7;
    /**
     * HSDPA 网络类型（3G）
     */
    public static final int NETWORK_TYPE_HSDPA = 8;
    /**
     * HSUPA 网络类型（3G）
     */
    public static final int NETWORK_TYPE_HSUPA = 9;
    /**
     * HSPA 网络类型（3G）
     */
    public static final int NETWORK_TYPE_HSPA = 10;
    /**
     * iDEN 网络类型（2G）
     */
    public static final int NETWORK_TYPE_IDEN = 11;
    /**
     * EVDO 修订B 网络类型（3G）
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;
    /**
     * LTE 网络类型（4G）
     */
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * eHRPD 网络类型（3G）
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    /**
     * HSPA+ 网络类型（3G）
     */
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * 未知值
     */
    public static final String UNKNOWN_VALUE = "unknown";
    /**
     * 内部测试渠道名称
     */
    public static final String INTERNAL_TEST_CHANNEL = "meituaninternaltest";
    /**
     * group 应用名称
     */
    public static final String GROUP_APP_NAME = "group";
    /**
     * 内部应用的渠道值
     */
    public static final String INTERNAL_TEST_CHANNEL_VALUE = "meituaninternaltest";
    /**
     * Nova 应用名称
     */
    public static final String NOVA_APP_NAME = "dianping-nova";
    /**
     * NR 网络类型（5G）
     */
    public static final int NETWORK_TYPE_NR = 20;
    // 网络类型缓存，3秒内有效，避免频繁查询
    /**
     * 上次查询网络类型的时间戳（毫秒）
     */
    public static long lastNetworkQueryTime = 0;
    /**
     * Cached network type string to avoid repeated system calls.
     * 缓存的网络类型字符串，避免重复系统调用
     */
    public static String cachedNetworkType = UNKNOWN_VALUE;
    /**
     * 网络缓存超时时间（3秒）
     */
    public static final long NETWORK_CACHE_TIMEOUT_MS = 3000;
    /**
     * 测试环境检测结果缓存
     */
    public static volatile Boolean testEnvironmentCache = null;
    /**
     * Read only by isNetworkAllowed, and it only has an effect on debug builds.
     */
    public static boolean networkCheckEnabled = true;
    /**
     * Read through isDowngradeEnabled, so in a test environment it decides whether
     * selectTteInstance builds a PROD or a TEST cipher.
     */
    public static boolean downgradeEnabled = true;

    /**
     * 生成短 UUID 标识符
     * 返回：包含哈希后半部分的短 UUID 字符串，失败时返回 "unknown"
     * 说明：使用 UUID.randomUUID() 生成标识符
     *       提取哈希字符串的后半部分以缩短 UUID
     *       在生成或哈希过程中发生异常时返回 "unknown"
     */
    public static String generateShortUuid() {
        try {
            String uuid = HashUtils.hash(UUID.randomUUID().toString());
            // Keeps the second half of the hash, starting at length / 2. For example, a
            // 32-character hash keeps its last 16 characters, and a 33-character hash keeps its
            // last 17.
            return uuid.substring(uuid.length() / 2);
        } catch (Exception e) {
            // Any exception from hashing or substring falls back to "unknown" instead of
            // propagating to the caller.
            return UNKNOWN_VALUE;
        }
    }

    /**
     * 生成带时间戳的 UUID 标识符
     * 返回：组合了应用 UUID 和当前时间戳的 UUID 字符串
     * 说明：获取当前时间戳（毫秒）
     *       将时间戳格式化为 yyyy-MM-dd HH:mm:ss 格式
     *       与应用级 UUID 结合创建唯一标识符
     */
    public static String getUuidWithTime() {
        long time = System.currentTimeMillis();
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // threads. It uses the default locale and time zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        // The app UUID and the 19-character timestamp are joined with no separator.
        return PayConfig.getInstance().getUuid() + sd.format(date);
    }

    /**
     * 选择 TteCipher 实例
     * 返回：测试环境且降级配置未关闭时，按开关返回生产或测试环境的 TteCipher；否则返回传入的实例。
     */
    public static TteCipher selectTteInstance(TteCipher defaultTte) {
        DowngradeConfig downgradeConfig = PayCashierHornConfig.getInstance().getConfig();
        // Applies only in a test environment, and only when the remote config is absent or does
        // not mark TTE as downgraded.
        if (PayUtils.isTestEnvironment() && (downgradeConfig == null || !downgradeConfig.isTteDowngraded())) {
            // With the default downgradeEnabled = true, a test environment still gets a PROD
            // cipher. Calling setDowngradeEnabled(false) switches it to TEST.
            if (isDowngradeEnabled(PayConfig.getInstance().getApplicationContext())) {
                return TteCipher.create(PayConfig.getInstance().getApplicationContext(),
                        TteCipher.TteBuilder.newBuilder().environment(TteCipher.TteEnvironment.PROD).build());
            }
            return TteCipher.create(PayConfig.getInstance().getApplicationContext(),
                    TteCipher.TteBuilder.newBuilder().environment(TteCipher.TteEnvironment.TEST).build());
        }
        // Production environments, and test environments whose remote config marks TTE as
        // downgraded, keep the caller's cipher.
        return defaultTte;
    }

    /**
     * 获取当前网络类型，在 cacheTimeoutMs 内复用缓存结果
     */
    public static String getCachedNetworkType(Context context, long cacheTimeoutMs) {
        long currentTime = System.currentTimeMillis();
        // 检查缓存是否过期
        if (currentTime - lastNetworkQueryTime > cacheTimeoutMs) {
            if (context == null) {
                // A null context stores "unknown" and still stamps the time. Later calls within
                // the window then return "unknown" even if they pass a valid context.
                cachedNetworkType = UNKNOWN_VALUE;
            } else {
                cachedNetworkType = queryNetworkName(context);
            }
            // The timestamp is updated even when the query yields "", so a failed lookup is cached
            // for the whole window.
            lastNetworkQueryTime = currentTime;
        }

        return cachedNetworkType;
    }

    /**
     * 获取当前网络类型名称
     * 返回：表示当前网络类型的字符串，如果应用上下文不可用，则返回 "unknown"。
     * 说明：使用 getNetworkTypeCached 函数检索网络类型，该函数利用 3 秒缓存。
     */
    public static String getCurrentNetworkType() {
        // Returns early without reading or touching the shared cache.
        if (PayConfig.getInstance().getApplicationContext() == null) {
            return UNKNOWN_VALUE;
        }
        Context context = PayConfig.getInstance().getApplicationContext();
        return getNetworkTypeCached(context);
    }

    /**
     * Returns "WIFI", "2G", "3G", "4G" or "5G". It returns "" for a null context, a missing
     * service, a denied permission, no connected network, an unmapped generation or any exception.
     * Note that "" differs from the "unknown" that the cache layer stores.
     */
    public static String queryNetworkName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "";
            }
            // Checks the permission before getActiveNetworkInfo, so a denied permission yields ""
            // rather than an exception.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // A network must be both available and connected; either check failing counts as no
            // network.
            if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                return "";
            }

            // 先检测网络类型，Wi-Fi 无需再查询移动网络代际
            int type = activeNetwork.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }

            // 只有移动网络才需要查询电话API
            return getMobileNetworkGeneration(context, connectivityManager);
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static int getNetworkSubtypeCode(Context context, ConnectivityManager connectivityManager) {
        int subtype = SUBTYPE_UNKNOWN;
        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                subtype = NO_NETWORK;
            } else {
                int type = activeNetwork.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    // -101 passes through mapSubtypeToGeneration unchanged, so
                    // getMobileNetworkGeneration turns it into "".
                    subtype = SUBTYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    if (context == null) {
                        return NETWORK_UNKNOWN;
                    }
                    // The telephony manager is used only as a gate here; the subtype itself comes
                    // from NetworkInfo.
                    if (Privacy.createTelephonyManager(context, "pay") == null) {
                        return NETWORK_UNKNOWN;
                    }
                    subtype = activeNetwork.getSubtype();
                }
            }
        } catch (Exception e) {
            // 异常时保留已取得的子类型
        }

        int subtypeCode = mapSubtypeToGeneration(subtype);

        return subtypeCode;
    }

    /**
     * 检查当前是否为内部测试渠道且应用名为 dianping-nova
     * 返回：渠道和应用名均匹配时返回 true，否则返回 false
     */
    public static boolean isInternalTestChannel() {
        return TextUtils.equals(INTERNAL_TEST_CHANNEL, PayConfig.getInstance().getChannel()) && TextUtils.equals(NOVA_APP_NAME, PayConfig.getInstance().getAppName());
    }

    /**
     * 判断当前是否为测试环境，结果在首次计算后缓存
     * 返回：应用上下文为空时返回 false
     */
    public static boolean isTestEnvironment() {
        // Returns false without caching, so the real answer is computed once a context exists.
        if (PayConfig.getInstance().getApplicationContext() == null) {
            return false;
        }
        // Double-checked locking on the volatile field computes the answer at most once per
        // process. Later changes to the channel, app name or debug state are not reflected.
        if (testEnvironmentCache == null) {
            synchronized (PayUtils.class) {
                if (testEnvironmentCache == null) {
                    testEnvironmentCache = computeTestEnvironment(PayConfig.getInstance().getApplicationContext());
                }
            }
        }
        return testEnvironmentCache;
    }

    /**
     * 计算是否为测试环境，结果由 isTestEnvironment 通过双重检查锁缓存。
     */
    public static boolean computeTestEnvironment(Context context) {
        if (context == null) {
            return false;
        }
        boolean isTestEnironmentVersion = DeviceUtils.isDebug(context);
        // Any one of three conditions is enough: a debug build, the group app on the internal
        // channel, or the nova app on the internal channel.
        return isTestEnironmentVersion || isGroupApp() || isInternalTestChannel();
    }

    public static boolean isGroupApp() {
        // Both the internal test channel and the app name "group" must match.
        return TextUtils.equals(INTERNAL_TEST_CHANNEL, PayConfig.getInstance().getChannel()) && TextUtils.equals(PayConfig.getInstance().getAppName(), GROUP_APP_NAME);
    }

    public static String getMobileNetworkGeneration(Context context, ConnectivityManager connectivityManager) {
        if (context == null) {
            return "";
        }
        int subtypeCode = getNetworkSubtypeCode(context, connectivityManager);
        // For example, subtype 13 (LTE) maps to 3 and yields "4G". NO_NETWORK, SUBTYPE_WIFI and
        // NETWORK_UNKNOWN all fall to the default and yield "".
        switch (subtypeCode) {
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_5G:
                return "5G";
            default:
                return "";
        }
    }

    public static String getNetworkTypeCached(Context context) {
        // Fixes the cache window at NETWORK_CACHE_TIMEOUT_MS, which is 3000 ms.
        return getCachedNetworkType(context, NETWORK_CACHE_TIMEOUT_MS);
    }

    public static int mapSubtypeToGeneration(int subtype) {
        // -1 and -101 are returned as they are. Listed cellular subtypes collapse to a generation
        // code; for example, 15 (HSPA+) maps to NETWORK_3G and 20 (NR) maps to NETWORK_5G. Any
        // unlisted value, such as 16, maps to NETWORK_UNKNOWN.
        switch (subtype) {
            case NO_NETWORK:
            case SUBTYPE_WIFI:
                return subtype;
            case NETWORK_TYPE_1XRTT:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_UMTS:
                return NETWORK_3G;
            case NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    public static boolean isNetworkAllowed(Context context) {
        // Release builds are always allowed. A debug build is allowed only while
        // networkCheckEnabled is true.
        return !DeviceUtils.isDebug(context) || networkCheckEnabled;
    }

    public static boolean isDowngradeEnabled(Context context) {
        // The result depends only on the static flag set by setDowngradeEnabled.
        return downgradeEnabled;
    }

    public static void setNetworkCheckEnabled(boolean networkCheckEnabled) {
        // Takes effect on the next isNetworkAllowed call.
        PayUtils.networkCheckEnabled = networkCheckEnabled;
    }

    public static void setDowngradeEnabled(boolean downgradeEnabled) {
        // Takes effect on the next selectTteInstance call that reaches the switch.
        PayUtils.downgradeEnabled = downgradeEnabled;
    }
}
