/*
 * LogUtils offers static helpers for logging and QoS reporting. logToLogan writes a formatted line
 * to Logan. logMessage wraps text in a map and hands it to reportEvent, which stamps the time,
 * chooses an event name and sends the same data to EventBus and LiveQosFacade. isDebug reads the
 * debug flag from QosConfig's reporter and only gates message building.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.BlockingGapCollector;
import com.sankuai.meituan.mtliveqos.EventBus;
import com.sankuai.meituan.mtliveqos.LiveQosFacade;
import com.sankuai.meituan.mtliveqos.QosConfig;
import com.sankuai.meituan.mtliveqos.common.QosConstants;
import com.sankuai.meituan.mtliveqos.common.QosInfo;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = "LogUtils";
    public static final String MTLIVE_QOS_TAG = "MTLiveQos";
    public static final int LOGAN_LOG_TYPE = 40;

    /**
     * Returns the current time with milliseconds after a colon, matching the pattern "yyyy-MM-dd
     * HH:mm:ss:SSS". A new formatter per call means no SimpleDateFormat instance is shared between
     * threads.
     */
    public static String getCurrentTime() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 1298437)) {
            return (String) PatchProxy.accessDispatch(new Object[]{},null, changeQuickRedirect, 1298437);
        } else {
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            return sdFormat.format(Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Returns false when no reporter is registered, so the debug-only steps are skipped.
     */
    public static boolean isDebug() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 482231)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 482231);
        } else {
            QosInfo qosInfo = QosConfig.getReporter();
            if (qosInfo == null) {
                return false;
            }
            return qosInfo.isDebug();
        }
    }

    /**
     * The line is built as "logLevel:W,logModule:player,logDetail:stall" for the arguments W,
     * player and stall. A null argument appears as "null".
     */
    public static void logToLogan(String logLevel, String logModule, String logDetail) {
        if (PatchProxy.isSupport(new Object[]{logLevel, logModule, logDetail}, null, changeQuickRedirect, 5142852)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, logModule, logDetail},null, changeQuickRedirect, 5142852);
        } else {
            String logMsg = "logLevel:" + logLevel + ",logModule:" + logModule + ",logDetail:" + logDetail;
            if (isDebug()) {
                // message is built but not printed
                new StringBuilder().append("Logan: log  = ").append(logMsg);
            }

            // Written on every call, whatever isDebug returns, with type LOGAN_LOG_TYPE and the
            // MTLiveQos tag.
            Logan.w(logMsg, LOGAN_LOG_TYPE, new String[]{MTLIVE_QOS_TAG});
        }
    }

    public static void logMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 10668644)) {
            PatchProxy.accessDispatch(new Object[]{msg},null, changeQuickRedirect, 10668644);
        } else {
            // Null or empty text is dropped. Otherwise the map holds the single entry "logMsg".
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("logMsg", msg);

            reportEvent(map);
        }
    }

    /**
     * Adds "logTime" to the caller's map, overwriting any earlier value. An unmodifiable map makes
     * that put throw, and the catch then prints the stack trace and reports nothing. No exception
     * reaches the caller.
     */
    public static void reportEvent(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 15297176)) {
            PatchProxy.accessDispatch(new Object[]{map},null, changeQuickRedirect, 15297176);
        } else {
            try {
                final String LIVECORE_LOG = "LiveCoreLog";
                if (isDebug()) {
                    // message is built but not printed
                    new StringBuilder().append(LIVECORE_LOG).append(":").append(map);
                }

                map.put("logTime", getCurrentTime());

                // Built after logTime is added, so the JSON payload includes the timestamp.
                JSONObject jsonObj = new JSONObject(map);

                LiveStatistic info = new LiveStatistic();
                info.playStat = QosConstants.PlayStat.UNKNOWN;
                info.streamType = QosConstants.StreamType.UNKNOW;

                String eventName;
                // A missing or empty "mtlive_event" falls back to "engine_selector". Maps from
                // logMessage never carry that key, so they are always reported under
                // engine_selector.
                if (TextUtils.isEmpty(map.get("mtlive_event"))) {
                    eventName = "engine_selector";
                } else {
                    eventName = map.get("mtlive_event");
                }

                // message is built but not printed
                new StringBuilder().append("reportEvent2Es: ").append(jsonObj.toString());
                // Both sinks get the Context from BlockingGapCollector. If this call throws, the
                // LiveQosFacade report below is skipped.
                EventBus.reportEvent(BlockingGapCollector.getInstance().getContext(), info, eventName, jsonObj.toString());

                LiveQosFacade.reportMap(BlockingGapCollector.getInstance().getContext(), map, LIVECORE_LOG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
