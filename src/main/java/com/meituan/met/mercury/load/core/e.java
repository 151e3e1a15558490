package com.meituan.met.mercury.load.core;

/**
 * Switches of the download service that its adaptors read: a0 lets the mini program adaptor ask
 * for meta info and preload packages.
 */
public class e {
    public static volatile boolean a0 = true;
}
