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

    /** The same wait and queue size as the queue card reads them. */
    public int estimateMinutes;
    public int queueSize;
    /** Whether a driver from farther away can be sent for a fee. */
    public boolean showRemoteDispatch;
    /** Whether that driver is being sent now. */
    public boolean dispatching;
    /** 1 when a remote driver can be had. */
    public int remoteDispatchStatus;
    public String remoteDispatchDesc;
    public RemoteDriverInfo driverInfo;

    /**
     * The remote driver offered.
     */
    public static class RemoteDriverInfo {
        /** Metres away. */
        public int distance;
        public int arriveMinutes;
    }
}
