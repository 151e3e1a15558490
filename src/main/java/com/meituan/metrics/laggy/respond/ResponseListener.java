package com.meituan.metrics.laggy.respond;

import com.meituan.metrics.laggy.respond.model.PageResponseMetric;

/**
 * Hears the page responses as they are reported.
 */
public interface ResponseListener {
    void onResponse(PageResponseMetric metric);
}
