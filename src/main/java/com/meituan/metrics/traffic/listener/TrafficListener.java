package com.meituan.metrics.traffic.listener;

/**
 * Common type of the traffic listeners; the registry hands each one the callbacks of the
 * sub-interfaces that it implements.
 */
public interface TrafficListener {
}
