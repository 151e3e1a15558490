/*
 * Base for outgoing packets: it records the request id when sending starts, while the success,
 * failure and retry hooks do nothing by default.
 */
package com.dianping.sdk.pike.packet;

public abstract class SendBean extends Packet {

    public static final String TAG = "SendBean";

    public String requestId;

    public String monitorCommand() {
        return "";
    }

    public void onSendStart(String requestId) {
        this.requestId = requestId;
    }

    public void onSendSuccess(long elapsed) {
    }

    public void onSendFailed(int code, long elapsed) {
    }

    public void onSendRetry() {
    }

}
