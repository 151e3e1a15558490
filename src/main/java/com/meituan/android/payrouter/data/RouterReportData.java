/*
 * Serializable holder for the timing and load-count figures of one routing run, with a route
 * report on every accessor. Timestamps stay 0 until their setter runs. loadCount starts at 0,
 * incrementLoadCount raises it and returns the new value, and resetLoadCount sets it back to 0.
 */
package com.meituan.android.payrouter.data;

import android.support.annotation.Keep;

import com.meituan.android.payrouter.utils.RouteMonitor;

import java.io.Serializable;

@Keep
public class RouterReportData implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read saved instances as long as the field
     * layout stays compatible.
     */
    public static final long serialVersionUID = -5416920742383654601L;
    public long routerStartTimeStamp;//整个路由流程开始的时间
    public long loadStartTimeStamp;//远端加载开始时间
    public long downgradeStartTimeStamp;//降级的响应时间
    public long decisionStartTimeStamp;//路由决策开始时间
    /**
     * Number of loads counted so far. In this class it changes only through incrementLoadCount and
     * resetLoadCount, though the field is public.
     */
    public int loadCount;

    public RouterReportData() {
        // The explicit zero matches the Java default and is the same value resetLoadCount
        // restores.
        loadCount = 0;
    }

    public long getRouterStartTimeStamp() {
        RouteMonitor.reportRoute("RouterReportData","getRouterStartTimeStamp");
        return routerStartTimeStamp;
    }

    public void setRouterStartTimeStamp(long routerStartTimeStamp) {
        RouteMonitor.reportRoute("RouterReportData","setRouterStartTimeStamp");
        this.routerStartTimeStamp = routerStartTimeStamp;
    }

    public long getLoadStartTimeStamp() {
        RouteMonitor.reportRoute("RouterReportData","getLoadStartTimeStamp");
        return loadStartTimeStamp;
    }

    public void setLoadStartTimeStamp(long loadStartTimeStamp) {
        RouteMonitor.reportRoute("RouterReportData","setLoadStartTimeStamp");
        this.loadStartTimeStamp = loadStartTimeStamp;
    }

    public long getDowngradeStartTimeStamp() {
        RouteMonitor.reportRoute("RouterReportData","getDowngradeStartTimeStamp");
        return downgradeStartTimeStamp;
    }

    public void setDowngradeStartTimeStamp(long downgradeStartTimeStamp) {
        RouteMonitor.reportRoute("RouterReportData","setDowngradeStartTimeStamp");
        this.downgradeStartTimeStamp = downgradeStartTimeStamp;
    }

    public long getDecisionStartTimeStamp() {
        RouteMonitor.reportRoute("RouterReportData","getDecisionStartTimeStamp");
        return decisionStartTimeStamp;
    }

    public void setDecisionStartTimeStamp(long decisionStartTimeStamp) {
        RouteMonitor.reportRoute("RouterReportData","setDecisionStartTimeStamp");
        this.decisionStartTimeStamp = decisionStartTimeStamp;
    }

    public int getLoadCount() {
        RouteMonitor.reportRoute("RouterReportData","getLoadCount");
        return loadCount;
    }

    public int incrementLoadCount() {
        RouteMonitor.reportRoute("RouterReportData","incrementLoadCount");
        // Pre-increment returns the updated count: starting from 0, the first call returns 1 and
        // the second returns 2.
        return ++loadCount;
    }

    public void resetLoadCount() {
        RouteMonitor.reportRoute("RouterReportData","resetLoadCount");
        loadCount = 0;
    }
}
