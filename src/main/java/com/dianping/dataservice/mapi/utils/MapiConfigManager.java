/*
 * Holds one process-wide set of boolean switches for mapi requests and their logging. getInstance
 * creates it on first use, and plain getters and setters read and write each switch. Every field
 * is volatile, so a switch flipped on one thread is seen by requests on other threads without
 * locking.
 */
package com.dianping.dataservice.mapi.utils;

/**
 * The switches of the mapi requests that the debug page turns on and off.
 */
public class MapiConfigManager {

    /**
     * Being volatile lets the double-checked locking in getInstance hand other threads a fully
     * built object.
     */
    public static volatile MapiConfigManager instance;

    /**
     * Defaults: this switch and lfpHeaderEnabled start on, and the other six start off.
     */
    public volatile boolean riskEnabled = true;
    public volatile boolean forceSignEnabled;
    public volatile boolean wrapSafeRequestEnabled;
    public volatile boolean lfpHeaderEnabled = true;
    public volatile boolean customSchedulerEnabled;
    public volatile boolean outputRequestLog;
    public volatile boolean outputForceSignLog;
    public volatile boolean outputLfpLog;

    /**
     * The first check skips the lock once the instance exists; the second check, made under the
     * class lock, keeps two racing first callers from creating two instances.
     */
    public static MapiConfigManager getInstance() {
        if (instance == null) {
            synchronized (MapiConfigManager.class) {
                if (instance == null) {
                    instance = new MapiConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isRiskEnabled() {
        return riskEnabled;
    }

    public void setRiskEnabled(boolean enabled) {
        riskEnabled = enabled;
    }

    public boolean isForceSignEnabled() {
        return forceSignEnabled;
    }

    public void setForceSignEnabled(boolean enabled) {
        forceSignEnabled = enabled;
    }

    public boolean isWrapSafeRequestEnabled() {
        return wrapSafeRequestEnabled;
    }

    public void setWrapSafeRequestEnabled(boolean enabled) {
        wrapSafeRequestEnabled = enabled;
    }

    public boolean isLfpHeaderEnabled() {
        return lfpHeaderEnabled;
    }

    public void setLfpHeaderEnabled(boolean enabled) {
        lfpHeaderEnabled = enabled;
    }

    public boolean isCustomSchedulerEnabled() {
        return customSchedulerEnabled;
    }

    public void setCustomSchedulerEnabled(boolean enabled) {
        customSchedulerEnabled = enabled;
    }

    public boolean isOutputRequestLog() {
        return outputRequestLog;
    }

    public void setOutputRequestLog(boolean output) {
        outputRequestLog = output;
    }

    public boolean isOutputForceSignLog() {
        return outputForceSignLog;
    }

    public void setOutputForceSignLog(boolean output) {
        outputForceSignLog = output;
    }

    public boolean isOutputLfpLog() {
        return outputLfpLog;
    }

    public void setOutputLfpLog(boolean output) {
        outputLfpLog = output;
    }
}
