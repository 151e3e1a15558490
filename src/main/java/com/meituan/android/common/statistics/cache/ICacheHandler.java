package com.meituan.android.common.statistics.cache;

/**
 * The store of events waiting to be reported.
 */
public interface ICacheHandler {

    /**
     * How many stored events were made at or after the given time (ms).
     */
    int getCount(long sinceTime);
}
