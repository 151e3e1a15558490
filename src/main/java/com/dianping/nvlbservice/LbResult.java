package com.dianping.nvlbservice;

import java.util.List;

/**
 * The servers a query answered for one service type.
 */
public class LbResult {
    public final String type;
    public final List<LbServer> servers;

    public LbResult(String type, List<LbServer> servers) {
        this.type = type;
        this.servers = servers;
    }
}
