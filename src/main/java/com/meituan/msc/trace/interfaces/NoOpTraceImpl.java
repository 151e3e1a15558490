/*
 * Fallback TraceService that records nothing, flushes nothing and reports tracing as disabled.
 * PerfTrace.init installs it when given null, so the trace methods can be called without a real
 * service.
 */
package com.meituan.msc.trace.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpTraceImpl implements TraceService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public boolean isEnabled() {
        // Always false, so PerfTrace.isTracing reports tracing as off whenever this fallback is
        // installed.
        return false;
    }

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public void flush() {
    }

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public void recordMark(String str) {
    }

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public void recordBegin(String str, long j, long j2, String str2) {
    }

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public void recordComplete(String str, long j, long j2, String str2) {
    }

    @Override // com.meituan.msc.trace.interfaces.TraceService
    public void recordEnd(String str, long j, long j2, String str2) {
    }
}
