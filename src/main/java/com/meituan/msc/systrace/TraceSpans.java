/*
 * Hands out trace spans that record nothing. Both start overloads ignore their arguments and
 * return the one shared NO_OP_SPAN. Each put method on TraceSpan returns a TraceSpan so calls can
 * be chained before end(). NoOpSpan meets that contract by returning itself and storing nothing.
 * TraceAppender is a separate callback that writes into a StringBuilder the caller supplies.
 */
package com.meituan.msc.systrace;

import com.meituan.robust.ChangeQuickRedirect;

public final class TraceSpans {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by every start call. NoOpSpan declares no fields, so one instance serves all
     * callers.
     */
    public static final TraceSpan NO_OP_SPAN = new NoOpSpan();

    /**
     * The id argument is ignored, and callers always receive NO_OP_SPAN.
     */
    public static TraceSpan start(long j) {
        return NO_OP_SPAN;
    }

    /**
     * The name argument is ignored as well, so naming a span changes nothing here.
     */
    public static TraceSpan start(long j, String str) {
        return NO_OP_SPAN;
    }

    /**
     * Subclasses return a span from each put so calls chain, and must finish with end().
     */
    public abstract static class TraceSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract TraceSpan putDouble(String str, double d);

        public abstract TraceSpan putInt(String str, int i);

        public abstract TraceSpan putLong(String str, long j);

        public abstract TraceSpan putObject(String str, Object obj);

        public abstract void end();
    }

    public static class NoOpSpan extends TraceSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NoOpSpan() {
        }

        @Override // com.meituan.msc.systrace.TraceSpans.TraceSpan
        public void end() {
        }

        @Override // com.meituan.msc.systrace.TraceSpans.TraceSpan
        public TraceSpan putDouble(String str, double d) {
            return this;
        }

        @Override // com.meituan.msc.systrace.TraceSpans.TraceSpan
        public TraceSpan putInt(String str, int i) {
            return this;
        }

        @Override // com.meituan.msc.systrace.TraceSpans.TraceSpan
        public TraceSpan putLong(String str, long j) {
            return this;
        }

        @Override // com.meituan.msc.systrace.TraceSpans.TraceSpan
        public TraceSpan putObject(String str, Object obj) {
            return this;
        }
    }

    public interface TraceAppender {
        void appendTo(StringBuilder sb);
    }
}
