package com.meituan.android.common.aidata.cache.result;

/**
 * 事件缓存表一次写入或删除的结果；调用方还没有读它的字段
 */
public class CacheResult {
}
