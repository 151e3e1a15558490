/*
 * Sends a RouterReportData to the analytics and monitoring backends. report() passes the optional
 * LX payload to PayStaticsUtils.logEvent and the optional Raptor payload to CatAnalyser.logCustom,
 * each only when present. It then hands the same data to reportLxData, which returns early unless
 * PayRouter is enabled and an LX payload exists.
 */
package com.meituan.android.payrouter.utils.report;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.payrouter.remake.PayRouter;

/**
 * 数据上报的接口
 */
public class ReportManager2 {

    private static PayRouterReporter instance;

    /**
     * Creates the PayRouterReporter on the first call and returns the cached one afterwards.
     */
    public static PayRouterReporter getInstance() {
        if (instance == null) {
            instance = new PayRouterReporter();
        }
        return instance;
    }

    public void reportLxData(final RouterReportData reportData) {
        // The argument must be non-null and PayRouter.isEnabled() must return true before the
        // payload is read.
        if (reportData == null || !PayRouter.isEnabled()) {
            return;
        }
        LXData lxData = reportData.getLxData();
        if (lxData == null) {
            return;
        }
        // The serialized result is not used further
        GsonUtils2.getFixedNumberGson().toJson(lxData);
    }

    /**
     * 上报lx+raptor
     *
     * @param reportData RouterReportData 包含了自定义参数,lxData 和 raptorData
     *                 lxData ---->     PageInfoKey,bid,valLab,cid,businessKey,isMis
     *                 raptorData ---->     command,custom
     */
    public void report(RouterReportData reportData) {
        // A null report sends nothing. After that, each payload is checked separately, so a report
        // may carry only one of them.
        if (reportData == null) {
            return;
        }
        LXData lxData = reportData.getLxData();
        if (lxData != null) {
            // The arguments follow logEvent's parameter order: page key, bid, value map, cid,
            // business key, mis flag.
            PayStaticsUtils.logEvent(
                    lxData.getPageInfoKey()
                    , lxData.getBid()
                    , lxData.getValLab()
                    , lxData.getCid()
                    , lxData.getBusinessKey()
                    , lxData.isMis());
        }
        RaptorData raptorData = reportData.getRaptorData();
        if (raptorData != null) {
            // The custom map goes out as is, including any extras merged through RouterReportData.
            CatAnalyser.logCustom(raptorData.getCommand(), raptorData.getCustom(), null, null);
        }
        // Runs after both sends and applies its own checks, so it has no effect on whether the two
        // calls above happen.
        reportLxData(reportData);
    }

}
