/*
 * Process-wide holder of the current network status and quality, with a listener set for each.
 * updateNetStatus and updateNetQuality store the new value and a wall-clock timestamp, then call
 * every registered listener on the caller's thread. Status updates also go to
 * MediaNetStatusMonitor when it is enabled. The RTT, TTFB and extras getters read nothing stored
 * here: each one asks BadNetDetector, through the NVLinker context, for its latest
 * OutputNetStatusData and falls back to 0 or an empty map when either is missing.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusMonitor;
import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetStatusMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile NetStatusMonitor INSTANCE;
    /**
     * Copy-on-write sets let a listener add or remove listeners while being notified without a
     * ConcurrentModificationException, because the loop iterates a snapshot; registering the same
     * listener twice keeps one entry.
     */
    public Set<NetStatusListener> statusListeners;
    public Set<NetQualityListener> qualityListeners; 

    /**
     * Status starts as GOOD and quality as UNKNOWN until the first update call.
     */
    public volatile NetStatus netStatus;
    public volatile NetStatus netQuality;

    /**
     * Both timestamps stay 0 until the matching update method runs.
     */
    public volatile long lastNotifyTime;
    public volatile long lastQualityTime;

    public NetStatusMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13728121)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13728121);
            return;
        }
        statusListeners = new CopyOnWriteArraySet<>();
        qualityListeners = new CopyOnWriteArraySet<>();

        netStatus = NetStatus.GOOD;
        netQuality = NetStatus.UNKNOWN;

    }

    public static NetStatusMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7115898)) {
            return (NetStatusMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7115898);
        }
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (NetStatusMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetStatusMonitor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the snapshot's own extras map, so writes to it reach that snapshot; with no context
     * or no snapshot, each call returns a new empty HashMap.
     */
    public Map<String, Object> getStatusExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13864412)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13864412);
        }
        if (NVLinker.getContext() != null) {
            OutputNetStatusData data = BadNetDetector.getInstance(NVLinker.getContext()).getNetStatusData();
            if(data != null) {
                return data.getExtras();
            } else {
                return new HashMap<>();
            }
        }
        return new HashMap<>();
    }

    /**
     * Mean HTTP RTT from the detector's snapshot; 0 when there is no context or no snapshot, which
     * callers cannot tell apart from a measured 0.
     */
    public double getHttpRtt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 336488)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 336488);
        }
        double rtt = 0;
        if (NVLinker.getContext() != null) {
            OutputNetStatusData data = BadNetDetector.getInstance(NVLinker.getContext()).getNetStatusData();
            if(data != null) {
                rtt = data.getHttpRtt();
            }
        }
        return rtt;
    }

    /**
     * Same lookup as getHttpRtt but for the TCP RTT average, with the same 0 fallback.
     */
    public double getTcpRtt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16012775)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16012775);
        }
        double rtt = 0;
        if (NVLinker.getContext() != null) {
            OutputNetStatusData data = BadNetDetector.getInstance(NVLinker.getContext()).getNetStatusData();
            if(data != null) {
                rtt = data.getTcpRtt();
            }
        }
        return rtt;
    }

    public double getOtherRtt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6775777)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6775777);
        }
        double rtt = 0;
        if (NVLinker.getContext() != null) {
            OutputNetStatusData data = BadNetDetector.getInstance(NVLinker.getContext()).getNetStatusData();
            if(data != null) {
                rtt = data.getOtherRtt();
            }
        }
        return rtt;
    }

    /**
     * Average TTFB from the snapshot, or 0 in the same missing-context or missing-snapshot cases.
     */
    public double getTtfb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16448749)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16448749);
        }
        double ttfb = 0;
        if (NVLinker.getContext() != null) {
            OutputNetStatusData data = BadNetDetector.getInstance(NVLinker.getContext()).getNetStatusData();
            if(data != null) {
                ttfb = data.getTtfb();
            }
        }
        return ttfb;
    }
    /**
     * Listeners are called even when the status is unchanged, since no comparison with the
     * previous value is made; the field and time are set first so a listener that reads
     * getNetStatus sees the new value.
     */
    public void updateNetStatus(@NonNull NetStatus netStatus) {
        if (PatchProxy.isSupport(new Object[]{netStatus}, this, changeQuickRedirect, 506197)) {
            PatchProxy.accessDispatch(new Object[]{netStatus}, this, changeQuickRedirect, 506197);
            return;
        }
        this.netStatus = netStatus;
        this.lastNotifyTime = System.currentTimeMillis();
        for (NetStatusListener listener : statusListeners) {
            // CopyOnWriteArraySet accepts null elements, so nulls are skipped here.
            if (listener != null) {
                listener.onStatusChanged(netStatus);
            }
        }

        // The TCP RTT is looked up twice, once for the log and once for the forward, and the
        // second value is truncated to int, e.g. 87.9 becomes 87.
        if (MediaNetStatusMonitor.getInstance().isEnabled()) {
            LogUtil2.log("notifyNetStatus: " + netStatus + "getTcpRtt: " + getTcpRtt());
            MediaNetStatusMonitor.getInstance().updateNetStatus((int) getTcpRtt(), netStatus);
        }
    }


    public void updateNetQuality(@NonNull NetStatus netQuality) {
        if (PatchProxy.isSupport(new Object[]{netQuality}, this, changeQuickRedirect, 8157507)) {
            PatchProxy.accessDispatch(new Object[]{netQuality}, this, changeQuickRedirect, 8157507);
            return;
        }
        // Same order as updateNetStatus, but quality is not forwarded to the media monitor.
        this.netQuality = netQuality;
        this.lastQualityTime = System.currentTimeMillis();
        for (NetQualityListener listener : qualityListeners) {
            if (listener != null) {
                listener.onQualityChanged(netQuality);
            }
        }
    }

    public NetStatus getNetStatus() {
        return netStatus;
    }

    public NetStatus getNetQuality() {
        return netQuality;
    }

    /**
     * Wall-clock millis of the last updateNetQuality call, not of the last actual change; 0 if it
     * was never called.
     */
    public long getQualityChangeTime() {
        return lastQualityTime;
    }
    public long getNetStatusChangeTime() {
        return lastNotifyTime;
    }

    /**
     * Only BAD and OFFLINE count as bad; UNKNOWN, the initial quality, returns false like any
     * other value.
     */
    public boolean isNetBad() {
        return netQuality == NetStatus.BAD || netQuality == NetStatus.OFFLINE;
    }

    /**
     * Registration uses the set's equals-based membership: adding a listener already present has
     * no effect, and removing an absent one does nothing.
     */
    public void addStatusListener(@NonNull NetStatusListener statusListener) {
        if (PatchProxy.isSupport(new Object[]{statusListener}, this, changeQuickRedirect, 16272332)) {
            PatchProxy.accessDispatch(new Object[]{statusListener}, this, changeQuickRedirect, 16272332);
            return;
        }
        statusListeners.add(statusListener);
    }

    public void addQualityListener(@NonNull NetQualityListener qualityListener) {
        if (PatchProxy.isSupport(new Object[]{qualityListener}, this, changeQuickRedirect, 4977586)) {
            PatchProxy.accessDispatch(new Object[]{qualityListener}, this, changeQuickRedirect, 4977586);
            return;
        }
        qualityListeners.add(qualityListener);
    }

    public void removeStatusListener(@NonNull NetStatusListener statusListener) {
        if (PatchProxy.isSupport(new Object[]{statusListener}, this, changeQuickRedirect, 7430106)) {
            PatchProxy.accessDispatch(new Object[]{statusListener}, this, changeQuickRedirect, 7430106);
            return;
        }
        statusListeners.remove(statusListener);
    }

    public void removeQualityListener(@NonNull NetQualityListener qualityListener) {
        if (PatchProxy.isSupport(new Object[]{qualityListener}, this, changeQuickRedirect, 1337890)) {
            PatchProxy.accessDispatch(new Object[]{qualityListener}, this, changeQuickRedirect, 1337890);
            return;
        }
        qualityListeners.remove(qualityListener);
    }
}
