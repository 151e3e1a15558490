package com.dianping.nvlbservice;

import java.util.List;

/**
 * A service's load balancer: the servers of a type, refreshed when older than asked.
 */
public interface LoadBalancer {

    List<LbServer> getServers(ServiceType type);

    void refresh(long maxAgeMillis);
}
