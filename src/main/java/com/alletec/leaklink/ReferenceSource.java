package com.alletec.leaklink;

import java.io.Serializable;

/**
 * An excluded reference of {@link AnalyzerConfig}: why the analysis does not follow it, and
 * whether it is never followed or only when no other path to a GC root exists.
 */
public final class ReferenceSource implements Serializable
{
    public final String name;
    public final String reason;
    public final boolean alwaysExclude;

    public ReferenceSource(String name, String reason, boolean alwaysExclude)
    {
        this.name = name;
        this.reason = reason;
        this.alwaysExclude = alwaysExclude;
    }

    @Override public String toString()
    {
        return name + (reason != null ? " (" + reason + ")" : "");
    }
}
