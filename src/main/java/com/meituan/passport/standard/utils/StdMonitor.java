/*
 * Samples passport-standard network events (request and response plugin timing, logouts and
 * oversize requests) and forwards the chosen ones to RaptorReporter.reportSampled. Each method
 * reads its rate from MonitorConfigUtils and draws from the shared random. It reports only when
 * the draw falls below the rate, and passes along the rate converted by toRatio. Every report uses
 * a single new map as both the Babel tags and the optional parameters.
 */
package com.meituan.passport.standard.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StdMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent as the businessVersion tag on both plugin timing reports.
     */
    public static final String BUSINESS_VERSION = "1";

    public static final String REQUEST_PLUGIN_TIME_KEY = "biz_passport_std_request_plugin_time";
    public static final String RESPONSE_PLUGIN_TIME_KEY = "biz_passport_std_response_plugin_time";
    public static final String LOGOUT_BIZ_KEY = "biz_passport_std_logout";
    public static final String REQUEST_OVERSIZE_KEY = "biz_passport_std_request_oversize";

    /**
     * Unseeded, so each process draws its own independent sequence.
     */
    public static final Random random = new Random();

    public static void reportRequestPlugin(String url, boolean hit, double time, String networkType) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(hit ? (byte) 1 : (byte) 0), new Double(time), networkType}, null, changeQuickRedirect, 13863462)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte(hit ? (byte) 1 : (byte) 0), new Double(time), networkType}, null, changeQuickRedirect, 13863462);
            return;
        }
        // Hit and miss requests use separate rates. Rates count out of 100000: nextInt(100000)
        // yields 0 to 99999, so a rate of 500 reports about 0.5% of calls, 0 never reports, and
        // 100000 or more always reports.
        int rate = hit ? MonitorConfigUtils.getStdRequestHitTime() : MonitorConfigUtils.getStdRequestNotHitTime();
        if (random.nextInt(100 * 1000) < rate) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", url);
            // Here handle carries the boolean hit, while reportResponsePlugin puts the response
            // code under the same key.
            map.put("handle", hit);
            map.put("networkType", networkType);
            map.put("businessVersion", BUSINESS_VERSION);
            // The same map is passed as both tags and optional params, so the $sr entry that
            // reportSampled adds lands in it as well.
            RaptorReporter.reportSampled(REQUEST_PLUGIN_TIME_KEY, map, time, map, MonitorConfigUtils.toRatio(rate));
        }
    }

    public static void reportResponsePlugin(String url, String code, double time, boolean hit, String networkType) {
        if (PatchProxy.isSupport(new Object[]{url, code, new Double(time), new Byte(hit ? (byte) 1 : (byte) 0), networkType}, null, changeQuickRedirect, 9273164)) {
            PatchProxy.accessDispatch(new Object[]{url, code, new Double(time), new Byte(hit ? (byte) 1 : (byte) 0), networkType}, null, changeQuickRedirect, 9273164);
            return;
        }
        // Response sampling also picks its rate by hit, but from a separate pair of config values.
        int rate = hit ? MonitorConfigUtils.getStdResponseHitTime() : MonitorConfigUtils.getStdResponseNotHitTime();
        if (random.nextInt(100 * 1000) < rate) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", url);
            map.put("handle", code);
            map.put("networkType", networkType);
            map.put("businessVersion", BUSINESS_VERSION);
            RaptorReporter.reportSampled(RESPONSE_PLUGIN_TIME_KEY, map, time, map, MonitorConfigUtils.toRatio(rate));
        }
    }

    public static void reportLogout(String url, String code, String networkType) {
        if (PatchProxy.isSupport(new Object[]{url, code, networkType}, null, changeQuickRedirect, 2953103)) {
            PatchProxy.accessDispatch(new Object[]{url, code, networkType}, null, changeQuickRedirect, 2953103);
            return;
        }
        int rate = MonitorConfigUtils.getStdLogout();
        if (random.nextInt(100 * 1000) < rate) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("URL", url);
            map.put("networkType", networkType);
            // Logout events carry a constant value of 1, so each report counts one occurrence
            // instead of a duration.
            RaptorReporter.reportSampled(LOGOUT_BIZ_KEY, map, 1, map, MonitorConfigUtils.toRatio(rate));
        }
    }

    public static void reportOversize(int size, String url, String networkType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size), url, networkType}, null, changeQuickRedirect, 11894873)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size), url, networkType}, null, changeQuickRedirect, 11894873);
            return;
        }
        int rate = MonitorConfigUtils.getStdRequestOversize();
        if (random.nextInt(100 * 1000) < rate) {
            Map<String, Object> map = new HashMap<>();
            // The request size is recorded under the code tag, and the metric value is the
            // constant 1.
            map.put("code", size);
            map.put("URL", url);
            map.put("networkType", networkType);
            RaptorReporter.reportSampled(REQUEST_OVERSIZE_KEY, map, 1, map, MonitorConfigUtils.toRatio(rate));
        }
    }
}
