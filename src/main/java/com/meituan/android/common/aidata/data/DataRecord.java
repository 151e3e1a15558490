package com.meituan.android.common.aidata.data;

/**
 * 一条缓存的埋点事件记录（事件缓存表存取、数据转化器转化的单位）；调用方还没有读写它的字段
 */
public class DataRecord {
}
