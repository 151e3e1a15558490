package com.meituan.metrics.net.model;

/**
 * Body of the collector's answer to a metrics or crash upload; the callers only check that the
 * call succeeded.
 */
public class MetricsResponse {
}
