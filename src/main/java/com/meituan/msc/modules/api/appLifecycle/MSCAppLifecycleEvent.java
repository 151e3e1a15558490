/*
 * Typed IPC event whose payload is an MSCAppLifecycleParcel, sent and received by the multiprocess
 * event bus.
 */
package com.meituan.msc.modules.api.appLifecycle;

import com.android.meituan.multiprocess.event.IPCEvent;
import com.meituan.robust.ChangeQuickRedirect;

public class MSCAppLifecycleEvent extends IPCEvent<MSCAppLifecycleParcel> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
