/*
 * Turns named risk events into monitor reports. reportEvent and reportEventWithUrl drop events
 * whose name is empty. Otherwise they pass the name, a code, a value cast to int and a last int to
 * MonitorReporter.reportPv. The URL variant also puts a non-empty URL into the "url" property of
 * the JSON payload. randomHit gives one-in-i sampling.
 */
package com.meituan.android.risk.mapi.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class RiskReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DPID_FAIL = "risk_dpid_fail";
    public static final String DP_ACCOUNT_FAIL = "risk_dp_account_fail";
    public static final String EP_ACCOUNT_FAIL = "risk_ep_account_fail";
    public static final String HTTP_ERROR_CODE = "risk_http_error_code";
    public static final String INTERCEPT = "risk_intercept";
    public static final String INTERCEPT_H5_DUP = "risk_intercept_h5_dup";
    public static final String INTERCEPT_SIG = "risk_intercept_sig";
    public static final String MT_ACCOUNT_FAIL = "risk_mt_account_fail";
    public static final String PARSE_MTSI_FAIL = "risk_parse_mtsi_fail";
    public static final String RESPONSE_BAD = "risk_response_bad";
    public static final int SAMPLE_LIMIT = 900;
    public static final String SIG_CONSUME = "risk_sig_consume";
    public static final String SIG_FAIL = "risk_sig_fail";
    public static final String UUID_FAIL = "risk_uuid_fail";

    public static boolean randomHit(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, 11478467)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, 11478467)).booleanValue();
        }
        // nextInt(i) returns 0 to i-1, so adding 1 equals i for exactly one of i outcomes; with i
        // = 900 the chance is 1/900. i must be positive, or Random throws
        // IllegalArgumentException.
        return new Random().nextInt(i) + 1 == i;
    }

    public static void reportEvent(String str, int i, long j, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Long(j), new Integer(i2)}, null, changeQuickRedirect, 16179253)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Long(j), new Integer(i2)}, null, changeQuickRedirect, 16179253);
        } else if (TextUtils.isEmpty(str)) {
        } else {
            // The long value is cast to int, so only its low 32 bits reach reportPv. An empty
            // JsonObject is sent rather than null, so the payload text is "{}".
            MonitorReporter.reportPv(str, i, (int) j, new JsonObject(), i2);
        }
    }

    public static void reportEventWithUrl(String str, int i, long j, String str2, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Long(j), str2, new Integer(i2)}, null, changeQuickRedirect, 6872083)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Long(j), str2, new Integer(i2)}, null, changeQuickRedirect, 6872083);
        } else if (TextUtils.isEmpty(str)) {
        } else {
            JsonObject jsonObject = new JsonObject();
            // A null or empty URL leaves the payload as "{}".
            if (!TextUtils.isEmpty(str2)) {
                jsonObject.addProperty("url", str2);
            }
            MonitorReporter.reportPv(str, i, (int) j, jsonObject, i2);
        }
    }
}
