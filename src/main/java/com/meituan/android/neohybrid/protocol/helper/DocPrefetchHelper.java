/*
 * Prefetches page documents over the network. init receives a PrefetchRequest with key, URLs, HTTP
 * method, headers, timeout, retry flag and Context, and prefetch takes the PrefetchCallback for
 * the outcome.
 */
package com.meituan.android.neohybrid.protocol.helper;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface DocPrefetchHelper {
    void init(PrefetchRequest request);

    public interface PrefetchRequest {
        String getKey();

        boolean isPrefetchEnabled();

        List<String> getUrls();

        Context getContext();

        long getTimeout();

        String getMethod();

        Map<String, String> headers();

        String url();

        boolean isRetry();
    }

    public interface PrefetchCallback {
        void onError(int errorCode, String errorMsg);

        /**
         * Success carries the URL, ETag, body text, content encoding and type, plus an int network
         * mode.
         */
        void onSuccess(String url, String etag, String responseBody, String contentEncoding, String contentType, int networkMode);
    }

    void prefetch(PrefetchCallback callback);
}
