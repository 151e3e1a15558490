/*
 * Serializable record of one routing pass: router type, adapter type in use, router id, analysis
 * values, report data, request inputs and the decision result. Three getters give defaults instead
 * of null. Analysis data falls back to a fresh empty map and the decision result to a failure
 * result, and request data is created and kept. Each accessor defers to PatchProxy when it reports
 * support, and otherwise logs its own name through RouteMonitor.reportRoute before touching the
 * field. @Keep stops code shrinking from removing or renaming the class.
 */
package com.meituan.android.payrouter.router;

import android.support.annotation.Keep;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.payrouter.constants.RouterConstants;
import com.meituan.android.payrouter.data.RouterReportData;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RouterData implements Serializable{
    /**
     * Fixed version id; Java deserialization rejects a stream whose stored id differs from this
     * value.
     */
    public static final long serialVersionUID = 2234401281904635517L;
    public static ChangeQuickRedirect changeQuickRedirect;

    @RouterConstants.RouterType
    public String routerType;

    @RouterAdapterConstants.AdapterType
    public String currentAdapterType;

    public String routerUniqueId;

    public Map<String, Object> analysisData;

    //RouterReportData为上报数据集合
    public RouterReportData routerReportData;

    /**
     * Transient, so Java serialization drops it. After deserialization it is null until
     * getRouterRequestData builds an empty RouterRequestData or a setter supplies one.
     */
    public transient RouterRequestData routerRequestData;

    public RouterDecisionResultData routerDecisionResultData;

    /**
     * Only the type and request data are set here. The id, adapter type, analysis, report and
     * decision fields stay null until their setters run.
     */
    public RouterData(@RouterConstants.RouterType String routerType, RouterRequestData routerRequestData) {
        if (PatchProxy.isSupport(new Object[]{routerType, routerRequestData}, this, changeQuickRedirect, 11633603)) {
            PatchProxy.accessDispatch(new Object[]{routerType, routerRequestData}, this, changeQuickRedirect, 11633603);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "constructor");
        this.routerType = routerType;
        this.routerRequestData = routerRequestData;
    }

    public Map<String, Object> getAnalysisData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13157732)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13157732);
        }
        RouteMonitor.reportRoute("RouterData", "getAnalysisData");
        // The empty map is not stored in the field, so entries put into it are lost; use
        // setAnalysisData to keep values. Each call made while the field is null returns a new
        // map.
        if (analysisData == null) {
            return new HashMap<>();
        }
        return analysisData;
    }

    public String getCurrentAdapterType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13753423)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13753423);
        }
        RouteMonitor.reportRoute("RouterData", "getCurrentAdapterType");
        return currentAdapterType;
    }

    public RouterDecisionResultData getRouterDecisionResultData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8995235)) {
            return (RouterDecisionResultData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8995235);
        }
        RouteMonitor.reportRoute("RouterData", "getRouterDecisionResultData");
        // With no decision stored, callers get a ROUTER_DECISION_FAIL result with the message
        // "DecisionResultData is null" and a null first argument. It is built on each call and not
        // saved, so a later setRouterDecisionResultData takes effect.
        return routerDecisionResultData == null ? new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL, "DecisionResultData is null") : routerDecisionResultData;
    }

    public RouterReportData getRouterReportData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5139473)) {
            return (RouterReportData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5139473);
        }
        RouteMonitor.reportRoute("RouterData", "getRouterReportData");
        // May return null; unlike the analysis and decision getters, no default is made here.
        return routerReportData;
    }

    public RouterRequestData getRouterRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6601406)) {
            return (RouterRequestData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6601406);
        }
        RouteMonitor.reportRoute("RouterData", "getRouterRequestData");
        // Unlike the other fallbacks, this one is stored, so repeated calls return the same object
        // and changes to it persist. It also covers the null left by deserialization.
        if (routerRequestData == null) {
            routerRequestData = new RouterRequestData();
        }
        return routerRequestData;
    }

    public String getRouterType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14952547)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14952547);
        }
        RouteMonitor.reportRoute("RouterData", "getRouterType");
        return routerType;
    }

    public String getRouterUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11967241)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11967241);
        }
        RouteMonitor.reportRoute("RouterData", "getRouterUniqueId");
        return routerUniqueId;
    }

    public void setAnalysisData(Map<String, Object> analysisData) {
        if (PatchProxy.isSupport(new Object[]{analysisData}, this, changeQuickRedirect, 16080953)) {
            PatchProxy.accessDispatch(new Object[]{analysisData}, this, changeQuickRedirect, 16080953);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setAnalysisData");
        // Replaces the map reference. Passing null makes getAnalysisData hand out new empty maps
        // again.
        this.analysisData = analysisData;
    }

    public void setCurrentAdapterType(String currentAdapterType) {
        if (PatchProxy.isSupport(new Object[]{currentAdapterType}, this, changeQuickRedirect, 2609434)) {
            PatchProxy.accessDispatch(new Object[]{currentAdapterType}, this, changeQuickRedirect, 2609434);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setCurrentAdapterType");
        this.currentAdapterType = currentAdapterType;
    }

    public void setRouterDecisionResultData(RouterDecisionResultData routerDecisionResultData) {
        if (PatchProxy.isSupport(new Object[]{routerDecisionResultData}, this, changeQuickRedirect, 11212999)) {
            PatchProxy.accessDispatch(new Object[]{routerDecisionResultData}, this, changeQuickRedirect, 11212999);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setRouterDecisionResultData");
        // Passing null brings back the failure fallback in getRouterDecisionResultData.
        this.routerDecisionResultData = routerDecisionResultData;
    }

    public void setRouterReportData(RouterReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, this, changeQuickRedirect, 9881082)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, this, changeQuickRedirect, 9881082);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setRouterReportData");
        this.routerReportData = reportData;
    }

    public void setRouterRequestData(RouterRequestData routerRequestData) {
        if (PatchProxy.isSupport(new Object[]{routerRequestData}, this, changeQuickRedirect, 257835)) {
            PatchProxy.accessDispatch(new Object[]{routerRequestData}, this, changeQuickRedirect, 257835);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setRouterRequestData");
        // null is allowed; the next getRouterRequestData then makes and keeps a new empty request.
        this.routerRequestData = routerRequestData;
    }

    public void setRouterType(String routerType) {
        if (PatchProxy.isSupport(new Object[]{routerType}, this, changeQuickRedirect, 2883678)) {
            PatchProxy.accessDispatch(new Object[]{routerType}, this, changeQuickRedirect, 2883678);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setRouterType");
        this.routerType = routerType;
    }

    public void setRouterUniqueId(String routerUniqueId) {
        if (PatchProxy.isSupport(new Object[]{routerUniqueId}, this, changeQuickRedirect, 12499101)) {
            PatchProxy.accessDispatch(new Object[]{routerUniqueId}, this, changeQuickRedirect, 12499101);
            return;
        }
        RouteMonitor.reportRoute("RouterData", "setRouterUniqueId");
        this.routerUniqueId = routerUniqueId;
    }
}
