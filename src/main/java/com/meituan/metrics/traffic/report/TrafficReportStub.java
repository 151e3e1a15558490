/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.metrics.traffic.report;

public final class TrafficReportStub {

}
