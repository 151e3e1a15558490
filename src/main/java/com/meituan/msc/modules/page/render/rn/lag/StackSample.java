/*
 * Holds one captured stack of the monitored thread together with the wall-clock time, in
 * milliseconds, at which it was taken. LagMonitor creates these and StackTraces prints them.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StackSample {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long timestampMs;

    public StackTraceElement[] stackTrace;

    public StackSample(long ts, StackTraceElement[] stackTrace) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Long(ts), stackTrace}, this, changeQuickRedirect2, 7705798)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ts), stackTrace}, this, changeQuickRedirect2, 7705798);
            return;
        }
        this.timestampMs = ts;
        this.stackTrace = stackTrace;
    }
}
