package com.meituan.android.common.statistics.dispatcher;

/**
 * 订阅埋点事件时的过滤配置
 */
public class FilterConfig {
}
