/*
 * Single accessor for a trace id; TraceIdModel returns its parsed, possibly null, value.
 */
package com.sankuai.android.spawn.base;

/**
 * 提供traceId获取的接口
 */
public interface TraceIdProvider {

	String getTraceId();

}
