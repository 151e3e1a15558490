/*
 * Defines the event names and codes used for risk monitoring and forwards events to
 * MonitorReporter.reportPageView. reportEvent and reportEventWithUrl drop calls whose event name
 * is empty, narrow the long count to an int for the duration argument, and build the extra JSON,
 * which is either empty or holds a url property. isSampled is a separate random one-in-N test for
 * callers. shouldSample, report and reportWithUrl only delegate to those three.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class RiskReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    //安卓风控 初次拦截
    public static final String INTERCEPT = "risk_intercept";

    //安卓风控 存在SIG拦截上报
    public static final String INTERCEPT_SIG = "risk_intercept_sig";

    //安卓风控 使用SIG次数
    public static final String SIG_CONSUME = "risk_sig_consume";

    //安卓风控 H5拦截检测
    public static final String INTERCEPT_H5_DUP = "risk_intercept_h5_dup";

    public static final String MT_ACCOUNT_FAIL = "risk_mt_account_fail";
    public static final String DP_ACCOUNT_FAIL = "risk_dp_account_fail";
    public static final String EP_ACCOUNT_FAIL = "risk_ep_account_fail";

    public static final String UUID_FAIL = "risk_uuid_fail";
    public static final String DPID_FAIL = "risk_dpid_fail";
    public static final String SIG_FAIL = "risk_sig_fail";
    public static final String RESPONSE_BAD = "risk_response_bad";
    public static final String PARSE_MTSI_FAIL = "risk_parse_mtsi_fail";

    public static final String HTTP_ERROR_CODE = "risk_http_error_code";
    public static final int CODE_901 = 901;
    public static final int CODE_902 = 902;

    //重发次数
    public static final String RESEND_COUNT = "risk_resend_count";

    //重发失败
    public static final String RESEND_FAIL = "risk_resend_fail";


    public static boolean isSampled(int sampleDenominator) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sampleDenominator)}, null, changeQuickRedirect, 7240456)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(sampleDenominator)}, null, changeQuickRedirect, 7240456);
        }
        // A new Random is built on each call. nextInt(n) yields 0 to n-1, so after adding one the
        // value equals n in exactly one case. With n = 100 the chance is 1 in 100, and with n = 1
        // the result is always true. A zero or negative n makes nextInt throw
        // IllegalArgumentException, which is not caught here.
        Random random = new Random();
        int nextInt = random.nextInt(sampleDenominator) + 1;
        return nextInt == sampleDenominator;
    }

    /**
     * 简单的上报
     */
    public static void reportEvent(String event, int value, long num, int sampleDenominator) {
        if (PatchProxy.isSupport(new Object[]{event, new Integer(value), new Long(num), new Integer(sampleDenominator)}, null, changeQuickRedirect, 10410565)) {
            PatchProxy.accessDispatch(new Object[]{event, new Integer(value), new Long(num), new Integer(sampleDenominator)}, null, changeQuickRedirect, 10410565);
            return;
        }
        // A null or empty event name is dropped without reporting anything.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // value fills reportPageView's isSuccess argument and num its duration. The cast keeps
        // only the low 32 bits of num, so 4294967297L arrives as 1. The empty JsonObject is sent
        // as the string {}.
        MonitorReporter.reportPageView(event, value, (int) num, new JsonObject(), sampleDenominator);
    }

    /**
     * 上报event和具体的url
     */
    public static void reportEventWithUrl(String event, int value, long num, String url, int sampleDenominator) {
        if (PatchProxy.isSupport(new Object[]{event, new Integer(value), new Long(num), url, new Integer(sampleDenominator)}, null, changeQuickRedirect, 14935870)) {
            PatchProxy.accessDispatch(new Object[]{event, new Integer(value), new Long(num), url, new Integer(sampleDenominator)}, null, changeQuickRedirect, 14935870);
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JsonObject extra = new JsonObject();
        // The url property is added only when url is non-empty, so an empty url sends the same {}
        // as reportEvent.
        if (!TextUtils.isEmpty(url)) {
            extra.addProperty("url", url);
        }
        MonitorReporter.reportPageView(event, value, (int) num, extra, sampleDenominator);
    }

    /**
     * Same as {@link #isSampled(int)}.
     */
    public static boolean shouldSample(int sampleDenominator) {
        return isSampled(sampleDenominator);
    }

    /**
     * Same as {@link #reportEvent(String, int, long, int)}.
     */
    public static void report(String event, int value, long num, int sampleDenominator) {
        reportEvent(event, value, num, sampleDenominator);
    }

    /**
     * Same as {@link #reportEventWithUrl(String, int, long, String, int)}.
     */
    public static void reportWithUrl(String event, int value, long num, String url, int sampleDenominator) {
        reportEventWithUrl(event, value, num, url, sampleDenominator);
    }
}
