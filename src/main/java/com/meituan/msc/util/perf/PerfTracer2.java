package com.meituan.msc.util.perf;

/**
 * The process's perf trace: begin and end marks and committed events, kept in one PerfManager.
 */
public class PerfTracer2 {
    public static final PerfManager store = new PerfManager();
    public static final PerfTracer tracer = new PerfTracer(store);
    public static final PerfTracer2 instance = new PerfTracer2();

    /**
     * An event of the trace, recorded once it is committed.
     */
    public static class TraceEntry {
        public final PerfEvent event;

        public TraceEntry(PerfEvent event) {
            this.event = event;
        }

        public void commit() {
            store.addEvent(event);
        }
    }

    public static PerfTracer2 getInstance() {
        return instance;
    }

    public static PerfTracer2 instance() {
        return instance;
    }

    /**
     * An instant event taken now.
     */
    public TraceEntry event(String name) {
        return new TraceEntry(new PerfEvent(name, PerfPhase.PHASE_INSTANT));
    }

    /**
     * A complete event from startMillis (wall clock) until now.
     */
    public TraceEntry traceEvent(String name, long startMillis) {
        return new TraceEntry(new PerfEvent(name, PerfPhase.PHASE_COMPLETE, startMillis)
                .setDurationMillis(System.currentTimeMillis() - startMillis));
    }

    /**
     * A time of System.nanoTime on the trace's clock, PerfEvent.nowNanos.
     */
    public static long toTraceTime(long nanoTime) {
        return nanoTime - System.nanoTime() + PerfEvent.nowNanos();
    }

    /**
     * A complete event from startNanos (trace clock) lasting durationNanos, recorded now.
     */
    public static PerfChain createChain(String name, long startNanos, long durationNanos) {
        return tracer.complete(name, startNanos, durationNanos);
    }

    public static void begin(String name) {
        tracer.begin(name);
    }

    public static void end(String name) {
        tracer.end(name);
    }

    /**
     * Now on the trace's clock (nanoseconds since boot), as the trace's events take their times.
     */
    public static long currentTimestamp() {
        return PerfEvent.nowNanos();
    }

    /**
     * Now on the wall clock (milliseconds since the epoch), to match the trace's times with others.
     */
    public static long currentUnixTimestamp() {
        return PerfEvent.nowMillis();
    }
}
