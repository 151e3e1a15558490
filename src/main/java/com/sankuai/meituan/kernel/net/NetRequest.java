package com.sankuai.meituan.kernel.net;

/**
 * A request handed to the net factory to get a call factory for it.
 */
public abstract class NetRequest {

    /**
     * Whether an interrupted transfer of this request can be picked up where it stopped.
     */
    public abstract boolean supportsResume();
}
