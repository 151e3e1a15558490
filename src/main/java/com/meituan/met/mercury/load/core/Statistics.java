package com.meituan.met.mercury.load.core;

/**
 * Whether the download core reports usage events (foreground and background changes).
 */
public class Statistics {

    public static volatile boolean enable = true;
}
