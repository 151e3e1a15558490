package com.meituan.mmp.dev.performance;

import com.meituan.mmp.lib.devtools.IPerformanceManager;

/**
 * The debug tools' performance manager, as PerformanceProvider hands it out. Nothing in the tree
 * tells what it records, so it holds nothing.
 */
public class PerformanceManager implements IPerformanceManager {
}
