package com.dianping.nvlbservice;

/**
 * The engine behind the process-wide LbService.
 */
public class LbDelegate extends LbDefault {

    public LbDelegate(LbConfig config) {
        super(config, new LbOptions());
    }
}
