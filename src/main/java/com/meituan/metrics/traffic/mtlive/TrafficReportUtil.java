/*
 * Sends the outcome of a live-traffic threshold check to the reporting channels. reportTrace
 * builds one JSON object per stream item and sends them, along with the result's type, total,
 * value and the page and business tags, as a single real-time BabelClient log. reportData passes
 * the result type, total and the item list's string form to SnifferReporter and to Logan. Both
 * methods read strategyContext.result, so they belong after a handler has filled it.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.kitefly.KiteFlyDebug;
import com.meituan.metrics.lifecycle.PageLifecycleTracker;
import com.meituan.metrics.net.report.NetReportManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficReportUtil {
    public static final String TAG = "ReportUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报直播流量trace
     */
    public static void reportTrace(@NonNull StrategyContext strategyContext) {
        // The body is wrapped in a catch of Throwable, so a null result or item list, or a JSON
        // error, ends the call without sending anything.
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 362014)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 362014);
            return;
        }
        try {
            HashMap<String, Object> tags = new HashMap<>();
            tags.put("reasonType", strategyContext.result.type);
            JSONArray jsonArray = new JSONArray();
            List<TrafficRecord.LiveMetric> items = strategyContext.getItems();
            // As in evaluate, entries that are null or lack a stream URL are skipped, so the trace
            // lists the same items the thresholds were summed over.
            for (TrafficRecord.LiveMetric recordItem : items) {
                if (recordItem != null && !TextUtils.isEmpty(recordItem.streamUrl)) {
                    JSONObject item = new JSONObject();
                    item.put("streamUrl", recordItem.streamUrl);
                    item.put("duration", recordItem.duration);
                    // String.valueOf turns a null session tag into the text "null" rather than
                    // failing.
                    item.put("pageName", String.valueOf(PageLifecycleTracker.sessionTag));
                    item.put("rate", recordItem.rate);
                    item.put("mobileBackgroundTotal", recordItem.mobileBackgroundTotal);
                    item.put("mobileSumTotal", recordItem.mobileForegroundTotal);
                    item.put("resolution", recordItem.resolution);
                    item.put("liveType", recordItem.liveType);
                    item.put("startTime", TimeUtil.formatTimeStamp(recordItem.startTime));
                    item.put("endTime", TimeUtil.formatTimeStamp(recordItem.endTime));
                    jsonArray.put(item);
                }
            }
            // The array is flattened to a string so it fits the tag map as a single value.
            tags.put("trace", jsonArray.toString());
            tags.put("mobileTotal", strategyContext.result.total);
            tags.put("pageName", String.valueOf(PageLifecycleTracker.sessionTag));
            // Business name and category are added only when both the record and its business
            // object exist; otherwise those tags are simply absent.
            if (strategyContext.getTrafficRecord() != null && strategyContext.getTrafficRecord().getBusiness() != null) {
                tags.put("bizName", strategyContext.getTrafficRecord().getBusiness().getBizName());
                tags.put("categoryId", strategyContext.getTrafficRecord().getBusiness().getCategoryId());
            }
            // The log tag is the fixed prefix with result.type appended directly, with no
            // separator, so each outcome type reports under its own tag.
            BabelClient.logRealTime(new Log.Builder("")
                    .optional(tags)
                    .lv4LocalStatus(true)
                    .reportChannel(NetReportManager.getInstance().getReportChannel())
                    .tag("mobile.mtlivetraffic.trace" + strategyContext.result.type)
                    .value(strategyContext.result.value)
                    .build());
        } catch (Throwable t) {
            // Failures are swallowed so reporting never propagates an exception to the caller.
            if (KiteFlyDebug.enabled) {
                String debugMsg = "reportBabel is exception:" + t;
                if (!TextUtils.isEmpty(debugMsg)) {
                    t.getMessage();
                }
            }
        }
    }

    /**
     * 网络专题数据上报
     */
    public static void reportData(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8980332)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8980332);
            return;
        }
        StrategyContext.Result result = strategyContext.result;
        // Without a result there is nothing to report, so the method returns quietly.
        if (result == null) {
            return;
        }
        // The item list goes in as String.valueOf, so its content depends on how the list and
        // LiveMetric render as text.
        com.meituan.android.common.sniffer.SnifferReporter.errorWithLog("metricx", "mtlive", result.type, String.valueOf(result.total), String.valueOf(strategyContext.getItems()));
        // 日志上报
        Logan.w("直播电量监控排查Exception " + result.type + "mtLives" + strategyContext.getItems(), 3);
        if (KiteFlyDebug.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("reportData sucess")
                    .append(result.type);
        }
    }

}
