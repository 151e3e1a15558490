package com.dianping.nvlbservice;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

/**
 * Runs a load balancer's query and answers its response.
 */
public interface RequestExecutor {
    Response execSync(Request request);
}
