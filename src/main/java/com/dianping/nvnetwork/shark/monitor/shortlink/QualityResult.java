/*
 * Carries one short-link quality measurement to a NetDataCallback, adding TTFB figures and an
 * extra long value to the type and status of NetRecord. Producers in this package use type 1 for
 * active pings, 2 for TTFB evaluations and 4 for verdicts from request failures.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.NetRecord;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QualityResult extends NetRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decayed average TTFB over all samples; it stays 0 when not computed, and the evaluators read
     * values below 1 as UNKNOWN.
     */
    public double ttfb;
    public double ttfb2;
    /**
     * Averages per host class; they stay 0 unless their own window holds at least 8 samples.
     */
    public double ttfbTypeTwo;
    public double ttfbTypeThree;
    /**
     * Only the three-argument constructor sets this; PingManager passes the ping time total or
     * average here.
     */
    public long timestamp3;

    public QualityResult(int type) {
        super(type);
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 3290937)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 3290937);
        }
    }

    public QualityResult(int type, NetStatus status) {
        super(type, status);
        if (PatchProxy.isSupport(new Object[]{new Integer(type), status}, this, changeQuickRedirect, 2750632)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), status}, this, changeQuickRedirect, 2750632);
        }
    }

    public QualityResult(int type, NetStatus status, long timestamp) {
        super(type, status);
        if (PatchProxy.isSupport(new Object[]{new Integer(type), status, new Long(timestamp)}, this, changeQuickRedirect, 1404845)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), status, new Long(timestamp)}, this, changeQuickRedirect, 1404845);
            return;
        }
        timestamp3 = timestamp;
    }

    public double getTtfb() {
        return ttfb;
    }
}
