package com.meituan.mtwebkit.internal.update.model;

/**
 * The kernel version the update service offers.
 */
public class VersionInfo {
    public int currentVersion;

    public VersionInfo(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
