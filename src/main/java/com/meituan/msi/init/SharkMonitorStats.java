/*
 * Supplies network quality readings from the SharkNetMonitor singleton. Each getter first offers
 * the call to PatchProxy, then asks SharkNetMonitor.getInstance() afresh and returns its value, or
 * -1.0 when no monitor instance exists, so -1.0 marks a missing reading. getSignalStrength does
 * not consult the monitor and returns -1.0 unless patched.
 */
package com.meituan.msi.init;

import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.meituan.msi.api.network.NetworkMetrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SharkMonitorStats implements NetworkMetrics {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MSIAsyncInitModule owner;

    public SharkMonitorStats(MSIAsyncInitModule moduleInit) {
        this.owner = moduleInit;
    }

    @Override
    public final double getHttpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patched results come back boxed, so the Double is unwrapped to the primitive double the
        // interface requires.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a45100cab306842fe09e359d21c96fad", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a45100cab306842fe09e359d21c96fad")).doubleValue();
        }
        // The singleton is fetched on every call rather than cached, so a monitor that becomes
        // available after construction is picked up on the next reading.
        SharkNetMonitor monitor = SharkNetMonitor.getInstance();
        if (monitor != null) {
            return monitor.getHttpRtt();
        }
        return -1.0d;
    }

    @Override
    public final double getTcpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "986a7549b03ed1176d4ed728facb083a", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "986a7549b03ed1176d4ed728facb083a")).doubleValue();
        }
        // Same null fallback as getHttpRtt: -1.0 stands for no monitor.
        SharkNetMonitor monitor = SharkNetMonitor.getInstance();
        if (monitor != null) {
            return monitor.getTcpRtt();
        }
        return -1.0d;
    }

    @Override
    public final double getThroughput() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff7a8e60e22534cc2dd60fd74bcbed81", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff7a8e60e22534cc2dd60fd74bcbed81")).doubleValue();
        }
        SharkNetMonitor monitor = SharkNetMonitor.getInstance();
        if (monitor != null) {
            return monitor.getThroughput();
        }
        return -1.0d;
    }

    @Override
    public final double getSignalStrength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07c52b2cf8bbb1344c0a69d523c445a2", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07c52b2cf8bbb1344c0a69d523c445a2")).doubleValue();
        }
        // No monitor value is read here, so without a patch the signal strength reading is -1.0 on
        // every call.
        return -1.0d;
    }
}
