/*
 * Single-method callback that is handed a long start time when invoked.
 */
package com.meituan.msc.modules.api.widget;

public interface TickListener {
    void onTick(long startTime);
}
