/*
 * Puts a retry step on the base failure path: each send failure raises the connection's retry
 * count and hands the connection to the RetryDelegate until the limit is passed, then falls
 * through to base handling.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;

public class RetryHandler<R extends ReplyBean> extends BaseHandler<R> {
    public RetryDelegate retryDelegate;

    public RetryHandler(RawClient client, Class<R> z, RetryDelegate retry) {
        this(client, z, "", -65, retry);
    }

    public RetryHandler(RawClient client, Class<R> z, String label, int failCode, RetryDelegate retry) {
        super(client, z, label, failCode);
        // Construction fails at once when no delegate is given, rather than at the first failure.
        if (retry == null) {
            throw new IllegalArgumentException("retryDelegate can not be null.");
        }
        retryDelegate = retry;
    }

    // Retries while attempts remain, otherwise hands the failure to the base handler.
    @Override
    public void onFailure(ConnectionCallback c, SendException e) {
        // The count rises before the check. With maxRetryCount 2, failures one and two retry and
        // the third is reported.
        c.retryCount++;
        if (c.retryCount <= c.maxRetryCount) {
            if (retryDelegate != null) {
                retryDelegate.retry(c);
            }
            return;
        }
        super.onFailure(c, e);
    }

}
