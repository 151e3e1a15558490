package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Keeps the last host that could not be resolved, with its error.
 */
public class CommitGapCollector {

    public final Context context;
    public volatile String lastFailedHost;
    public volatile Exception lastError;

    public CommitGapCollector(Context context) {
        this.context = context;
    }

    public void collect(String host, Exception error) {
        lastFailedHost = host;
        lastError = error;
    }
}
