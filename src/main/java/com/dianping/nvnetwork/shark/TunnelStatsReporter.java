/*
 * Maps tunnel lifecycle events for a request onto the NVStatistics record keyed by its command,
 * writing timestamps with recordTimedEvent and marks with recordEvent. Requests with an empty
 * command are skipped.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.NVStatistics;
import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.utils.TextUtils2;

public class TunnelStatsReporter {
    /**
     * Event codes passed as the byte argument to both recording methods.
     */
    public static final byte EVENT_CONNECT = 0;
    public static final byte EVENT_SEND = 1;
    public static final byte EVENT_RECEIVE = 2;
    public static final byte EVENT_RESPONSE = 3;
    public static final byte EVENT_FINISH = 4;
    public static final byte EVENT_CANCEL = 5;

    /**
     * Only connect, send and response events write to the record here; receive, finish and other
     * codes leave it unchanged.
     */
    public static <C extends TunnelConnection> void recordTimedEvent(RequestPayload payload, C conn, long timestamp,
                                                                     int messageId, byte event) {
        String command = payload.command;
        if (TextUtils2.isEmpty(command)) {
            return;
        }
        NVStatistics.StatsRecord record = NVStatistics.getRecord(command);
        switch (event) {
            case EVENT_CONNECT:
                // The message id is stored together with the connect timestamp.
                record.setConnectTime(timestamp, messageId);
                break;

            case EVENT_SEND:
                record.setSendTime(timestamp);
                break;

            case EVENT_RECEIVE:
                break;

            case EVENT_RESPONSE:
                record.setResponseTime(timestamp);
                // The serialize type is recorded at response time together with the timestamp.
                record.setSerializeType(payload.serializeType);
                break;

            case EVENT_FINISH:
                break;

            default:
                break;
        }
    }

    /**
     * Connect, finish and cancel each set a mark on the record; any other event code changes
     * nothing.
     */
    public static <C extends TunnelConnection> void recordEvent(RequestPayload payload, C conn, byte event) {
        String command = payload.command;
        if (TextUtils2.isEmpty(command)) {
            return;
        }
        NVStatistics.StatsRecord record = NVStatistics.getRecord(command);
        switch (event) {
            case EVENT_CONNECT:
                record.markConnect();
                return;
            case EVENT_FINISH:
                record.markFinish();
                break;
            case EVENT_CANCEL:
                record.markCancel();
                break;
            default:
                break;
        }
    }
}
