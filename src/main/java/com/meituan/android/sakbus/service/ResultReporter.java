/*
 * Channel back from a created view: it exposes service, Context, target and trace id, and receives
 * error, progress and key-value event reports.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public interface ResultReporter {
    String getServiceName();

    Context getContext();

    String getTarget();

    void onError(int code, String detail);

    void onProgress(int code, int progressCode);

    void onEvent(String key, String value, String detail);

    String getTraceId();

}
