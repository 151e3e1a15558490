package com.meituan.metrics;

/**
 * A container activity that tells the class of the page it shows, for the metrics reports.
 */
public interface PageClassProvider {
    Class<?> getPageClass();
}
