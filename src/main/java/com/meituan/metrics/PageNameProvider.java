package com.meituan.metrics;

/**
 * A page (activity or fragment) that names itself in the metrics reports.
 */
public interface PageNameProvider {
    String getName();
}
