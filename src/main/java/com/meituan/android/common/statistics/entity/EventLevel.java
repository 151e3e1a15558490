package com.meituan.android.common.statistics.entity;

/**
 * How soon an analytics event is sent.
 */
public enum EventLevel {
    NORMAL,
    URGENT
}
