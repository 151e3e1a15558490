/*
 * Judges a parsed reply by its status. An OK status goes to onReply. A retry the server asks for
 * goes to the RetryDelegate while attempts remain. Anything else, including an unparsable packet,
 * goes to notifyFailure with a label and error code.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.utils.TextUtils2;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;

public class StatusRetryHandler<R extends ReplyBean> extends RetryHandler<R> {

    public StatusRetryHandler(RawClient client, Class<R> z, RetryDelegate retry) {
        super(client, z, retry);
    }

    public StatusRetryHandler(RawClient client, Class<R> z, String label, int failCode, RetryDelegate retry) {
        super(client, z, label, failCode, retry);
    }

    @Override
    public void handleMessage(ConnectionCallback c, DownPacket packet) {
        R reply = parseReply(packet);
        String requestName = label;
        // An empty label, as set by the three-argument constructor, is replaced by the
        // per-connection label.
        if (TextUtils2.isEmpty(requestName)) {
            requestName = getLabel(c);
        }
        int errorCode = failCode;
        // -65 is the failCode the shorter constructor passes, so in that case the code comes from
        // getErrorCode(c).
        if (errorCode == -65) {
            errorCode = getErrorCode(c);
        }
        if (reply != null && reply.isStatusOk()) {
            onReply(c, reply, requestName + " success.");
            return;
        }

        // Retry when the server asks for it and attempts remain.
        boolean retryAble = false;
        // retryCount is shared with onFailure, so transport failures and retry statuses draw on
        // the same maxRetryCount. A null connection skips the retry and is reported as failed.
        if (reply != null && reply.isNeedRetry() && c != null) {
            c.retryCount++;
            if (c.retryCount <= c.maxRetryCount && retryDelegate != null) {
                retryDelegate.retry(c);
                retryAble = true;
            }
        }
        if (!retryAble) {
            notifyFailure(c, errorCode, requestName + " failed, reason: server status err.");
        }
    }
}
