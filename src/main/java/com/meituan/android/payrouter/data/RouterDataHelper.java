/*
 * Reports each stage of a routing run as log and event records built from the key constants below:
 * overall start and end, decision, load, downgrade and adapter consumption. Each report method
 * first offers the call to PatchProxy through changeQuickRedirect. It then normalizes the
 * RouterData with getNotNullData, copies its analysis map, and adds a status, adapter types and
 * timings. The copy goes to CatAnalyser and also to either PayLogger or the statistics channel in
 * reportStatistics. Timing lives in the RouterReportData held by the RouterData: each start method
 * stores a timestamp that the matching end or fail method turns into a duration through
 * getDuration, so a start must be reported before its end on the same RouterData.
 */
package com.meituan.android.payrouter.data;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.payrouter.callback.RouterCallback.CompletionResult;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-run state; everything a run accumulates, such as timestamps and the load counter,
 * is carried in the RouterData passed to each method.
 */
public class RouterDataHelper {
    /**
     * When set, and PatchProxy.isSupport accepts a call's arguments and method id, every method
     * here returns accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three status values written under payRouterStatusKey; reportLoadEnd writes the literal
     * "end" instead of any of them.
     */
    public final static String startStatus = "start";
    public final static String successStatus = "success";
    public final static String failureStatus = "failure";
    public final static String payRouterStatusKey = "pay_router_status";
    public final static String currentTypeKey = "currentType";
    public final static String destTypeKey = "destType";
    public final static String productTypeKey = "productType";
    public final static String durationKey = "duration";
    public final static String loadTimesKey = "loadTimes";
    public final static String errorMessageKey = "errorMessage";
    public final static String routerTypeKey = "routerType";

    /**
     * Milliseconds elapsed since the given start time, or -1 if it was never set.
     */
    public static long getDuration(long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime}, null, changeQuickRedirect, 6827768)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{startTime}, null, changeQuickRedirect, 6827768);
        }
        RouteMonitor.reportRoute("RouterReportModule", "getDuration");
        // Non-positive start times count as unset. A startTime of 0 gives -1, while a startTime of
        // 1000 with the clock at 1500 gives 500.
        if (startTime <= 0) {
            return -1;
        } else {
            return System.currentTimeMillis() - startTime;
        }
    }

    /**
     * Sends one record to the statistics channel; every caller in this class passes an empty
     * string as result.
     */
    public static void reportStatistics(String result, Map<String, Object> parms, RouterData data) {
        if (PatchProxy.isSupport(new Object[]{result, parms, data}, null, changeQuickRedirect, 4614663)) {
            PatchProxy.accessDispatch(new Object[]{result, parms, data}, null, changeQuickRedirect, 4614663);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "ReportSc");
        // Writes routerType into the caller's map itself rather than a copy, so a caller that logs
        // the same map to CatAnalyser afterwards sends routerType as well; data must be non-null
        // because getRouterType is read without a check.
        parms.put(routerTypeKey, data.getRouterType());
        // 上报统计字段
        PayStaticsUtils.sendStatistics(null, result, parms, "", "com.meituan.android.cashier.common.CashierStaticsUtils", true);
    }


    /**
     * Returns the given data (or a new instance if null) with all nested report fields filled in.
     */
    public static RouterData getNotNullData(RouterData nullData) {
        if (PatchProxy.isSupport(new Object[]{nullData}, null, changeQuickRedirect, 7612693)) {
            return (RouterData) PatchProxy.accessDispatch(new Object[]{nullData}, null, changeQuickRedirect, 7612693);
        }
        RouteMonitor.reportRoute("RouterReportModule", "getNotNullData");
        // A non-null argument is filled in and returned as the same instance, so timestamps and
        // counters set later persist on the caller's RouterData; only a null argument yields a
        // fresh object, which the caller never sees again.
        if (nullData == null) {
            nullData = new RouterData(null, new RouterRequestData());
        }
        if (nullData.getAnalysisData() == null) {
            nullData.setAnalysisData(new HashMap<String, Object>());
        }
        if (nullData.getRouterRequestData() == null) {
            nullData.setRouterRequestData(new RouterRequestData());
        }
        if (nullData.getRouterDecisionResultData() == null) {
            // The placeholder decision carries ROUTER_DECISION_FAIL, so reports made before any
            // decision exists still have an object to read destAdapterType and productType from.
            nullData.setRouterDecisionResultData(new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL, "decisionResult is null"));
        }
        if (nullData.getRouterReportData() == null) {
            nullData.setRouterReportData(new RouterReportData());
        }
        return nullData;
    }

    /**
     * Opens a load phase and must precede reportLoadEnd, which reads the load timestamp and
     * counter set here.
     */
    public static void reportLoadStart(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 4025535)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 4025535);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "loadStart");
        routerData = getNotNullData(routerData);
        // Resetting here restarts the loadTimes count that each reportLoadEnd call advances.
        routerData.getRouterReportData().resetLoadCount();
        routerData.getRouterReportData().setLoadStartTimeStamp(System.currentTimeMillis());
        // Copying keeps the keys added below out of the RouterData's own analysis map, which every
        // later report copies again as its base.
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, startStatus);
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("loadStart", data, null, null);
    }

    /**
     * Closes a load phase; this is the only report that needs a result object, and it turns that
     * result into a numeric code.
     */
    public static void reportLoadEnd(RouterData routerData, RouterLoadResultData loadResultData) {
        if (PatchProxy.isSupport(new Object[]{routerData, loadResultData}, null, changeQuickRedirect, 10875448)) {
            PatchProxy.accessDispatch(new Object[]{routerData, loadResultData}, null, changeQuickRedirect, 10875448);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "loadEnd");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        // toStatusCode maps success to 0, fail to 1 and downgrade to 2.
        data.put("code", toStatusCode(loadResultData.getResultCode()));
        data.put(payRouterStatusKey, "end");
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        // Each call advances the counter, so repeated loads after one reportLoadStart report a
        // rising loadTimes.
        data.put(loadTimesKey, routerData.getRouterReportData().incrementLoadCount());
        // routerDuration is measured from the load timestamp, while duration is measured from
        // reportRouterStart; reportAdapterConsume also rewrites the load timestamp, and either
        // value is -1 when its start was never recorded as a positive time.
        data.put("routerDuration", getDuration(routerData.getRouterReportData().getLoadStartTimeStamp()));
        data.put(durationKey, getDuration(routerData.getRouterReportData().getRouterStartTimeStamp()));
        data.put("productType", routerData.getRouterDecisionResultData().getProductType());
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("loadEnd", data, null, null);
    }

    public static void reportDecisionStart(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 4290424)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 4290424);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "decisionStart");
        routerData = getNotNullData(routerData);
        // This timestamp is the base for the duration in both reportDecisionEnd and
        // reportDecisionEndFail.
        routerData.getRouterReportData().setDecisionStartTimeStamp(System.currentTimeMillis());
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, startStatus);
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("decisionStart", data, null, null);
    }

    public static void reportDecisionEnd(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 7339631)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 7339631);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "decisionEnd");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, successStatus);
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        // Unlike the decision start, the end also records destType, the adapter the decision chose
        // to route to.
        data.put(destTypeKey, routerData.getRouterDecisionResultData().getDestAdapterType());
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        data.put(durationKey, getDuration(routerData.getRouterReportData().getDecisionStartTimeStamp()));
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("decisionEnd", data, null, null);
    }

    public static void reportDecisionEndFail(RouterData routerData, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{routerData, errorMessage}, null, changeQuickRedirect, 3193543)) {
            PatchProxy.accessDispatch(new Object[]{routerData, errorMessage}, null, changeQuickRedirect, 3193543);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "decisionEndFail");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        // Apart from the error message and the failure status, the fields match reportDecisionEnd,
        // so success and failure records can be compared on the same keys.
        data.put(errorMessageKey, errorMessage);
        data.put(payRouterStatusKey, failureStatus);
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        data.put(destTypeKey, routerData.getRouterDecisionResultData().getDestAdapterType());
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        data.put(durationKey, getDuration(routerData.getRouterReportData().getDecisionStartTimeStamp()));
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("decisionEndFail", data, null, null);
    }

    public static void reportDowngradeStart(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 6011915)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 6011915);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "downgradeStart");
        routerData = getNotNullData(routerData);
        // This timestamp is the base for the duration in reportDowngradeEnd and
        // reportDowngradeEndFail.
        routerData.getRouterReportData().setDowngradeStartTimeStamp(System.currentTimeMillis());
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, startStatus);
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        // Downgrade events go to the statistics channel instead of PayLogger, and because
        // reportStatistics adds routerType to data, the Cat event logged next carries it too.
        reportStatistics("", data, routerData);
        CatAnalyser.logEvent("downgradeStart", data, null, null);
    }

    public static void reportDowngradeEnd(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 3112960)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 3112960);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "downgradeEnd");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        data.put(destTypeKey, routerData.getRouterDecisionResultData().getDestAdapterType());
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        // Measured from reportDowngradeStart; without that call on this RouterData the value
        // depends on whatever timestamp RouterReportData already holds, and is -1 if that is not
        // positive.
        data.put(durationKey, getDuration(routerData.getRouterReportData().getDowngradeStartTimeStamp()));
        data.put(payRouterStatusKey, successStatus);
        reportStatistics("", data, routerData);
        CatAnalyser.logEvent("downgradeEnd", data, null, null);
    }

    public static void reportDowngradeEndFail(RouterData routerData, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{routerData, errorMessage}, null, changeQuickRedirect, 4332795)) {
            PatchProxy.accessDispatch(new Object[]{routerData, errorMessage}, null, changeQuickRedirect, 4332795);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "downgradeEndFail");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(currentTypeKey, routerData.getCurrentAdapterType());
        data.put(destTypeKey, routerData.getRouterDecisionResultData().getDestAdapterType());
        // Only this downgrade variant carries errorMessage.
        data.put(errorMessageKey, errorMessage);
        data.put(payRouterStatusKey, failureStatus);
        data.put(productTypeKey, routerData.getRouterDecisionResultData().getProductType());
        data.put(durationKey, getDuration(routerData.getRouterReportData().getDowngradeStartTimeStamp()));
        reportStatistics("", data, routerData);
        CatAnalyser.logEvent("downgradeEndFail", data, null, null);
    }

    /**
     * Sends the caller's map as given, with no analysis data copied in, and reportStatistics then
     * adds routerType to that same map.
     */
    public static void reportCommonError(RouterData routerData, Map<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{routerData, data}, null, changeQuickRedirect, 12237690)) {
            PatchProxy.accessDispatch(new Object[]{routerData, data}, null, changeQuickRedirect, 12237690);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "routerCommonError");
        routerData = getNotNullData(routerData);
        reportStatistics("", data, routerData);
        CatAnalyser.logEvent("routerCommonError", data, null, null);
    }

    public static int toStatusCode(RouterLoadResultData.LoadResultCode resultCode) {
        if (PatchProxy.isSupport(new Object[]{resultCode}, null, changeQuickRedirect, 2219664)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{resultCode}, null, changeQuickRedirect, 2219664);
        }
        RouteMonitor.reportRoute("RouterReportModule", "revertCode");
        // Any code outside the three handled cases falls through to -1.
        switch (resultCode) {
            case ROUTER_LOAD_SUCCESS:
                return 0;
            case ROUTER_LOAD_FAIL:
                return 1;
            case ROUTER_LOAD_DOWNGRADE:
                return 2;
        }
        return -1;
    }

    /**
     * Reports whether an adapter consumed the route, along with its message.
     */
    public static void reportAdapterConsume(RouterData routerData, PayRouterAdapterInterface.ConsumeResult consumeResult) {
        if (PatchProxy.isSupport(new Object[]{routerData, consumeResult}, null, changeQuickRedirect, 11814359)) {
            PatchProxy.accessDispatch(new Object[]{routerData, consumeResult}, null, changeQuickRedirect, 11814359);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "adapterConsumeResult");
        routerData = getNotNullData(routerData);
        // Restarts the load timer, so a following reportLoadEnd measures routerDuration from this
        // report rather than from reportLoadStart; the load count is not reset.
        routerData.getRouterReportData().setLoadStartTimeStamp(System.currentTimeMillis());
        Map<String, Object> param = new HashMap<>(routerData.getAnalysisData());
        param.put(payRouterStatusKey, startStatus);
        param.put("isConsume", consumeResult.isSuccess());
        param.put("message", consumeResult.getMessage());
        param.put(currentTypeKey, routerData.getCurrentAdapterType());
        reportStatistics("", param, routerData);
        CatAnalyser.logEvent("adapterConsume", param, null, null);

    }

    /**
     * Starts the whole routing run; the timestamp stored here is shared by the load and run end
     * reports.
     */
    public static void reportRouterStart(RouterData routerData) {
        if (PatchProxy.isSupport(new Object[]{routerData}, null, changeQuickRedirect, 14152595)) {
            PatchProxy.accessDispatch(new Object[]{routerData}, null, changeQuickRedirect, 14152595);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "routerStart");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        // reportLoadEnd, reportRouterEnd and reportRouterEndFail all compute their duration field
        // from this time, so this must be called first on the same RouterData.
        routerData.getRouterReportData().setRouterStartTimeStamp(System.currentTimeMillis());
        data.put(payRouterStatusKey, startStatus);
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("routerStart", data, null, null);
    }

    public static void reportRouterEnd(RouterData routerData, CompletionResult result) {
        if (PatchProxy.isSupport(new Object[]{routerData, result}, null, changeQuickRedirect, 14416048)) {
            PatchProxy.accessDispatch(new Object[]{routerData, result}, null, changeQuickRedirect, 14416048);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "routerEnd");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, successStatus);
        data.put(durationKey, getDuration(routerData.getRouterReportData().getRouterStartTimeStamp()));
        // successData holds the completion result's payload object itself, and result must be
        // non-null.
        data.put("successData", result.getData());
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("routerEnd", data, null, null);
    }

    public static void reportRouterEndFail(RouterData routerData, Map errorData) {
        if (PatchProxy.isSupport(new Object[]{routerData, errorData}, null, changeQuickRedirect, 12595246)) {
            PatchProxy.accessDispatch(new Object[]{routerData, errorData}, null, changeQuickRedirect, 12595246);
            return;
        }
        RouteMonitor.reportRoute("RouterReportModule", "routerEndFail");
        routerData = getNotNullData(routerData);
        Map<String, Object> data = new HashMap<>(routerData.getAnalysisData());
        data.put(payRouterStatusKey, failureStatus);
        data.put(durationKey, getDuration(routerData.getRouterReportData().getRouterStartTimeStamp()));
        // errorData is stored as one nested value rather than merged into the report's top-level
        // keys.
        data.put("errorData", errorData);
        PayLogger.logMap("", data, PayLogger.ROUTER_TAGS);
        CatAnalyser.logEvent("routerEndFail", data, null, null);
    }
}
