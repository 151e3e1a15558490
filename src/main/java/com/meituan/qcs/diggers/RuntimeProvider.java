package com.meituan.qcs.diggers;

/**
 * Gives the current run of diggers.
 */
public interface RuntimeProvider {

    DiggersRuntime getDiggersRuntime();
}
