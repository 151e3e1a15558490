/*
 * Declares one callback that takes a String and a long.
 */
package com.meituan.msc.modules.reporter;

public interface EventRecorder {
    void record(String str, long j);
}
