package com.dianping.nvlbservice;

import java.util.List;

/**
 * A service's load balancer: the servers of a type, refreshed when older than asked or fetched.
 */
public interface LbServiceClient {

    List<LbAddress> getServers(LbType type);

    void refresh(long maxAgeMillis);

    void fetch(long delayMillis, boolean force);
}
