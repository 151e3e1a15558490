/*
 * Shared keys and flag values; COMPONENT_WIDTH_KEY and COMPONENT_HEIGHT_KEY name the per-service
 * size attributes that MachRenderTracker writes and PrePaymentComponent reads back.
 */
package com.meituan.android.sakbus.mach;

import com.meituan.robust.ChangeQuickRedirect;

public class BusConstants {
    public static final String PAY_BUS_COMPONENT = "pay_bus_component";
    public static final String COMPONENT_WIDTH_KEY = "component_width";
    public static final String COMPONENT_HEIGHT_KEY = "component_height";
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int FLAG_ENABLED = 1;
    public final static int FLAG_DISABLED = 0;
    public static final String MACH_REFRESH_EVENT = "mach_refresh";
}
