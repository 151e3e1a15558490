/*
 * Holds debug and verbose switches in one eagerly created shared instance. Turning debug on or off
 * also forwards the value to TunnelLogger.setDebug, while verbose is only stored.
 */
package com.dianping.nvtunnelkit.debug;

import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DebugConfig instance = new DebugConfig();

    public boolean enabled, verbose;

    public static DebugConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10860418)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10860418);
            return;
        }
        this.enabled = enabled;
        TunnelLogger.setDebug(enabled);
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
