package com.dianping.nvlbservice;

import java.util.List;

/**
 * Told of the results a load balancer hands out.
 */
public interface LbCallback {
    void onResult(List<LbResult> results);
}
