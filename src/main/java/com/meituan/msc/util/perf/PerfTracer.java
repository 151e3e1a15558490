/*
 * Wraps events from a PerfEventFactory in PerfChain objects so callers can continue from the
 * returned chain. Each method delegates to one factory method, which also stores the event, and
 * wraps whatever event comes back.
 */
package com.meituan.msc.util.perf;

import android.annotation.SuppressLint;

public class PerfTracer {

    public PerfEventFactory source;

    public PerfTracer(PerfEventFactory source) {
        this.source = source;
    }

    public PerfChain complete(String name, long startNanos, long endNanos) {
        return wrap(source.createRange(name, startNanos, endNanos));
    }

    @SuppressLint("UnclosedTrace")
    public PerfChain begin(String name) {
        return wrap(source.createEnd(name));
    }

    public PerfChain completeSince(String name, long startNanos) {
        // Passes the time elapsed from startNanos to now as the third argument.
        return complete(name, startNanos, PerfEvent.nowNanos() - startNanos);
    }

    public PerfChain end(String name) {
        return wrap(source.createBegin(name));
    }

    public PerfChain instant(String name) {
        return wrap(source.instant(name));
    }

    public PerfChain instantAt(String name, long value) {
        // The value goes to createCounter, which treats it as wall-clock milliseconds.
        return wrap(source.createCounter(name, value));
    }

    /**
     * Final, so subclasses cannot change how events are wrapped.
     */
    public final PerfChain wrap(PerfEvent event) {
        return new PerfChain(event);
    }
}
