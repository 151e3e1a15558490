package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import com.meituan.android.qcsc.business.config.WebSocketConfigManager;
import com.meituan.android.qcsc.business.ws.PollingConfig;
import com.meituan.android.qcsc.business.ws.pike.WsPikeHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * PIKE汇报
 */

public final class PikeReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only ever stops WsPikeHolder; it never starts anything. On channel 1 it stops
     * unconditionally, and on any other channel it stops only while LocationReporter is polling.
     */
    public static void pushPikeLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2460409)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2460409);
            return;
        }

        PollingConfig config = WebSocketConfigManager.getInstance().getPollingConfig();
        // Defaults to 0 when there is no config. That differs from report's default of 1, so a
        // missing config takes the polling-dependent branch.
        int channel = 0;
        if (config != null) {
            channel = config.channel;
        }

        if (channel != 1) {
            if (LocationReporter.getInstance().isPolling()) {
                WsPikeHolder.getInstance().stop();
            }
        } else {
            WsPikeHolder.getInstance().stop();
        }
    }
}
