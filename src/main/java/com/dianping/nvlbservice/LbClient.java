package com.dianping.nvlbservice;

import java.util.List;

/**
 * A service's load balancer: the servers of a type, refreshed when older than asked.
 */
public interface LbClient {

    interface RefreshListener {
        void onRefreshResult(boolean success);
    }

    List<LbAddress> getAddresses(LbServiceType type);

    void refresh(long maxAgeMillis);

    void setRefreshListener(RefreshListener listener);
}
