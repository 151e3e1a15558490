/*
 * Atomic on/off flag that starts disabled because a new AtomicBoolean is false.
 */
package com.meituan.msc.util.perf;

import java.util.concurrent.atomic.AtomicBoolean;

public class PerfSwitch {

    public AtomicBoolean enabled;

    public PerfSwitch() {
        enabled = new AtomicBoolean();
    }

    public void enable() {
        // The previous value returned by getAndSet is discarded, so this is an atomic set.
        enabled.getAndSet(true);
    }

    public void disable() {
        enabled.getAndSet(false);
    }

    public boolean isEnabled() {
        return enabled.get();
    }
}
