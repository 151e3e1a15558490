package com.sankuai.xm.network.httpurlconnection.retry;

/**
 * Whether a failed request is sent again, and after how long.
 */
public interface RetryPolicy {

    /** attempt is the number of times the request has failed so far (1 after the first failure). */
    boolean shouldRetry(int attempt, int errorCode);

    long getRetryDelay(int attempt);
}
