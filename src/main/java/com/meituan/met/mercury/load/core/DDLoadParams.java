package com.meituan.met.mercury.load.core;

/**
 * Options of one load; flags 0 asks for none.
 */
public class DDLoadParams {
    public final int flags;

    public DDLoadParams(int flags) {
        this.flags = flags;
    }
}
