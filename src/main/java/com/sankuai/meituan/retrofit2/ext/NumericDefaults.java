/*
 * Supplies a fixed group of numeric readings, each defaulting to -1, and serves as the config
 * object a TraceContext can carry. Every getter except getPriority and getLevel first asks
 * PatchProxy whether a redirect exists for its key. If one exists, the getter returns the
 * dispatched value, cast to the boxed type and unboxed; otherwise it returns -1. Callers can
 * therefore treat -1 as the answer whenever nothing overrides the getter.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NumericDefaults {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns -1 as a byte directly, with no PatchProxy check.
     */
    public byte getPriority() {
        return -1;
    }

    public long getLatencyMs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4277285)) {
            // The dispatched Object is cast to Long and unboxed to the long return type.
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4277285);
        }
        // The int literal -1 widens to -1L here.
        return -1;
    }

    public double getLoadScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8691119)) {
            // Cast to Double and unboxed, the same pattern used by each double getter below.
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8691119);
        }
        // The int literal -1 widens to -1.0 for the double return.
        return -1;
    }

    public double getCpuScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2534200)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2534200);
        }
        return -1;
    }

    public double getMemScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16750511)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16750511);
        }
        return -1;
    }

    public long getTimeoutMs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3389720)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3389720);
        }
        return -1;
    }

    public double getNetScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7988080)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7988080);
        }
        return -1;
    }

    public double getDiskScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9999734)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9999734);
        }
        return -1;
    }

    public double getBatteryScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7190773)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7190773);
        }
        return -1;
    }

    /**
     * Like getPriority, returns -1 as a byte with no PatchProxy check.
     */
    public byte getLevel() {
        return -1;
    }

    public long getSizeBytes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9940809)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9940809);
        }
        return -1;
    }

    public double getFrameScore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16241043)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16241043);
        }
        return -1;
    }

}
