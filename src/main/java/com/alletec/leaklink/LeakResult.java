package com.alletec.leaklink;

import java.io.Serializable;

/**
 * The outcome of tracing one suspicious instance: no leak (no strong path to a GC root), or the
 * path and the memory it keeps.
 */
public final class LeakResult implements Serializable
{
    public final boolean leakFound;
    /** True when the path goes through a reference that the config excludes unless needed. */
    public final boolean excludedLeak;
    public final String className;
    public final LeakTrace trace;
    public final long retainSize;
    public final long analysisDurationMs;

    public LeakResult(boolean leakFound, boolean excludedLeak, String className, LeakTrace trace, long retainSize, long analysisDurationMs)
    {
        this.leakFound = leakFound;
        this.excludedLeak = excludedLeak;
        this.className = className;
        this.trace = trace;
        this.retainSize = retainSize;
        this.analysisDurationMs = analysisDurationMs;
    }

    public static LeakResult noLeak(long analysisDurationMs)
    {
        return new LeakResult(false, false, null, null, 0, analysisDurationMs);
    }

    public static LeakResult leak(boolean excludedLeak, String className, LeakTrace trace, long retainSize, long analysisDurationMs)
    {
        return new LeakResult(true, excludedLeak, className, trace, retainSize, analysisDurationMs);
    }

    @Override public String toString()
    {
        if (!leakFound)
        {
            return "no leak";
        }
        return className + " retainSize:" + retainSize + "\n" + trace;
    }
}
