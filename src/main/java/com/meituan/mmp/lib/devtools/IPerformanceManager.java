package com.meituan.mmp.lib.devtools;

/**
 * The performance panel's manager of the old mini-program container's debug tools. A type only:
 * the files call no member of it.
 */
public interface IPerformanceManager {
}
