/*
 * Contract for sending one API-call metrics record described by a CallInfo.
 */
package com.meituan.msi.metrics;

/**
 * {@link ApiCallMetrics}
 */
public interface IReportApiCall {
    void reportApiCall(ApiCallMetrics.CallInfo callInfo);
}
