/*
 * Chooses a concurrency limit and pushes it to CronetFacade, based on two flags and on per-device
 * counts from the short-link config. The tunnel methods set and clear flag 32, and the network
 * methods set and clear flag 8. Each mark method updates the shared flags field under the instance
 * lock and then picks a limit: the smaller of the weak and conservation counts when both flags are
 * set, one count when only one is, and the non-weak count once flags reaches zero. applyLimit is
 * the only caller of CronetFacade and remembers the last value sent. The static quality methods
 * classify the network from the monitor and RTT thresholds, apart from any instance state.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.sankuai.meituan.common.net.cronet.CronetFacade;
import com.sankuai.meituan.kernel.net.controller.NetStateFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

public class ConcurrencyLimiter {

    /**
     * Created lazily by getInstance; volatile, so a thread that reads it as non-null also sees a
     * fully constructed object.
     */
    public static volatile ConcurrencyLimiter instance;

    /**
     * Read and written only inside the synchronized(this) blocks of the mark methods.
     */
    public int flags = 0;
    /**
     * Last limit sent to CronetFacade; it stays -1 until the first positive limit, so that first
     * positive value is always sent.
     */
    public int appliedLimit = -1;

    public ConcurrencyLimiter() {
    }

    public static ConcurrencyLimiter getInstance() {
        // The unlocked test skips locking once the instance exists, and the locked test stops two
        // threads from both constructing one.
        if (instance == null) {
            synchronized (ConcurrencyLimiter.class) {
                if (instance == null) {
                    instance = new ConcurrencyLimiter();
                }
            }
        }
        return instance;
    }

    public static NetStatus getNetworkQuality() {
        if (!NetTunnelConfig.isShortLinkEnabled()) {
            return NetStatus.UNKNOWN;
        }
        NetTunnelConfig.ShortLinkDeviceConfig shortLinkDeviceConfig = NetTunnelConfig.getShortLinkDeviceConfig();
        if (shortLinkDeviceConfig == null) {
            return NetStatus.UNKNOWN;
        }
        // weakNetStatusType picks the source: 2 uses RTT alone, 1 uses the monitor's quality, and
        // 3 combines both; any other value falls through to UNKNOWN.
        if (shortLinkDeviceConfig.weakNetStatusType == 2) {
            return getTcpRttQuality();
        }
        if (shortLinkDeviceConfig.weakNetStatusType == 1) {
            return NetStatusMonitor.getInstance().getNetQuality();
        }
        if (shortLinkDeviceConfig.weakNetStatusType == 3) {
            NetStatus netStatus = NetStatusMonitor.getInstance().getNetQuality();
            NetStatus tcpRttState = getTcpRttQuality();
            // Type 3 only ever yields BAD or UNKNOWN: a monitor reading of MODERATE with an RTT
            // reading of GOOD gives UNKNOWN, never GOOD.
            if (netStatus == NetStatus.BAD || tcpRttState == NetStatus.BAD) {
                return NetStatus.BAD;
            }
        }
        return NetStatus.UNKNOWN;
    }

    public static NetStatus getTcpRttQuality() {
        if (!NetTunnelConfig.isShortLinkEnabled()) {
            return NetStatus.UNKNOWN;
        }
        NetTunnelConfig.ShortLinkDeviceConfig shortLinkDeviceConfig = NetTunnelConfig.getShortLinkDeviceConfig();
        if (shortLinkDeviceConfig == null) {
            return NetStatus.UNKNOWN;
        }
        // The cast truncates toward zero, so a reading below 1, say 0.6, becomes 0 and is treated
        // as having no measurement.
        long tcpRtt = (long) NetStatusMonitor.getInstance().getTcpRtt();
        if (tcpRtt <= 0) {
            return NetStatus.UNKNOWN;
        }
        if (tcpRtt < shortLinkDeviceConfig.goodNetTcpRtt) {
            return NetStatus.GOOD;
        } else if (tcpRtt < shortLinkDeviceConfig.badNetTcpRtt) {
            return NetStatus.BAD;
        }
        return NetStatus.MODERATE;
    }


    /**
     * Each limit getter returns -1 when the short-link device config is absent, and applyLimit
     * ignores that value, so a missing config leaves the current limit in place.
     */
    public final int getGoodLimit() {
        return NetTunnelConfig.getShortLinkDeviceConfig() != null ?
                NetTunnelConfig.getShortLinkDeviceConfig().concurrentCountAtConservationScene : -1;
    }

    public final int getNormalLimit() {
        return NetTunnelConfig.getShortLinkDeviceConfig() != null ?
                NetTunnelConfig.getShortLinkDeviceConfig().concurrentCountAtNonWeakNet : -1;
    }

    public final int getWeakLimit() {
        return NetTunnelConfig.getShortLinkDeviceConfig() != null ?
                NetTunnelConfig.getShortLinkDeviceConfig().concurrentCountAtWeakNet : -1;
    }

    /**
     * Applies the non-weak count without touching flags, so a later mark call still sees whichever
     * of flag 8 and flag 32 are set.
     */
    public void onLeaveTunnelFlag() {
        synchronized (this) {
            applyNormalLimit();
        }
    }

    public void markTunnelActive() {
        synchronized (this) {
            flags = NetStateFlags.setFlag(flags, 32);
            if (NetStateFlags.hasFlag(flags, 8)) {
                // With both flags set the stricter count wins: weak 4 and conservation 6 give 4.
                // Both counts come from one config, so they are -1 together when it is absent.
                applyLimit(Math.min(getWeakLimit(), getGoodLimit()));
            } else {
                applyLimit(getGoodLimit());
            }
        }

    }

    public void markTunnelInactive() {
        synchronized (this) {
            flags = NetStateFlags.clearFlag(flags, 32);
            if (NetStateFlags.hasFlag(flags, 8)) {
                applyLimit(getWeakLimit());
            } else if (flags == 0) {
                applyNormalLimit();
            }
        }
    }

    /**
     * Takes no lock itself; the mark methods and onLeaveTunnelFlag call it while holding the
     * instance lock. Zero, negative and repeated limits are skipped, so the sequence 4, 4, -1, 6
     * sends only 4 and then 6.
     */
    public final void applyLimit(int limit) {
        if (limit > 0 && limit != appliedLimit) {
            appliedLimit = limit;
            CronetFacade.setMode(limit);
        }
    }

    public void markNetworkActive() {
        synchronized (this) {
            flags = NetStateFlags.setFlag(flags, 8);
            if (NetStateFlags.hasFlag(flags, 32)) {
                applyLimit(Math.min(getWeakLimit(), getGoodLimit()));
            } else {
                applyLimit(getWeakLimit());
            }
        }
    }

    public void markNetworkInactive() {
        synchronized (this) {
            flags = NetStateFlags.clearFlag(flags, 8);
            if (NetStateFlags.hasFlag(flags, 32)) {
                applyLimit(getGoodLimit());
            } else if (flags == 0) {
                applyNormalLimit();
            }
        }
    }

    /**
     * Used by onLeaveTunnelFlag and by both inactive paths once flags is zero.
     */
    public final void applyNormalLimit() {
        applyLimit(getNormalLimit());
    }
}
