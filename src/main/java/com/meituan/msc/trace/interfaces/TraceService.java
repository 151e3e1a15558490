/*
 * Backend that PerfTrace forwards its marks, begin, complete and end records, flushes and enabled
 * checks to.
 */
package com.meituan.msc.trace.interfaces;

public interface TraceService {
    void recordBegin(String str, long j, long j2, String str2);

    void flush();

    boolean isEnabled();

    void recordComplete(String str, long j, long j2, String str2);

    void recordEnd(String str, long j, long j2, String str2);

    void recordMark(String str);
}
