package com.meituan.android.privacy.interfaces.monitor;

/**
 * The monitors the host registers with the privacy layer; null while none is registered.
 */
public class MonitorRegistry {

    public static volatile AddressProxy addressProxy;
}
