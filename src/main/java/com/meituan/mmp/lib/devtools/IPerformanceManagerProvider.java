package com.meituan.mmp.lib.devtools;

/**
 * Hands out the performance manager of the debug tools.
 */
public interface IPerformanceManagerProvider {

    IPerformanceManager getPerformanceManager();
}
