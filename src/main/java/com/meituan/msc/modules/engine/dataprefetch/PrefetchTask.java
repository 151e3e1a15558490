/*
 * Holds the state of one prefetch request: its URL, descriptive fields, result code, attempt count
 * and error message. A task starts as "pending", and isDone becomes true once status is set to any
 * other value.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

public class PrefetchTask {
    public String url;

    public String label;

    public String queryString;

    public String version;

    public String token;

    public String configUrl;

    public String status;

    public int fetchCode;

    public int attemptCount;

    public boolean ready;

    public String errorMsg;

    public PrefetchTask(String url) {
        this.url = url;
        this.status = "pending";
    }

    public boolean isDone() {
        return !TextUtils.equals(status, "pending");
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }
}
