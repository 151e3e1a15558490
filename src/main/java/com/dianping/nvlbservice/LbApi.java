package com.dianping.nvlbservice;

import java.util.List;

/**
 * A load balancer's calls: queries of a config's servers through its executors, the results kept
 * of each config, and the callbacks told of new results. It is also the client of one service.
 */
public interface LbApi extends LbServiceClient {

    void addExecutor(RequestExecutor executor);

    void removeExecutor(RequestExecutor executor);

    List<LbResult> query(LbConfig... lbConfigs);

    void cancelById(long requestId, boolean fallback);

    void dispatch(List<LbResult> results);

    void cancel(long requestId);

    void addCallback(LbCallback callback);

    List<LbResult> lookup(LbConfig config);

    void removeCallback(LbCallback callback);
}
