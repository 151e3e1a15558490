/*
 * Snapshot of measured network timing built on NetRecord: averages, variances and sample counts
 * for TTFB, HTTP RTT and TCP RTT, plus an other-RTT value and a concurrent extras map. getHttpRtt,
 * getTcpRtt and getTtfb return only the averages, which NetStatusMonitor passes on to its callers.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OutputNetStatusData extends NetRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public double getOtherRtt() {
        return otherRtt;
    }

    public double otherRtt;
    public double ttfbAverage;
    public double ttfbVariance;
    public double httpRttAverage;
    public double httpRttVariance;
    public double tcpRttAverage;
    public double tcpRttVariance;
    public double ttfbSamples;
    public double tcpRttSamples;
    public double otherRttSamples;

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so every put into the extras needs non-null
     * entries; getExtras hands out this live map rather than a copy.
     */
    public Map<String, Object> extras;

    public OutputNetStatusData(int networkId) {
        super(networkId);
        if (PatchProxy.isSupport(new Object[]{new Integer(networkId)}, this, changeQuickRedirect, 8986286)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(networkId)}, this, changeQuickRedirect, 8986286);
            return;
        }
        // If the constructor is redirected by the patch check, extras is left null.
        extras = new ConcurrentHashMap<>();
    }

    public OutputNetStatusData(int networkId, NetStatus netStatus) {
        super(networkId, netStatus);
        if (PatchProxy.isSupport(new Object[]{new Integer(networkId), netStatus}, this, changeQuickRedirect, 10315)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(networkId), netStatus}, this, changeQuickRedirect, 10315);
            return;
        }
        extras = new ConcurrentHashMap<>();
    }


    public double getHttpRtt() {
        return httpRttAverage;
    }

    public double getTcpRtt() {
        return tcpRttAverage;
    }

    public double getTtfb() {
        return ttfbAverage;
    }

    /**
     * The value shown as networkId is the inherited type field.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16686444)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16686444);
        }
        return "OutputNetStatusData: " +
                "tcpRTT=" + tcpRttAverage +
                ", httpRTT=" + httpRttAverage +
                ", ttfb=" + ttfbAverage +
                ", source=" + source +
                ", sourceV2=" + sourceV2 +
                ", time=" + timestamp +
                ", networkId=" + type;
    }
}
