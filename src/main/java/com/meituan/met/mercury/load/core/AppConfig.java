package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.fault.FaultMonitorConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** Whether bundle events are reported at all. */
    public static volatile boolean reportEnabled = true;

    /** Whether downloads and clean-ups are told to the storage accounting (CIPS). */
    public static volatile boolean cipReportEnabled = true;

    /** Whether the load monitor reports its request and download timings. */
    public static volatile boolean enableMonitorReport = true;

    /** Whether the load monitor hands phase data to resources and load exceptions. */
    public static volatile boolean enableLoadPhaseData = true;

    /** Whether the extra report parameters of a load are merged into its reports. */
    public static volatile boolean enableExtraReportParams = true;

    /** Percent (0-100) of visit, clear, multi-version clean and unbrotli events reported. */
    public static volatile int visitSampleRate = 40;
    public static volatile int clearSampleRate = 41;
    public static volatile int multiVersionsCleanSampleRate = 50;
    public static volatile int unbrotliSampleRate = 60;

    /** Percent of reports kept per event name; an event not named is always reported. */
    public static volatile Map<String, Float> sampleRates = new ConcurrentHashMap<>();

    public static float getSampleRate(String event) {
        Float rate = event == null ? null : sampleRates.get(event);
        return rate == null ? 100f : rate;
    }
}
