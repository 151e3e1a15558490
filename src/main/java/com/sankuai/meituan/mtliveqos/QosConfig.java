/*
 * Process-wide static settings for QoS reporting: send and debug switches, the report interval,
 * fixed tag and key strings, and a reporter that can be set once. getReportInterval turns the
 * stored seconds into milliseconds, repairing a non-positive value first. formatKey and
 * registerCallback pass straight on to QosDispatcher. Every mutable field is a public static, so
 * all code in the process shares it and can change it.
 */
package com.sankuai.meituan.mtliveqos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.common.QosCallback;
import com.sankuai.meituan.mtliveqos.common.QosDispatcher;
import com.sankuai.meituan.mtliveqos.common.QosInfo;

/**
 * 上报相关的配置与常量。
 */
public class QosConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否允许发送信息
    public static boolean sendEnabled = false;
    // 是否允许调试
    public static boolean debugEnabled = false;

    // 上报间隔，单位为秒，默认为10秒。
    public static int reportIntervalSeconds = 10;

    public static final String SERVER_TAG = "MTLive_QoS_Server";

    // 是否发送到直播 Host 的标记键
    public static final String HOST_SWITCH_KEY = "should_send_to_mtlive_host";

    // 上报间隔的键
    public static final String INTERVAL_KEY = "report_interval";

    // 只允许设置一次
    public static QosInfo reporter;

    /**
     * 日志输出Tag
     */
    public static final String LOG_TAG = "LiveCodeLog";

    /**
     * @return 上报间隔，单位为毫秒；非正值时重置为10秒
     */
    public static int getReportInterval() {
        // If PatchProxy supports this method, its dispatched result is cast to int and returned
        // instead of the code below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4139802)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4139802);
        }

        // The stored field is repaired, not just the result: a value of 0 or -3 is set back to 10,
        // so later reads also see 10 and 10000 ms is returned; a value of 30 gives 30000.
        if (reportIntervalSeconds <= 0) {
            reportIntervalSeconds = 10;
        }
        return reportIntervalSeconds * 1000;
    }

    /**
     * The first non-null reporter wins: once one is set, later calls return without change.
     * Passing null while none is set leaves the field null, so a later call can still set one.
     * Being synchronized keeps two racing callers from both passing the null check.
     */
    synchronized public static void setReporter(QosInfo reporter) {
        if (PatchProxy.isSupport(new Object[]{reporter}, null, changeQuickRedirect, 5352321)) {
            PatchProxy.accessDispatch(new Object[]{reporter}, null, changeQuickRedirect, 5352321);
            return;
        }

        if (QosConfig.reporter != null) {
            return;
        }
        QosConfig.reporter = reporter;
    }

    public static String formatKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 16605679)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 16605679);
        }

        // Key formatting is entirely QosDispatcher's; nothing is changed here.
        return QosDispatcher.formatKey(key);
    }

    /**
     * Returns null until a reporter has been set.
     */
    public static QosInfo getReporter() {
        return reporter;
    }

    public static void registerCallback(String key, QosCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 105420)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 105420);
            return;
        }

        // Registration is stored by QosDispatcher; this class keeps no callback of its own.
        QosDispatcher.registerCallback(key, callback);
    }
}
