package com.dianping.nvlbservice;

/**
 * The service types whose servers a load balancer answers.
 */
public enum LbType {
    PIKE, PIKE_IPV6
}
