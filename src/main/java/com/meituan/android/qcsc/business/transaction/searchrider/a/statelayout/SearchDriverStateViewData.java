package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

/**
 * What a search-driver state card shows while the order waits in a queue for a driver.
 */
public class SearchDriverStateViewData {
    /** The estimated wait in minutes; 0 or less while no estimate is known. */
    public int estimatedTime;
    /** The order's place in the queue, from 1. */
    public int queueIndex;
    /** How many orders wait in the queue; 0 or less when unknown. */
    public int queueTotalSize;
}
