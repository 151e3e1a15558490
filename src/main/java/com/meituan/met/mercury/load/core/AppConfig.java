package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.fault.FaultMonitorConfig;

/**
 * Switches of the download core, set from the remote config.
 */
public class AppConfig {

    /**
     * Whether business clean-up callbacks are told about removed resources.
     */
    public static volatile boolean enableDDResourceCleanCallback = true;

    /**
     * The fault detection config; null turns detection off.
     */
    public static volatile FaultMonitorConfig faultMonitorConfig;
}
