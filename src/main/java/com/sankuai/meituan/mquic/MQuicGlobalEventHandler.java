package com.sankuai.meituan.mquic;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Events of the native QUIC library that belong to no connection. Log events are written to the
 * QUIC log; the others are only logged by their code.
 */
public class MQuicGlobalEventHandler {

    public static void processQuicEvent(int eventCode, int streamId, byte[] body, int length, HashMap<String, String> info) {
        if (eventCode == MQuicAsyncClient.QUIC_EVENT_LOG) {
            if (body != null) {
                QuicLog.logInfo(new String(body, 0, Math.min(length, body.length), Charset.forName("UTF-8")));
            }
            return;
        }
        QuicLog.logInfo("global event " + eventCode + " stream " + streamId + (info == null ? "" : " " + info));
    }
}
