package com.dianping.nvlbservice;

/**
 * A registered query: its id, its config and the callback told of its results.
 */
public class LbRequest {
    public final long id;
    public final LbConfig config;
    public final LbCallback callback;

    public LbRequest(long id, LbConfig config, LbCallback callback) {
        this.id = id;
        this.config = config;
        this.callback = callback;
    }
}
