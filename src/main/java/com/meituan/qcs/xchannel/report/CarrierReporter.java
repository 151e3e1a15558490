/*
 * Sends analytics events on Carrier's "xchannel" channel. Each info map is stamped with network
 * and app state, turned into JSON with Gson, and logged under the event name.
 */
package com.meituan.qcs.xchannel.report;

import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.xchannel.util.GsonProvider2;
import com.meituan.qcs.xchannel.util.LogUtils;

import java.util.Map;

public class CarrierReporter {

    public static final String channel = "xchannel";

    public static final String connectResultEvent = "connect_result";
    public static final String connectInfo = "connect_info";
    public static final String disconnectEvent = "disconnect";
    public static final String requestTimeoutInfo = "request_timeout_info";
    public static final String encodeSizeException = "encode_size_exception";
    public static final String handleMessageException = "handle_message_exception";
    public static final String runnableMapSize = "runnable_map_size";

    public static void sendReport(String event, Map<String, Object> info) {
        // The caller's map is changed in place, so it must be non-null and mutable.
        AppStateTracker.getInstance().fillStatus(info);
        String value = GsonProvider2.getGson().toJson(info);
        // The JSON is traced only when debug logging is on, and the event is sent either way.
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("carrier: " + value);
        }
        Carrier.logEvent(channel, event, value);
    }
}
