package com.dianping.nvlbservice;

/**
 * The app's listener of the load-balancer service, known by its name.
 */
public interface LbListener {
    String getName();
}
