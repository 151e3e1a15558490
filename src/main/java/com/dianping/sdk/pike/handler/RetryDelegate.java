package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.service.ConnectionCallback;

/**
 * Sends a request again (a retry handler asks it while retries remain).
 */
public interface RetryDelegate {
    void retry(ConnectionCallback connection);
}
