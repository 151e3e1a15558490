package com.meituan.qcs.android.location.client;

import java.util.Map;

/**
 * Extra facts the app adds to each location report, e.g. the current order.
 */
public interface CacheEntry {
    Map<String, String> toMap();
}
