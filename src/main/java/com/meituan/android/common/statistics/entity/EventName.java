package com.meituan.android.common.statistics.entity;

/**
 * The kinds of analytics event.
 */
public enum EventName {
    MGE,
    MODEL_VIEW,
    CLICK,
    PAGE_VIEW,
    PAGE_DISAPPEAR,
    ORDER,
    PAY
}
