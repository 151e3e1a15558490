/*
 * Contract for receiving one data record per API call.
 */
package com.meituan.msi.metrics;

/**
 * 上报api调用
 */
public interface ApiCallListener {
    void onApiCall(ApiCallEvent.Data data);
}
