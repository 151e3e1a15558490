package com.meituan.met.mercury.load.core;

/**
 * Switches of the download service that its adaptors read: mscPreloadEnabled lets the mini program adaptor ask
 * for meta info and preload packages.
 */
public class DownloadSwitches {
    public static volatile boolean mscPreloadEnabled = true;
}
