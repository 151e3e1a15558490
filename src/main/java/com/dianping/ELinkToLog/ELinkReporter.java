/*
 * Lazily created singleton that turns one finished request into a Babel log entry tagged ELink on
 * the general channel. The entry's optional map carries the original request, a status object
 * built by the caller, timing, environment identity and the sample rate looked up by the request's
 * app key.
 */
package com.dianping.ELinkToLog;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ELinkReporter {
    /**
     * 请求参数中附加信息的 key
     */
    public static String extraInfoKey = "elinkExtraInfo";

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ELinkReporter instance = null;

    public static ELinkReporter getInstance() {
        if (instance == null) {
            synchronized (ELinkReporter.class) {
                if (instance == null) {
                    instance = new ELinkReporter();
                }
            }
        }
        return instance;
    }


    void reportRequest(final JSONObject params, final JSONObject response, final long startTime, final long endTime, String type) {
        Map<String, Object> optionalParams = new HashMap<>();
        JSONObject extraInfo = params.optJSONObject(extraInfoKey);
        // appkey stays null when the request has no extra-info object, and is empty when that
        // object lacks appKey. Either value is handed to getSampleRate as is.
        String appkey = null;
        if (extraInfo != null){
            appkey = extraInfo.optString("appKey");
        }
        String unionId = "";
        String appName = "";
        if (com.meituan.android.common.babel.BabelReporter.getEnvironment() != null) {
            unionId = com.meituan.android.common.babel.BabelReporter.getEnvironment().getUnionId();
            appName = com.meituan.android.common.babel.BabelReporter.getEnvironment().getAppName();
        }
        optionalParams.put("unionId", unionId);
        optionalParams.put("stage", "mrn_runtime");
        optionalParams.put("dev", ELinkUtils.isDebugMode());
        optionalParams.put("isWxEnv", false);
        optionalParams.put("client", "mrn");
        // The duration is the passed-in end minus start, for example 1500 - 1200 = 300 ms, while
        // the timestamp is taken when the report is built.
        optionalParams.put("duration", endTime - startTime);
        optionalParams.put("timestamp", System.currentTimeMillis());
        optionalParams.put("appName", appName);
        optionalParams.put("request", params);
        optionalParams.put("response", response);
        optionalParams.put("$sr", ELinkConfig.getInstance().getSampleRate(appkey));
        // Only the exact type "request" maps to mrn-request; any other value, null included, is
        // labelled mrn-mapi.
        optionalParams.put("httpClient", "request".equals(type) ? "mrn-request" : "mrn-mapi");

        com.meituan.android.common.babel.BabelClient.log(new Log.Builder("").tag("ELink")
                .generalChannelStatus(true)
                .reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .optional(optionalParams)
                .value(1L)
                .build());
    }

}
