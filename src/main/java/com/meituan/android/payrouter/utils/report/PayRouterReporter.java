/*
 * Records and sends analytics events for each phase of a pay router run: routing, decision,
 * downgrade and loading. Each phase has a start/end pair, and there is also a common-error event.
 * Every method looks up a mutable map for its routerKey through mapCache. Start methods stamp a
 * start time into that map, and end methods read the stamp back to compute a duration, so a start
 * call must come before its end call for the same key or the duration is -1. Each event is built
 * as RouterReportData with an LX bid and a Raptor command, then handed to the inherited report
 * with the whole per-key map added as extras. reportLoadEnd also derives hybrid timing intervals
 * and sends a separate launch-duration event.
 */
package com.meituan.android.payrouter.utils.report;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.utils.ValueCache;

import java.util.HashMap;
import java.util.Map;

public class PayRouterReporter extends ReportManager2 {
    /**
     * 埋点command
     */
    public static final String COMMAND_ROUTER_START = "routerStart";
    /**
     * Commands come in start/end pairs per phase, and each end is sent with the same LX bid as its
     * start. The two are told apart by command and by pay_router_status (start versus
     * success/fail).
     */
    public static final String COMMAND_ROUTER_END = "routerEnd";
    public static final String COMMAND_DECISION_START = "decisionStart";
    public static final String COMMAND_DECISION_END = "decisionEnd";
    public static final String COMMAND_DOWNGRADE_START = "downgradeStart";
    public static final String COMMAND_DOWNGRADE_END = "downgradeEnd";
    public static final String COMMAND_LOAD_START = "loadStart";
    public static final String COMMAND_LOAD_END = "loadEnd";
    public static final String COMMAND_ROUTER_COMMON_ERROR = "routerCommonError";

    /**
     * lx事件bid
     */
    public static final String LX_BID_ROUTER = "b_pay_238i0hz9_sc";
    public static final String LX_BID_DECISION = "b_pay_o1o6rio1_sc";
    public static final String LX_BID_DOWNGRADE = "b_pay_mxqo2awl_sc";
    public static final String LX_BID_LOAD = "b_pay_u8aaaw30_sc";
    public static final String LX_BID_COMMON_ERROR = "b_pay_1hjjlbf1_sc";

    /**
     * 不变上报参数
     */
    public static final String PAY_ROUTER_STATUS_KEY = "pay_router_status";
    /**
     * These keys are set with setExtra. The start-time keys are also stored in the per-key map, so
     * once a phase has started its start time travels with every later event for that routerKey.
     */
    public static final String ROUTER_TYPE_KEY = "routerType";
    public static final String CURRENT_TYPE_KEY = "currentType";
    public static final String DEST_TYPE_KEY = "destType";
    public static final String PRODUCT_TYPE_KEY = "productType";
    public static final String ERROR_MESSAGE_KEY = "errorMessage";
    public static final String LOAD_TIMES_KEY = "loadTimes";
    public static final String ROUTER_START_TIME_KEY = "routerStartTime";
    public static final String DECISION_START_TIME_KEY = "decisionStartTime";
    public static final String DOWNGRADE_START_TIME_KEY = "downgradeStartTime";
    public static final String LOAD_START_TIME_KEY = "loadStartTime";
    public static final String SUCCESS_DATA_KEY = "successData";
    public static final String ERROR_DATA_KEY = "errorData";
    public static final String CODE_KEY = "code";
    public static final String DURATION_KEY = "duration";
    public static final String ROUTER_DURATION_KEY = "routerDuration";

    /**
     * Parameter names for the separate launch-duration event; within this class only
     * reportCashierLaunchDuration uses them.
     */
    public static final String CASHIER_TYPE_KEY = "cashier_type";
    public static final String RENDER_COUNT_KEY = "render_count";
    public static final String START_TIME_KEY = "start_time";
    public static final String END_TIME_KEY = "end_time";

    /**
     * 默认值
     */
    public static final String UNKNOWN_VALUE = "unknown";
    /**
     * START_VALUE is the status on start events. End events use SUCCESS_VALUE or FAIL_VALUE, and
     * UNKNOWN_VALUE fills any field whose source object is null.
     */
    public static final String START_VALUE = "start";

    public static final String SUCCESS_VALUE = "success";
    public static final String FAIL_VALUE = "fail";

    /**
     * Per-routerKey report maps. Start and end methods depend on load returning the same map for a
     * key across calls, because times written by one are read by the other.
     */
    public ValueCache<String, Map> mapCache;

    /**
     * Factory handed to mapCache; the key is ignored and each call yields a new empty map.
     */
    public static Map createReportMap(String routerKey) {
        return new HashMap();
    }

    public PayRouterReporter() {
        mapCache = ValueCache.forClass(Map.class, PayRouterReporter::createReportMap);
    }

    /**
     * Returns the mutable map for routerKey. Callers write into it directly, so their changes show
     * up in every later report for that key.
     */
    public Map<String, Object> getReportParams(String routerKey) {
        return mapCache.load(routerKey);
    }

    /**
     * True only for these two exact strings. reportCashierLaunchDuration passes a destination
     * adapter type here, not a router key.
     */
    public boolean isStandardCashier(String routerKey) {
        return TextUtils.equals(routerKey, "hybrid_standard_cashier") || TextUtils.equals(routerKey, "native_standard_cashier");
    }

    /**
     * 路由埋点数据记录
     */
    public void reportRouterStart(String routerKey, RouterData routerData) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // Stamped before reporting, so the start event itself carries routerStartTime through
        // setExtras. reportRouterEnd, reportLoadEnd and reportCashierLaunchDuration read it later.
        reportMap.put(ROUTER_START_TIME_KEY, System.currentTimeMillis());
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_ROUTER).build())
                .setRaptorData(RaptorData.command(COMMAND_ROUTER_START).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, START_VALUE)
                .setExtra(ROUTER_TYPE_KEY, routerData != null ? routerData.getRouterType() : UNKNOWN_VALUE)
                .setExtras(reportMap));
    }

    public void reportRouterEnd(String routerKey, RouterData routerData, RouterResult routerResult) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // A null result counts as failure. In that case extraKey is errorData and its value is
        // unknown; a non-null result is serialised to JSON through toReport.
        String status = routerResult != null && routerResult.isSuccess() ? SUCCESS_VALUE : FAIL_VALUE;
        String extraKey = routerResult != null && routerResult.isSuccess() ? SUCCESS_DATA_KEY : ERROR_DATA_KEY;
        Object o = reportMap.get(ROUTER_START_TIME_KEY);
        // Elapsed milliseconds since reportRouterStart for this key, or -1 if no start was
        // recorded. For example, a start of 1000 and a current time of 1250 give 250.
        long duration = o != null ? System.currentTimeMillis() - (long) o : -1;
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_ROUTER).build())
                .setRaptorData(RaptorData.command(COMMAND_ROUTER_END).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, status)
                .setExtra(ROUTER_TYPE_KEY, routerData != null ? routerData.getRouterType() : UNKNOWN_VALUE)
                .setExtra(extraKey, routerResult != null ? GsonUtils2.getGson().toJson(routerResult.toReport()) : UNKNOWN_VALUE)
                .setExtra(DURATION_KEY, duration)
                .setExtras(reportMap));
    }

    /**
     * 决策埋点数据记录
     */
    public void reportDecisionStart(String routerKey, DecisionData decisionData) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // reportDecisionEnd reads this back to compute its duration.
        reportMap.put(DECISION_START_TIME_KEY, System.currentTimeMillis());

        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_DECISION).build())
                .setRaptorData(RaptorData.command(COMMAND_DECISION_START).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, START_VALUE)
                .setExtra(ROUTER_TYPE_KEY, decisionData != null? decisionData.routerType() : UNKNOWN_VALUE)
                .setExtra(CURRENT_TYPE_KEY, decisionData != null? decisionData.getOriginProductType() : UNKNOWN_VALUE)
                .setExtra(PRODUCT_TYPE_KEY, decisionData != null? decisionData.getDestProductType() : UNKNOWN_VALUE)
                .setExtra(DEST_TYPE_KEY, decisionData != null? decisionData.getDestAdapterType() : UNKNOWN_VALUE)
                .setExtras(reportMap)
        );
    }

    public void reportDecisionEnd(String routerKey, DecisionData decisionData, DecisionResult decisionResult) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // Status and errorMessage both come from decisionResult. A null result reports fail with
        // an unknown message.
        String status = decisionResult != null && decisionResult.isSuccess() ? SUCCESS_VALUE : FAIL_VALUE;
        Object o = reportMap.get(DECISION_START_TIME_KEY);
        long duration = o != null ? System.currentTimeMillis() - (long) o : -1;

        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_DECISION).build())
                .setRaptorData(RaptorData.command(COMMAND_DECISION_END).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, status)
                .setExtra(ROUTER_TYPE_KEY, decisionData != null? decisionData.routerType() : UNKNOWN_VALUE)
                .setExtra(CURRENT_TYPE_KEY, decisionData != null? decisionData.getOriginProductType() : UNKNOWN_VALUE)
                .setExtra(PRODUCT_TYPE_KEY, decisionData != null? decisionData.getDestProductType() : UNKNOWN_VALUE)
                .setExtra(DEST_TYPE_KEY, decisionData != null? decisionData.getDestAdapterType() : UNKNOWN_VALUE)
                .setExtra(ERROR_MESSAGE_KEY, decisionResult != null? decisionResult.getMessage() : UNKNOWN_VALUE)
                .setExtra(DURATION_KEY, duration)
                .setExtras(reportMap)
        );
    }

    /**
     * 降级埋点数据记录
     */
    public void reportDowngradeStart(String routerKey, DecisionData decisionData, DowngradeData downgradeData) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // reportDowngradeEnd reads this back. The earlier decision start time is still in the map,
        // so downgrade events carry both stamps.
        reportMap.put(DOWNGRADE_START_TIME_KEY, System.currentTimeMillis());

        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_DOWNGRADE).build())
                .setRaptorData(RaptorData.command(COMMAND_DOWNGRADE_START).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, START_VALUE)
                .setExtra(ROUTER_TYPE_KEY, decisionData != null? decisionData.routerType() : UNKNOWN_VALUE)
                .setExtra(PRODUCT_TYPE_KEY, downgradeData != null? downgradeData.getDestProductType() : UNKNOWN_VALUE)
                .setExtra(DEST_TYPE_KEY, downgradeData != null? downgradeData.getDestAdapterType() : UNKNOWN_VALUE)
                .setExtras(reportMap)
        );
    }

    public void reportDowngradeEnd(String routerKey, DecisionData decisionData, DowngradeData downgradeData, DecisionResult decisionResult) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // Unlike the start event, destType and productType here come from decisionResult.
        // currentType is the downgrade target product type taken from downgradeData.
        String status = decisionResult != null && decisionResult.isSuccess() ? SUCCESS_VALUE : FAIL_VALUE;
        Object o = reportMap.get(DOWNGRADE_START_TIME_KEY);
        long duration = o != null ? System.currentTimeMillis() - (long) o : -1;
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_DOWNGRADE).build())
                .setRaptorData(RaptorData.command(COMMAND_DOWNGRADE_END).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, status)
                .setExtra(ROUTER_TYPE_KEY, decisionData != null? decisionData.routerType() : UNKNOWN_VALUE)
                .setExtra(CURRENT_TYPE_KEY, downgradeData != null? downgradeData.getDestProductType() : UNKNOWN_VALUE)
                .setExtra(DEST_TYPE_KEY, decisionResult != null? decisionResult.getDestAdapterType() : UNKNOWN_VALUE)
                .setExtra(PRODUCT_TYPE_KEY, decisionResult != null? decisionResult.getDestProductType() : UNKNOWN_VALUE)
                .setExtra(ERROR_MESSAGE_KEY, decisionResult != null? decisionResult.getMessage() : UNKNOWN_VALUE)
                .setExtra(DURATION_KEY, duration)
                .setExtras(reportMap)
        );
    }

    /**
     * 加载埋点数据记录
     */
    public void incrementLoadTimes(String routerKey) {
        // The load counter is kept in the per-key map rather than sent as an event. It reaches
        // analytics as a loadTimes extra on the next report for this key.
        Map<String, Object> reportMap = getReportParams(routerKey);
        Integer times = (Integer) reportMap.get(LOAD_TIMES_KEY);
        times = times == null ? 1 : times;
        times++;
        reportMap.put(LOAD_TIMES_KEY, times);
    }
    
    public void reportLoadStart(String routerKey, DecisionResult decisionResult) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // reportLoadEnd needs this for its duration and for the loadStart2HybridTTI interval.
        reportMap.put(LOAD_START_TIME_KEY, System.currentTimeMillis());

        String destAdapterType = decisionResult != null ? decisionResult.getDestAdapterType() : UNKNOWN_VALUE;
        String destProductType = decisionResult != null ? decisionResult.getDestProductType() : UNKNOWN_VALUE;

        // The router type comes from RouterManager's trace for routerKey, with no null check. A
        // trace with a router must therefore exist for the key when this runs.
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_LOAD).build())
                .setRaptorData(RaptorData.command(COMMAND_LOAD_START).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, START_VALUE)
                .setExtra(ROUTER_TYPE_KEY, RouterManager.findTrace(routerKey).getRouter().getRouterType())
                .setExtra(DEST_TYPE_KEY, destAdapterType)
                .setExtra(PRODUCT_TYPE_KEY, destProductType)
                .setExtras(reportMap)
        );
    }

    public void reportLoadEnd(String routerKey, DecisionResult decisionResult, boolean isSuccess) {
        Map<String, Object> reportMap = getReportParams(routerKey);

        String destAdapterType = decisionResult != null ? decisionResult.getDestAdapterType() : UNKNOWN_VALUE;
        String destProductType = decisionResult != null ? decisionResult.getDestProductType() : UNKNOWN_VALUE;
        String status = isSuccess ? SUCCESS_VALUE : FAIL_VALUE;
        // The numeric code mirrors status: 0 on success, 1 on failure.
        int code = isSuccess ? 0 : 1;
        Object o = reportMap.get(LOAD_START_TIME_KEY);
        long duration = o != null ? System.currentTimeMillis() - (long) o : -1;
        // Total time since reportRouterStart, or -1 if it was never called for this key.
        long routerDuration = -1;
        Object routerData = reportMap.get(ROUTER_START_TIME_KEY);
        if (null != routerData) {
            routerDuration = System.currentTimeMillis() - ((long) routerData);
        }

        // Both timestamps are removed so they are not sent raw and a later call does not reuse
        // them. When both are numbers, four intervals are added. For example, load start 1000, TTI
        // 1300, show-webview 1450 and now 1600 give loadStart2HybridTTI 300, hybridTTI2ShowWebview
        // 150, hybridTTI2LoadEnd 300 and showWebview2LoadEnd 150.
        Object o1 = reportMap.remove("tti_timestamp");
        Object o2 = reportMap.remove("showwebview_timestamp");
        long nowTime = System.currentTimeMillis();
        if (o1 instanceof Number && o2 instanceof Number) {
            long tti = ((Long) o1 - (long)o);
            long showwebview = (Long) o2 - (Long) o1;
            long ttiTime = nowTime - (Long) o1;
            long showWebViewTtiTime = nowTime - (Long) o2;
            reportMap.put("loadStart2HybridTTI", tti);
            reportMap.put("hybridTTI2ShowWebview", showwebview);
            reportMap.put("hybridTTI2LoadEnd", ttiTime);
            reportMap.put("showWebview2LoadEnd", showWebViewTtiTime);
        }
        // The derived intervals stay in reportMap, so they also appear in any later event for this
        // key. This call uses the same trace lookup as reportLoadStart.
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_LOAD).build())
                .setRaptorData(RaptorData.command(COMMAND_LOAD_END).build())
                .setExtra(PAY_ROUTER_STATUS_KEY, status)
                .setExtra(ROUTER_TYPE_KEY, RouterManager.findTrace(routerKey).getRouter().getRouterType())
                .setExtra(DEST_TYPE_KEY, destAdapterType)
                .setExtra(PRODUCT_TYPE_KEY, destProductType)
                .setExtra(CODE_KEY, code)
                .setExtra(DURATION_KEY, duration)
                .setExtra(ROUTER_DURATION_KEY, routerDuration)
                .setExtras(reportMap)
        );
        // Sent after the loadEnd event using the same map, so it sees the router start time and
        // any renderCount stored under this key.
        reportCashierLaunchDuration(destAdapterType, destProductType, reportMap);
    }

    public void reportCashierLaunchDuration(String destAdapterType, String productType, Map<String, Object> reportMap) {
        Map tcParams = new HashMap();
        // For example, adapter type native_standard_cashier is reported as that adapter type,
        // while any other adapter type reports productType instead.
        tcParams.put(CASHIER_TYPE_KEY, isStandardCashier(destAdapterType) ? destAdapterType : productType);
        // renderCount is read from the per-key map and is null if nothing stored it. start_time is
        // the router start stamp, and end_time is the current time.
        tcParams.put(RENDER_COUNT_KEY, reportMap.get("renderCount"));
        tcParams.put(START_TIME_KEY, reportMap.get(ROUTER_START_TIME_KEY));
        tcParams.put(END_TIME_KEY, System.currentTimeMillis());
        // Sent as a view event through PayStaticsUtils rather than the inherited report, so it
        // skips RouterReportData and the LX/Raptor pairing.
        PayStaticsUtils.reportEvent(
                "c_PJmoK",
                "b_pay_6xrqdx16_mv",
                "收银台首页-收银台唤起耗时",
                tcParams,
                PayStaticsUtils.EventType.VIEW,
                0,
                PayStaticsUtils.defaultPageInfoKey(),
                true
        );
    }

    public void reportRouterCommonError(String routerKey, Map<String, Object> errorMap) {
        Map<String, Object> reportMap = getReportParams(routerKey);
        // Carries no pay_router_status field. The caller's errorMap is added before the per-key
        // map, and like the load methods it needs a trace for routerKey.
        report(RouterReportData.create()
                .setLxData(LXData.bid(LX_BID_COMMON_ERROR).build())
                .setRaptorData(RaptorData.command(COMMAND_ROUTER_COMMON_ERROR).build())
                .setExtra(ROUTER_TYPE_KEY, RouterManager.findTrace(routerKey).getRouter().getRouterType())
                .setExtras(errorMap)
                .setExtras(reportMap)
        );
    }
}
