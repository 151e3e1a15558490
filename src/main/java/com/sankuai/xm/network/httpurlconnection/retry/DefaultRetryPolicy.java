package com.sankuai.xm.network.httpurlconnection.retry;

import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionUtil;

/**
 * Sends a request that got no reply again, up to MAX_RETRIES times, waiting one more second each
 * time; a reply with an error status is not retried.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    public static final int MAX_RETRIES = 2;
    public static final long RETRY_DELAY_MILLIS = 1000;

    @Override
    public boolean shouldRetry(int attempt, int errorCode) {
        return errorCode == HttpUrlConnectionUtil.ERROR_NO_RESPONSE && attempt <= MAX_RETRIES;
    }

    @Override
    public long getRetryDelay(int attempt) {
        return RETRY_DELAY_MILLIS * attempt;
    }
}
