package com.meituan.android.common.aidata.data;

/**
 * 实时数据订阅的事件过滤参数
 */
public class EventParams {
}
