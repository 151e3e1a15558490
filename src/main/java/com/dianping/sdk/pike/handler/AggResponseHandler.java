package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.RetryStatusPacket;
import com.dianping.sdk.pike.packet.SendBean;

/**
 * Takes the server's answers to the aggregation requests (commands 31 and 32): each is logged
 * with its business, request and status, and whether the server asks for the request again.
 */
public class AggResponseHandler implements BatchHandler<RetryStatusPacket> {

    public static final String TAG = "PikeAggResponseHandler";

    @Override
    public Class<RetryStatusPacket> getMessageClass() {
        return RetryStatusPacket.class;
    }

    @Override
    public void onMessage(RetryStatusPacket reply) {
        PikeLog.logWarnVerbose(TAG, "agg response biz:" + reply.biz + " requestId:" + reply.requestId
                + " status:" + reply.status + (reply.isNeedRetry() || reply.isRetryType() ? " retry" : ""));
    }

    @Override
    public void onAck(int length) {
    }

    @Override
    public String getDescription(SendBean sendBean) {
        return "agg response";
    }

    @Override
    public int getErrorCode(SendBean sendBean) {
        // As AggMessageHandler: -65 asks for the request's own error code.
        return -65;
    }

    @Override
    public int getFailCode() {
        return -72;
    }
}
